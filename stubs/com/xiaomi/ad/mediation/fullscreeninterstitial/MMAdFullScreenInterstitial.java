// Stand-in for the Xiaomi ad SDK's MMAdFullScreenInterstitial: serves the inventory's ad for its tag id.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String tagId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** The stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        AdInventory.load(tagId, ad -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(ad)), listener::onFullScreenInterstitialAdLoadError);
    }
}
