// Stand-in for the vimedia host's ADContainer: the activity an ad opens on, and the host's layers for its views.
package com.vimedia.ad.common;

import android.app.Activity;
import android.view.View;

public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String name) {
        SDKManager.getInstance().getLayout(name).addView(view);
    }
}
