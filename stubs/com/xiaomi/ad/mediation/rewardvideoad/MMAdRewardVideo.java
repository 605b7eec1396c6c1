// Stand-in for the Xiaomi ad SDK's MMAdRewardVideo: serves the inventory's ad for its tag id.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String tagId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** The stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        AdInventory.load(tagId, ad -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(ad)), listener::onRewardVideoAdLoadError);
    }
}
