/*
 * Loads Xiaomi mediation feed ads, turns the first returned ad into a NativeAdData for the host to
 * render, and binds the host's views back to that ad so clicks, impressions and errors reach the
 * ADParam. Each entry point first checks for the "natSplash" type and hands those requests to a
 * NativeSplashAgent instead. Loaded ads and the view groups the host registers are kept in two
 * SparseArrays keyed by ADParam id, so close can destroy the ad and detach its view later. The
 * expected order is load, then the host's registerAd on the returned data, then close, either
 * called directly or through the native close listener set during load.
 */
package com.ad.mi;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.mediation_mimonew.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeData;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

public class NativeAgent {
    private NativeSplashAgent splashAgent = new NativeSplashAgent();
    /**
     * One feed ad per ADParam id; a later load for the same id overwrites the entry through put.
     */
    private SparseArray<MMFeedAd> feedAds = new SparseArray<>();
    /**
     * The view group the host passed to registerAd, kept only so close can detach it.
     */
    private SparseArray<ViewGroup> containerViews = new SparseArray<>();

    /**
     * Only an exact "natSplash" type takes the splash path; any other type, including null, takes
     * the feed path.
     */
    private boolean isSplash(ADParam param) {
        return TextUtils.equals(param.getType(), "natSplash");
    }

    /**
     * 释放广告资源，移除宿主渲染的广告
     *
     * @param param
     */
    public void close(ADParam param) {
        if (isSplash(param)) {
            splashAgent.closeSplash(param);
            return;
        }
        LogUtil.i("ad-Mi", "MiNativeAgent close,id=" + param.getId());
        // No ad is cached if load failed or close already ran; then only the view cleanup below
        // runs.
        MMFeedAd feedAd = feedAds.get(param.getId());
        if (feedAd != null) {
            feedAd.destroy();
            feedAds.remove(param.getId());
        }
        // Both map entries are cleared, so a second close for the same id finds no ad to destroy.
        UIConmentUtil.removeView(containerViews.get(param.getId()));
        containerViews.remove(param.getId());
    }

    /**
     * 原生开屏在容器中展示；其它原生广告由宿主渲染
     *
     * @param param
     * @param container
     */
    public void open(ADParam param, ADContainer container) {
        if (isSplash(param)) {
            splashAgent.showSplash(param, container);
        }
    }

    /**
     * 获取信息流广告，交给宿主渲染
     *
     * @param param
     */
    public void load(final ADParam param) {
        if (isSplash(param)) {
            splashAgent.loadSplash(param);
            return;
        }
        LogUtil.i("ad-Mi", "MiNativeAgent load,id=" + param.getId());
        // The activity is read once here and reused for the request, the logo fallback, the video
        // view and registerView.
        final Activity activity = SDKManager.getInstance().getCurrentActivity();
        MMAdFeed adFeed = new MMAdFeed(activity, param.getCode());
        adFeed.load(new MMAdConfig(), new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                LogUtil.e("ad-Mi", "MiNativeAgent load failed,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                param.setStatusLoadFail("-20", "", "" + mmAdError.errorCode, "externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // An empty list or a null first element is reported as load failure -11; otherwise
                // only the first ad is used and any others are ignored.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    LogUtil.e("ad-Mi", "MiNativeAgent MMFeedAd list is null");
                    param.setStatusLoadFail("-11", "MMFeedAd list is null", "", "");
                    return;
                }
                param.onDataLoaded();
                final MMFeedAd feedAd = list.get(0);
                // Cached before the host sees the data, so a close triggered from the host always
                // finds this ad.
                feedAds.put(param.getId(), feedAd);
                NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
                nativeAdData.setData(feedAd);
                // The SDK's own logo bitmap is preferred; the bundled mi_adlogo drawable is
                // decoded only when it returns null.
                nativeAdData.setAdLogo(feedAd.getAdLogo() != null ? feedAd.getAdLogo() :
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.mi_adlogo));
                nativeAdData.setTittle(feedAd.getTitle());
                nativeAdData.setDesc(feedAd.getDescription());
                nativeAdData.setIconBitmapUrl(feedAd.getIcon().getUrl());
                nativeAdData.setMediaView(feedAd.getVideoView(activity));
                // The render type follows getVideoView: a non-null view gives "video", a null one
                // gives "SignleImg".
                nativeAdData.setRenderType(nativeAdData.getMediaView() != null ? "video" : "SignleImg");
                // Routes the host's native close back into this agent's close for the same param,
                // which destroys the ad and removes its registered view.
                param.setmNativeDataColseListener(new ADParam.NativeDataColseListener() {
                    @Override
                    public void nativeClose() {
                        close(param);
                    }
                });
                // Runs when the host has laid out its views; the view group is recorded for close,
                // then it and the view list are each passed to registerView in two argument
                // positions.
                nativeAdData.setRegisterListener(new NativeData.RegisterListener() {
                    @Override
                    public void registerAd(ViewGroup viewGroup, List<View> views, FrameLayout.LayoutParams layoutParams) {
                        LogUtil.i("ad-Mi", "MiNativeAgent ==registerAd==");
                        containerViews.put(param.getId(), viewGroup);
                        feedAd.registerView(activity, viewGroup, viewGroup, views, views, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
                            @Override
                            public void onAdClicked(MMFeedAd ad) {
                                LogUtil.i("ad-Mi", "MiNativeAgent onAdClicked");
                                param.onClicked();
                            }

                            @Override
                            public void onAdError(MMFeedAd ad, MMAdError error) {
                                LogUtil.e("ad-Mi", "MiNativeAgent errorCode=" + error.errorCode + ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                                // Errors after registration are reported as open failures with
                                // code -20, with the SDK error code as the third argument.
                                param.openFail("-20", "", "" + error.errorCode, "externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                            }

                            @Override
                            public void onAdShown(MMFeedAd ad) {
                                LogUtil.i("ad-Mi", "MiNativeAgent onAdShown");
                                param.onADShow();
                            }
                        }, null);
                    }
                });
                // Called last, so the host receives data whose fields and listeners are already
                // set.
                param.setNativeDataLoadSuccess(nativeAdData);
            }
        });
    }
}
