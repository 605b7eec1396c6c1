/*
 * Runs each ad type through MiAgentManager as the host would, checking the exact report lines that
 * ADParam records. setUp clears both singletons by reflection, starts a new activity and empties
 * the static call list, so no state carries over between tests. Each test inits, loads with a
 * fresh id, opens or renders, clicks and idles the main looper, then compares the lines since the
 * last check. Tag ids found in the -Dmimo.ads inventory load; "NOPE" is absent and yields the load
 * error.
 */
package com.ad.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Init, the cold-start splash and each ad type through MiAgentManager as the host calls it, against the Mi SDK stand-in's inventory. */
@RunWith(RobolectricTestRunner.class)
public class MiAgentManagerTest {
    private Activity activity;
    private View screen;
    private MiAgentManager manager;
    /**
     * JUnit makes a new instance per test, so ids start at 0 in each test.
     */
    private int nextId;

    @Before
    public void setUp() throws Exception {
        // Requires each singleton to hold a static field named "instance"; otherwise setUp fails
        // with NoSuchFieldException.
        for (Class<?> singleton : Arrays.asList(MiAgentManager.class, MiInitManager.class)) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = HostExample.start();
        screen = activity.getWindow().getDecorView();
        manager = MiAgentManager.getInstance();
        // calls is static, so lines from an earlier test would otherwise still be in it.
        ADParam.calls.clear();
    }

    private ADParam load(String type, String code) {
        ADParam param = HostExample.param(nextId++, type, code);
        manager.loadAd(param);
        // Lets callbacks posted to the main looper be recorded before the caller checks them.
        HostExample.idle(0);
        return param;
    }

    private void open(ADParam param) {
        manager.openAd(param, new ADContainer(activity));
        HostExample.idle(0);
    }

    private void init() {
        manager.initAdManager("app");
        HostExample.idle(0);
    }

    /** The lines printed since the last check are these, in this order. */
    private static void assertCalls(String... lines) {
        // With no arguments this asserts that nothing was reported since the last check.
        assertEquals(Arrays.asList(lines), ADParam.calls);
        ADParam.calls.clear();
    }

    @Test
    public void adsAskedBeforeInitLoadOnceInitSucceeds() {
        load("plaque", "F");
        // An empty app id is expected to leave the earlier load pending: nothing is reported until
        // the real init below.
        manager.initAdManager("");
        HostExample.idle(0);
        assertCalls();
        init();
        assertCalls("plaque/F onDataLoaded", "plaque/F setStatusLoadSuccess");
    }

    @Test
    public void templateMessageShowsWhenRenderedAndCloseImageRemovesIt() {
        init();
        ADParam param = load("yuans", "T");
        // The template title is null, so record drops it and the line ends at the method name.
        assertCalls("yuans/T onDataLoaded", "yuans/T setNativeDataLoadSuccess");
        ViewGroup view = HostExample.render(activity, param.getNativeData());
        // Load success and the show are reported only once the host registers its rendered frame.
        assertCalls("yuans/T setStatusLoadSuccess", "yuans/T onADShow");
        HostExample.click(view, false);
        assertCalls("yuans/T onClicked");
        HostExample.click(view, true);
        assertCalls("yuans/T setNativeDataClosedStatus");
        // The close image both reports the close and takes the rendered frame off its parent.
        assertNull(view.getParent());
    }

    @Test
    public void fullScreenInterstitialClosesThroughItsCloseView() {
        init();
        ADParam param = load("plaque", "F");
        open(param);
        HostExample.click(screen, false);
        HostExample.click(screen, true);
        // For the interstitial, openSuccess is reported at close, right before setStatusClosed,
        // not when it shows.
        assertCalls("plaque/F onDataLoaded", "plaque/F setStatusLoadSuccess", "plaque/F onADShow", "plaque/F onClicked",
                "plaque/F openSuccess", "plaque/F setStatusClosed");
        open(param);
        assertCalls("plaque/F openFail -18 MMFullScreenInterstitialAd is null");
        load("plaqueVideo", "NOPE");
        // "NOPE" has no inventory entry, so the load fails with SDK code 1 and externalErrorCode
        // 0.
        assertCalls("plaqueVideo/NOPE setStatusLoadFail -20 1 externalErrorCode=0,errorMsg=no ad for tag id NOPE");
    }

    @Test
    public void nativeSplashClosesAfterFourSecondsOrAtSkip() {
        init();
        ADParam param = load("natSplash", "A");
        open(param);
        // The 3900 ms and 100 ms steps pin the auto-close to exactly 4000 ms after open.
        HostExample.idle(3900);
        assertCalls("natSplash/A onDataLoaded", "natSplash/A setStatusLoadSuccess", "natSplash/A onADShow");
        HostExample.idle(100);
        assertCalls("natSplash/A openSuccess", "natSplash/A setStatusClosed");
        open(load("natSplash", "A"));
        ADParam.calls.clear();
        HostExample.click(screen, true);
        assertCalls("natSplash/A openSuccess", "natSplash/A setStatusClosed");
        // After a skip, the rest of the 4 s timer must report nothing more.
        HostExample.idle(4000);
        assertCalls();
    }

    @Test
    public void nativeSplashNeedsAPictureOrIcon() {
        init();
        load("natSplash", "BARE");
        // Data loads, but without a picture or icon the load still fails with "-12".
        assertCalls("natSplash/BARE onDataLoaded", "natSplash/BARE setStatusLoadFail -12 image data is null");
    }

    @Test
    public void coldStartShowsTheNativeSplash() {
        manager.initThenShow("A", "app", "", "natSplash");
        HostExample.idle(0);
        // Cold-start reports go through the static splashTrack with the tag id, not through an
        // ADParam.
        assertCalls("splashTrack LOADSUCC A");
        HostExample.idle(4000);
        assertCalls("splashTrack SHOW A", "splashTrack CLOSE A");
    }

    @Test
    public void nativeDataIsHandedToTheHostThatRendersIt() {
        init();
        ADParam param = load("natBanner", "B");
        // Here the title is present, so it is appended after the method name.
        assertCalls("natBanner/B onDataLoaded", "natBanner/B setNativeDataLoadSuccess Banner feed B");
        ViewGroup view = HostExample.render(activity, param.getNativeData());
        HostExample.click(view, false);
        assertCalls("natBanner/B onADShow", "natBanner/B onClicked");
        manager.closeAd(param);
        // closeAd removes the frame that the host itself added to the native layer.
        assertNull(view.getParent());
    }

    @Test
    public void bannerOpensIntoTheContainerAndCloseRemovesIt() {
        init();
        ADParam param = load("banner", "B1");
        open(param);
        ViewGroup layer = SDKManager.getInstance().getLayout("banner");
        // open adds exactly one view to the host's banner layer; close takes it back out.
        assertEquals(1, layer.getChildCount());
        HostExample.click(screen, false);
        manager.closeAd(param);
        assertEquals(0, layer.getChildCount());
        assertCalls("banner/B1 onDataLoaded", "banner/B1 setStatusLoadSuccess", "banner/B1 onADShow", "banner/B1 onClicked",
                "banner/B1 setStatusClosed");
        open(param);
        assertCalls("banner/B1 openFail -18 MMBannerAd is null");
    }

    @Test
    public void rewardVideoSucceedsOnlyWhenRewarded() {
        init();
        ADParam param = load("video", "V1");
        open(param);
        HostExample.click(screen, false);
        // With 3000 ms passed before the close, the test expects openSuccess; V2, closed at once,
        // is expected to give openFail "-16" before setStatusClosed.
        HostExample.idle(3000);
        HostExample.click(screen, true);
        assertCalls("video/V1 onDataLoaded", "video/V1 setStatusLoadSuccess", "video/V1 onADShow", "video/V1 onClicked",
                "video/V1 openSuccess", "video/V1 setStatusClosed");
        open(param);
        assertCalls("video/V1 openFail -18 MMRewardVideoAd is null");
        open(load("video", "V2"));
        ADParam.calls.clear();
        HostExample.click(screen, true);
        assertCalls("video/V2 openFail -16 video closed without reward", "video/V2 setStatusClosed");
    }

    @Test
    public void splashOpensIntoTheContainerAndSkipClosesIt() {
        init();
        open(load("splash", "S1"));
        HostExample.click(screen, false);
        HostExample.click(screen, true);
        // A splash reports setStatusLoadSuccess without onDataLoaded.
        assertCalls("splash/S1 setStatusLoadSuccess", "splash/S1 onADShow", "splash/S1 onClicked",
                "splash/S1 openSuccess", "splash/S1 setStatusClosed");
        open(load("splash", "NOPE"));
        // An unknown splash tag still reports load success and fails only at open, with "-20" and
        // the SDK's error.
        assertCalls("splash/NOPE setStatusLoadSuccess", "splash/NOPE openFail -20 1 externalErrorCode=0,errorMsg=no ad for tag id NOPE");
    }

    @Test
    public void coldStartShowsTheSplashUntilDismissed() {
        manager.initThenShow("S1", "app", "", "splash");
        HostExample.idle(0);
        assertCalls("splashTrack LOADSUCC S1");
        // Without any click, the cold-start splash is expected to show and close within 5000 ms.
        HostExample.idle(5000);
        assertCalls("splashTrack SHOW S1", "splashTrack CLOSE S1");
    }
}
