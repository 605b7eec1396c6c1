// Stand-in for the Xiaomi ad SDK's MMRewardVideoAd: shown full screen; its video plays for 3 s, and
// its close view rewards a video that has played, then closes it.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.xiaomi.ad.mediation.AdInventory;

public class MMRewardVideoAd {
    private static final long VIDEO_MILLIS = 3000;
    private final AdInventory ad;
    private RewardVideoAdInteractionListener listener;
    private View layer;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(AdInventory ad) {
        this.ad = ad;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final long start = SystemClock.uptimeMillis();
        layer = ad.showFullScreen(activity, v -> listener.onAdClicked(this), v -> {
            if (SystemClock.uptimeMillis() - start >= VIDEO_MILLIS) {
                listener.onAdReward(this);
            }
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public void destroy() {
        AdInventory.remove(layer);
    }
}
