/*
 * Preloads Xiaomi mediation rewarded videos for each ADParam, shows them in the container's
 * activity, and counts a showing as successful only if the reward callback fired before the video
 * closed. load caches the loaded MMRewardVideoAd by ADParam id, and open takes it from that cache,
 * attaches an interaction listener and shows it. Either onAdClosed or close destroys the ad and
 * drops its cache entry, so load must complete again before the same id can be opened a second
 * time.
 */
package com.ad.mi;

import android.util.SparseArray;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class VideoAgent {
    /**
     * Loaded videos by ADParam id, filled by load and cleared by close or onAdClosed.
     */
    private SparseArray<MMRewardVideoAd> adCache = new SparseArray<>();

    /**
     * 释放广告资源
     *
     * @param param
     */
    public void close(ADParam param) {
        MMRewardVideoAd rewardVideoAd = adCache.get(param.getId());
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            adCache.remove(param.getId());
        }
    }

    /**
     * 展示激励视频，获得奖励才算展示成功
     *
     * @param param
     * @param container
     */
    public void open(final ADParam param, ADContainer container) {
        LogUtil.i("ad-Mi", "MiVideoAgent openVideo,id=" + param.getId());
        final MMRewardVideoAd rewardVideoAd = adCache.get(param.getId());
        // A missing ad or a null activity both give open failure -18 before anything is shown.
        if (rewardVideoAd == null || container.getActivity() == null) {
            LogUtil.i("ad-Mi", "MiVideoAgent MMRewardVideoAd is null");
            param.openFail("-18", "MMRewardVideoAd is null", "", "");
            return;
        }
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            // A new listener is set on each open, so this flag starts false for every showing.
            private boolean rewarded;

            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                LogUtil.i("ad-Mi", "MiVideoAgent video opened,id=" + param.getId());
                param.onADShow();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                LogUtil.i("ad-Mi", "MiVideoAgent video clicked");
                param.onClicked();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad) {
                LogUtil.i("ad-Mi", "MiVideoAgent video rewarded");
                rewarded = true;
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                LogUtil.i("ad-Mi", "MiVideoAgent video closed,rewarded=" + rewarded);
                // Reward then close gives openSuccess; closing before any reward gives openFail
                // -16. Either way the status then becomes closed.
                if (rewarded) {
                    param.openSuccess();
                } else {
                    param.openFail("-16", "video closed without reward", "", "");
                }
                param.setStatusClosed();
                // The entry is removed first, so a later close finds nothing and does not destroy
                // the ad again.
                adCache.remove(param.getId());
                rewardVideoAd.destroy();
            }
        });
        rewardVideoAd.showAd(container.getActivity());
    }

    /**
     * 预加载激励视频
     *
     * @param param
     */
    public void load(final ADParam param) {
        LogUtil.i("ad-Mi", "MiVideoAgent loadVideo,id=" + param.getId());
        // Built with the application context; an activity is needed only at showAd.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(SDKManager.getInstance().getApplication(), param.getCode());
        rewardVideo.onCreate();
        rewardVideo.load(new MMAdConfig(), new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                LogUtil.i("ad-Mi", "MiVideoAgent video load success,id=" + param.getId());
                // Cached before success is reported, so open can find the ad as soon as the status
                // says loaded; a repeat load replaces the entry.
                adCache.put(param.getId(), ad);
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                LogUtil.e("ad-Mi", "MiVideoAgent onRewardVideoAdLoadError errorCode=" + error.errorCode + ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                // Load failures use code -20, with the SDK error code passed separately.
                param.setStatusLoadFail("-20", "", "" + error.errorCode, "externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
            }
        });
    }
}
