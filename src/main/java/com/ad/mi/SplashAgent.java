/*
 * Shows Xiaomi mediation splash ads in a fresh FrameLayout, either for an ADParam request or for a
 * cold start known only by its placement code. load only creates the MMAdSplash and reports
 * success; the real ad request is made in show, once a container exists. open and showByCode both
 * funnel into show, which reports outcomes through the ADParam when there is one and through
 * ADParam.splashTrack when it is null. Splash objects and their views for ADParam requests are
 * kept by id so close can release them, which means load must run before open for the same id.
 */
package com.ad.mi;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAgent {
    /**
     * Splash objects created by load, waiting for open or close.
     */
    private SparseArray<MMAdSplash> adCache = new SparseArray<>();
    /**
     * Views created by open, kept so close can remove them.
     */
    private SparseArray<FrameLayout> splashViews = new SparseArray<>();

    /**
     * 开屏广告在展示时才请求，这里只创建广告
     *
     * @param param
     */
    public void load(ADParam param) {
        LogUtil.i("ad-Mi", "MiSplashAgent loadSplash,id=" + param.getId());
        MMAdSplash splashAd = new MMAdSplash(SDKManager.getInstance().getCurrentActivity(), param.getCode());
        splashAd.onCreate();
        adCache.put(param.getId(), splashAd);
        // Success is reported without fetching anything; a fill failure only surfaces later as an
        // openFail from show's onError.
        param.setStatusLoadSuccess();
    }

    /**
     * 在容器中展示开屏
     *
     * @param param
     * @param container
     */
    public void open(ADParam param, ADContainer container) {
        MMAdSplash splashAd = adCache.get(param.getId());
        // Missing when load never ran for this id or close already cleared it; reported as open
        // failure -18.
        if (splashAd == null) {
            LogUtil.i("ad-Mi", "MiSplashAgent MMAdSplash is null");
            param.openFail("-18", "MMAdSplash is null", "", "");
            return;
        }
        FrameLayout splashView = new FrameLayout(container.getActivity());
        // Recorded before the SDK request, so close can remove the view even if no callback ever
        // arrives.
        splashViews.put(param.getId(), splashView);
        container.addADView(splashView, "splash");
        show(splashAd, param, param.getCode(), splashView);
    }

    /**
     * 冷启动开屏，结果通过 splashTrack 上报
     *
     * @param code 广告位id
     */
    public void showByCode(String code) {
        LogUtil.i("ad-Mi", "MiSplashAgent showByCode " + code);
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        // This path uses neither map; its splash object and view are released only by the
        // listener's finish or onError.
        MMAdSplash splashAd = new MMAdSplash(activity, code);
        splashAd.onCreate();
        FrameLayout splashView = new FrameLayout(activity);
        // The view fills the "splash" layout from the SDK manager.
        SDKManager.getInstance().getLayout("splash").addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(splashAd, null, code, splashView);
    }

    /**
     * 释放广告资源，移除开屏
     *
     * @param param
     */
    public void close(ADParam param) {
        MMAdSplash splashAd = adCache.get(param.getId());
        if (splashAd != null) {
            splashAd.onDestroy();
            adCache.remove(param.getId());
        }
        UIConmentUtil.removeView(splashViews.get(param.getId()));
        splashViews.remove(param.getId());
    }

    /**
     * @param param 冷启动时为 null
     */
    private void show(final MMAdSplash splashAd, final ADParam param, final String code, final FrameLayout splashView) {
        MMAdConfig adConfig = new MMAdConfig();
        // The SDK renders the splash into this view, so the view must already be attached when
        // load is called.
        adConfig.setSplashContainer(splashView);
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("ad-Mi", "MiSplashAgent onAdShow");
                if (param != null) {
                    param.onADShow();
                } else {
                    // On a cold start the impression is tracked as LOADSUCC; SHOW is tracked only
                    // when the splash ends.
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADSUCC, code);
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-Mi", "MiSplashAgent onAdClick");
                if (param != null) {
                    param.onClicked();
                } else {
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.CLICKED, code);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtil.i("ad-Mi", "MiSplashAgent onAdSkip");
                finish();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.i("ad-Mi", "MiSplashAgent onAdDismissed");
                finish();
            }

            @Override
            public void onError(MMAdError error) {
                LogUtil.e("ad-Mi", "MiSplashAgent onError errorCode=" + error.errorCode + ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                if (param != null) {
                    param.openFail("-20", "", "" + error.errorCode, "externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                } else {
                    // A cold-start failure is tracked twice, first as LOADDATAFAIL and then as
                    // LOADFAIL.
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, code);
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADFAIL, code);
                }
                UIConmentUtil.removeView(splashView);
            }

            // Skip and dismiss both end here; with a param the open counts as successful and then
            // closed, and on a cold start SHOW and CLOSE are tracked instead.
            private void finish() {
                if (param != null) {
                    param.openSuccess();
                    param.setStatusClosed();
                } else {
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.SHOW, code);
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.CLOSE, code);
                }
                splashAd.onDestroy();
                UIConmentUtil.removeView(splashView);
            }
        });
    }
}
