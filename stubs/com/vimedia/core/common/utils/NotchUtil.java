// Stand-in for the vimedia host's NotchUtil: the device it runs on has no notch.
package com.vimedia.core.common.utils;

import android.app.Activity;

public class NotchUtil {
    public static boolean hasNotchMi(Activity activity) {
        return false;
    }

    public static int getStatusBarHeight(Activity activity) {
        return 0;
    }
}
