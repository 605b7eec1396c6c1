/*
 * Plays the host's part inside Robolectric, driven by system properties. start sets up an Activity
 * and hands it to SDKManager. An optional splash then goes through initThenShow before
 * initAdManager. Each type:tagId entry of "ads" becomes an ADParam that is loaded, then rendered
 * as native data or opened into a container, exercised by act and closed. The static helpers are
 * shared with MiAgentManagerTest.
 */
package com.ad.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as the vimedia framework plays it, run by name (surefire does not run it by default):
 * mvn test -Dtest=HostExample -Dapp.id=ID -Dads=type:tagId,... [-Dsplash=type:tagId] [-Dmimo.ads=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Activity activity = start();
        String appId = System.getProperty("app.id", "example");
        String splash = System.getProperty("splash", "");
        if (!splash.isEmpty()) {
            // Each value must be "type:tagId"; without a colon request[1] throws.
            String[] request = splash.split(":");
            // Arguments go in as tag id, app id, an empty string, then type.
            MiAgentManager.getInstance().initThenShow(request[1], appId, "", request[0]);
            act(activity);
        }
        MiAgentManager.getInstance().initAdManager(appId);
        // With no "ads" property, "".split(",") gives one empty entry, which the loop skips.
        String[] ads = System.getProperty("ads", "").split(",");
        // The id is the list index, so empty entries still use one: "a:1,,b:2" loads ids 0 and 2.
        for (int id = 0; id < ads.length; id++) {
            if (ads[id].isEmpty()) {
                continue;
            }
            String[] request = ads[id].split(":");
            ADParam param = param(id, request[0], request[1]);
            MiAgentManager.getInstance().loadAd(param);
            // Runs the tasks already queued on the paused main looper, so load results posted
            // there arrive before the native-data check.
            idle(0);
            // Native data is set only through setNativeDataLoadSuccess, so its presence picks
            // rendering over openAd.
            if (param.getNativeData() != null) {
                render(activity, param.getNativeData());
            } else {
                MiAgentManager.getInstance().openAd(param, new ADContainer(activity));
            }
            act(activity);
            // closeAd runs even if the ad already closed itself through its close view in act.
            MiAgentManager.getInstance().closeAd(param);
        }
    }

    static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must precede any adapter call: BannerAgent.load, for one, reads getCurrentActivity to
        // build its views.
        SDKManager.getInstance().setCurrentActivity(activity);
        return activity;
    }

    static ADParam param(int id, String type, String code) {
        Map<String, String> values = new HashMap<>();
        values.put("id", String.valueOf(id));
        values.put("type", type);
        values.put("code", code);
        return new ADParam(values);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Renders native data on the host's native layer: its media view in a frame that the ad registers. */
    static ViewGroup render(Activity activity, NativeAdData data) {
        FrameLayout frame = new FrameLayout(activity);
        if (data.getMediaView() != null) {
            frame.addView(data.getMediaView());
        }
        // The frame is on screen before registerView, and it is both the container and the only
        // click view.
        SDKManager.getInstance().getLayout("native").addView(frame);
        data.registerView(frame, Collections.<View>singletonList(frame), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    /** Clicks the ads on screen as a user would, lets 5 s pass, then closes those that have a close view. */
    static void act(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        idle(0);
        click(screen, false);
        // The 5000 ms wait lets timed ads, such as the 4 s native splash, run their course before
        // close views are clicked.
        idle(5000);
        click(screen, true);
    }

    /** Clicks every view under root that listens for clicks: the close views, or all the others. */
    static void click(View root, boolean close) {
        // All matches are collected before any click, so a click that removes views cannot disturb
        // the walk.
        List<View> found = new ArrayList<>();
        find(root, close, found);
        for (View view : found) {
            view.performClick();
        }
        idle(0);
    }

    private static void find(View view, boolean close, List<View> found) {
        // String.valueOf turns a missing description into "null", so views without one count as
        // non-close; only views with click listeners are taken.
        if (view.hasOnClickListeners() && "close".equals(String.valueOf(view.getContentDescription())) == close) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), close, found);
            }
        }
    }
}
