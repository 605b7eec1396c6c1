// Stand-in for the vimedia host's SDKManager: the current activity, its application, and named layers on it.
package com.vimedia.ad.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    private final Map<String, FrameLayout> layers = new HashMap<>();
    private Activity activity;

    public static SDKManager getInstance() {
        return instance;
    }

    /** The host hands over the activity that the game runs in. */
    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
        layers.clear();
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public ViewGroup getLayout(String name) {
        FrameLayout layer = layers.get(name);
        if (layer == null) {
            layer = new FrameLayout(activity);
            activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layers.put(name, layer);
        }
        return layer;
    }
}
