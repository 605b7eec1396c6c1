// Stand-in for the Xiaomi ad SDK's MMAdSplash: load draws the inventory's ad for its tag id into the splash
// container with a skip view, and dismisses it after 5 s.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String tagId;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public MMAdSplash(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** The stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        AdInventory.load(tagId, ad -> show(ad, config.getContainer(), listener), listener::onError);
    }

    private void show(AdInventory ad, ViewGroup container, SplashAdInteractionListener listener) {
        container.addView(ad.view(container.getContext(), v -> listener.onAdClick()));
        container.addView(AdInventory.closeView(container.getContext(), v -> {
            onDestroy();
            listener.onAdSkip();
        }));
        handler.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        listener.onAdShow();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
