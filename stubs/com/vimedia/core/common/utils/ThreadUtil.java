// Stand-in for the vimedia host's ThreadUtil: posts to the main looper.
package com.vimedia.core.common.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
