/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keeping each loaded ad
 * in adCache under its ADParam id. loadAd builds a screen-sized config, requests an ad and, on
 * success, caches it and marks the param loaded. showAd must come after that: it looks the ad up
 * by the same id and attaches an interaction listener before showing it. The interstitialShown
 * flag is shared by all ads of this agent; showAd clears it, onAdShown sets it, and onAdClosed
 * uses it to decide whether the open counts as a success.
 */
package com.ad.mi;

import android.app.Activity;
import android.util.SparseArray;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADManager;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.config.ConfigVigame;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class FullScreenAdAgent {
    /**
     * Keyed by ADParam id. It is filled in the load callback and its entry is removed when an ad
     * closes or fails to render.
     */
    private SparseArray<MMFullScreenInterstitialAd> adCache = new SparseArray<>();
    private MMAdFullScreenInterstitial fullScreenAd;
    /**
     * A single flag for the whole agent rather than one per ad, so it reflects whichever ad showAd
     * handled last.
     */
    private boolean interstitialShown;

    /**
     * 释放广告资源，广告关闭
     *
     * @param param
     */
    public void closeAd(ADParam param) {
        if (param != null) {
            param.setStatusClosed();
            // When no ad was cached for this id nothing is destroyed, but the status is still set
            // closed and the position is still closed.
            MMFullScreenInterstitialAd fullScreenInterstitialAd = adCache.get(param.getId());
            if (fullScreenInterstitialAd != null) {
                fullScreenInterstitialAd.onDestroy();
            }
            ADManager.getInstance().closeAD(param.getPositionName());
        }
    }

    /**
     * 展示广告
     *
     * @param param
     * @param container
     */
    public void showAd(final ADParam param, ADContainer container) {
        LogUtil.i("ad-Mi", "MiPlaqueVideoAgent openFullIntersitial,id=" + param.getId());
        final MMFullScreenInterstitialAd mmFullScreenInterstitialAd = adCache.get(param.getId());
        if (container.getActivity() == null) {
            LogUtil.i("ad-Mi", "MiPlaqueVideoAgent activity is null");
            param.openFail("-14","activity is null", "", "");
            return;
        }
        // Reaching here means the activity is present, so this branch reports -18 when no ad is
        // cached under this id, for example when showAd runs before the load callback.
        if (mmFullScreenInterstitialAd == null || container.getActivity() == null) {
            LogUtil.i("ad-Mi", "MiPlaqueVideoAgent MMFullScreenInterstitialAd is null");
            param.openFail("-18","MMFullScreenInterstitialAd is null", "", "");
        } else {
            // Reset before showing so that a close without a preceding onAdShown is not reported
            // as a successful open.
            interstitialShown = false;
            mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("ad-Mi", "MiPlaqueVideoAgent FullIntersitial clicked");
                    param.onClicked();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("ad-Mi", "MiPlaqueVideoAgent FullIntersitial play complete");
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("ad-Mi", "MiPlaqueVideoAgent FullIntersitial skipped");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("ad-Mi", "MiPlaqueVideoAgent FullIntersitial closed");
                    // Open success is reported at close time, and only if the ad was actually
                    // shown; the status is set closed either way.
                    if (interstitialShown) {
                        param.openSuccess();
                    }
                    param.setStatusClosed();
                    // Removing the entry means another showAd with the same id fails with -18
                    // until loadAd succeeds again.
                    adCache.remove(param.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMsg) {
                    LogUtil.i("ad-Mi", "MiPlaqueVideoAgent onAdRenderFail errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    param.openFail("-20","", "" + errorCode, errorMsg);
                    adCache.remove(param.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("ad-Mi", "MiPlaqueVideoAgent FullIntersitial opened,id=" + param.getId());
                    interstitialShown = true;
                    param.onADShow();
                }
            });
            mmFullScreenInterstitialAd.showAd(container.getActivity());
        }
    }

    /**
     * 广告是否可用，始终返回 true
     *
     * @return
     */
    public boolean isAvailable(String... args) {
        return true;
    }

    /**
     * 预加载广告
     *
     * @param param
     */
    public void loadAd(final ADParam param) {
        // Each load replaces the loader held in fullScreenAd; onCreate is called on it before
        // load.
        fullScreenAd = new MMAdFullScreenInterstitial(SDKManager.getInstance().getApplication(), param.getCode());
        fullScreenAd.onCreate();
        LogUtil.i("ad-Mi", "MiPlaqueVideoAgent loadFullIntersitial,id=" + param.getId());
        Activity activity = SDKManager.getInstance().getCurrentActivity();

        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true; //广告被点击时，应用是否需要跳转到详情页
        adConfig.setInsertActivity(activity); //广告工作的activity
        // A screen orientation of 0 selects the horizontal 1920x1080 config; any other value
        // selects the vertical 1080x1920 one.
        boolean orientationFlag = ConfigVigame.getInstance().getScreenOrientation() == 0; //横竖屏标志位
        if (orientationFlag) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920; //广告渲染宽度
            adConfig.viewHeight = 1080; //广告渲染高度
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        fullScreenAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            //成功加载广告后的回调
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                LogUtil.i("ad-Mi", "MiPlaqueVideoAgent FullIntersitial load success,id=" + param.getId());
                // Stored under the same id that showAd and closeAd look up.
                adCache.put(param.getId(), ad);
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }

            //广告加载失败的回调
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                LogUtil.e("ad-Mi", "MiPlaqueVideoAgent onFullScreenInterstitialAdLoadError errorCode=" + error.errorCode + ",externalErrorCode=" + error.externalErrorCode+",errorMsg="+error.errorMessage);
                param.setStatusLoadFail("-20","", "" + error.errorCode, "externalErrorCode=" + error.externalErrorCode+",errorMsg="+error.errorMessage);
            }

        });
    }
}
