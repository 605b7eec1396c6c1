// Stand-in for the Xiaomi ad SDK's MMAdBanner: serves the inventory's ad for its tag id into the banner container.
package com.xiaomi.ad.mediation.bannerad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdBanner {
    private final String tagId;

    public interface BannerAdListener {
        void onBannerAdLoaded(MMBannerAd ad);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** The stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        AdInventory.load(tagId, ad -> listener.onBannerAdLoaded(new MMBannerAd(ad, config.getContainer())), listener::onBannerAdLoadError);
    }
}
