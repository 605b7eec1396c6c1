// Stand-in for the Xiaomi ad SDK's MMFullScreenInterstitialAd: shown full screen, closed through its close view.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.AdInventory;

public class MMFullScreenInterstitialAd {
    private final AdInventory ad;
    private FullScreenInterstitialAdInteractionListener listener;
    private View layer;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);

        void onAdShown(MMFullScreenInterstitialAd ad);
    }

    MMFullScreenInterstitialAd(AdInventory ad) {
        this.ad = ad;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        layer = ad.showFullScreen(activity, v -> listener.onAdClicked(this), v -> listener.onAdClosed(this));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        AdInventory.remove(layer);
    }
}
