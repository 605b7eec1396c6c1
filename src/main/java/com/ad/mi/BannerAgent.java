/*
 * Wraps the Xiaomi mediation banner for the vimedia host, keyed by the ADParam id. load builds a
 * FrameLayout and an MMAdBanner that draws into it; on success it caches the returned MMBannerAd
 * and that FrameLayout under the id. open looks both up, attaches the FrameLayout to the host's
 * "banner" layer and shows the ad, passing clicks, shows and render failures to the ADParam. close
 * destroys the ad, detaches the view and drops both entries, so open works only between a
 * successful load and the next close for that id.
 */
package com.ad.mi;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannerad.MMAdBanner;
import com.xiaomi.ad.mediation.bannerad.MMBannerAd;

public class BannerAgent {
    /**
     * Loaded banners by ADParam id; open treats a missing entry as "not loaded".
     */
    private SparseArray<MMBannerAd> adCache = new SparseArray<>();
    /**
     * The container each cached banner draws into, stored in the same success callback as adCache
     * so the two maps hold the same ids.
     */
    private SparseArray<FrameLayout> bannerViews = new SparseArray<>();

    /**
     * 释放广告资源，移除横幅，广告关闭
     *
     * @param param
     */
    public void close(ADParam param) {
        LogUtil.i("ad-Mi", "MiBannerAgent closeBanner,id=" + param.getId());
        // Close may come after a failed load or a second close, so the ad is destroyed only when
        // one is cached.
        MMBannerAd bannerAd = adCache.get(param.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
            adCache.remove(param.getId());
        }
        // The view is detached and its entry dropped whether or not an ad was cached.
        UIConmentUtil.removeView(bannerViews.get(param.getId()));
        bannerViews.remove(param.getId());
        // Reported after both maps are cleared, so a later open with this id fails with "-18", as
        // the tests expect.
        param.setStatusClosed();
    }

    /**
     * 把横幅加入容器并展示
     *
     * @param param
     * @param container
     */
    public void open(final ADParam param, ADContainer container) {
        LogUtil.i("ad-Mi", "MiBannerAgent openBanner,id=" + param.getId());
        MMBannerAd bannerAd = adCache.get(param.getId());
        if (bannerAd == null) {
            LogUtil.i("ad-Mi", "MiBannerAgent MMBannerAd is null");
            // The SDK code and message fields stay empty because no SDK call failed.
            param.openFail("-18", "MMBannerAd is null", "", "");
            return;
        }
        // This is the same FrameLayout that load passed to setBannerContainer, so attaching it to
        // the layer is what puts the banner on screen.
        container.addADView(bannerViews.get(param.getId()), "banner");
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i("ad-Mi", "MiBannerAgent banner clicked");
                param.onClicked();
            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-Mi", "MiBannerAgent banner opened,id=" + param.getId());
                param.onADShow();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                LogUtil.e("ad-Mi", "MiBannerAgent onAdRenderFail errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                // The cached ad stays in place after a render failure; only close removes it.
                param.openFail("-20", "", "" + errorCode, errorMsg);
            }
        });
    }

    /**
     * 预加载横幅广告
     *
     * @param param
     */
    public void load(final ADParam param) {
        LogUtil.i("ad-Mi", "MiBannerAgent loadBanner,id=" + param.getId());
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        // A fresh container per load; it enters bannerViews only if the load succeeds.
        final FrameLayout bannerView = new FrameLayout(activity);
        MMAdBanner bannerAd = new MMAdBanner(activity, param.getCode());
        bannerAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setBannerContainer(bannerView);
        adConfig.setBannerActivity(activity);
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(MMBannerAd ad) {
                LogUtil.i("ad-Mi", "MiBannerAgent banner load success,id=" + param.getId());
                adCache.put(param.getId(), ad);
                bannerViews.put(param.getId(), bannerView);
                // onDataLoaded comes before setStatusLoadSuccess, the order the tests check.
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                LogUtil.e("ad-Mi", "MiBannerAgent onBannerAdLoadError errorCode=" + error.errorCode + ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                // The SDK codes go into the last two fields, e.g. errorCode 1, externalErrorCode 0
                // and "no ad for tag id NOPE" give "1" and "externalErrorCode=0,errorMsg=no ad for
                // tag id NOPE". Nothing is cached, so a later open reports "-18".
                param.setStatusLoadFail("-20", "", "" + error.errorCode, "externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
            }
        });
    }
}
