/*
 * Loads and shows template feed ads for the yuans type. loadMsg moves to the UI thread, builds a
 * template request for the param's code and inflates a layout with a close button.
 * MsgTemplateListener then stores the loaded ad in nativeAds by param id. When the host registers
 * the ad into a view group, MsgRegisterListener records that group in containerViews and calls
 * showMsg. Closing hands the group to removeView and drops its entry.
 */
package com.ad.mi;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mediation_mimonew.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.ThreadUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class MiMsgAgent {
    /**
     * Loaded ads keyed by param id; showMsg reads from this map, so an entry must exist before it
     * is called.
     */
    SparseArray<NativeAdData> nativeAds = new SparseArray<>();
    /**
     * View groups the ads were registered into, keyed by param id, so a close can find the right
     * view.
     */
    SparseArray<ViewGroup> containerViews = new SparseArray<ViewGroup>();

    public void closeMsg(ADParam param) {
        removeMsgView(param);
    }

    /**
     * Forwards the template ad's callbacks to the param. A render failure reports an open failure
     * with code -10. An error reports -20, with the SDK error code and the external code and
     * message passed separately. A shown ad reports onADShow.
     */
    void showMsg(final ADParam param, final ViewGroup vg) {
        NativeAdData nativeAdData = nativeAds.get(param.getId());
        final MMTemplateAd mmTemplateAd = (MMTemplateAd) nativeAdData.getData();
        mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdRenderFailed() {

                LogUtil.e("ad-Mi", "MiMsgAgent MSG open on Ad render fail");
                param.openFail("-10", "MSG open on Ad render fail", "", "");
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("ad-Mi", "MiMsgAgent MSG clicked");
                param.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.i("ad-Mi", "MiMsgAgent MSG close");
                param.openSuccess();
            }

            @Override
            public void onAdLoaded() {//信息流模板广告加载成功回调
                LogUtil.i("ad-Mi", "MiMsgAgent MSG open on Ad loaded");
                param.setStatusLoadSuccess();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtil.e("ad-Mi", "MiMsgAgent MSG open error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                param.openFail("-20", "", String.valueOf(mmAdError.errorCode), "externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-Mi", "MiMsgAgent MSG opened");

                param.onADShow();
            }
        });
    }


    public void openMsg(ADParam param, ADContainer container) {
    }

    public boolean initMsg(String... args) {
        return true;
    }


    /**
     * A null param is ignored. Otherwise the view stored for its id goes to
     * UIConmentUtil.removeView and the map entry is dropped, so a second close finds no view.
     */
    void removeMsgView(ADParam param) {
        LogUtil.i("ad-Mi", "MiMsgAgent closeMsg");
        if (param != null) {
            ViewGroup vg = containerViews.get(param.getId());
            UIConmentUtil.removeView(vg);
            containerViews.remove(param.getId());
        }
    }

    /**
     * Template loading runs on the UI thread because it creates views from the current activity.
     */
    public void loadMsg(final ADParam param) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTemplate(param);
            }
        });
    }

    void loadTemplate(final ADParam param) {
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        final MMAdTemplate mmAdTemplate = new MMAdTemplate(activity, param.getCode());
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = -1;
        adConfig.imageHeight = -1;
        final FrameLayout adContainer = new FrameLayout(activity);

        // The inflated layout wraps the SDK's container together with a close button, and it later
        // becomes the media view of the native data.
        RelativeLayout msgLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.mi_native_m_msg, null);
        FrameLayout container = msgLayout.findViewById(R.id.msg_container);
        container.addView(adContainer);
        ImageView imgClose = msgLayout.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing close only marks the param's native data as closed; this handler
                // removes no view itself.
                param.setNativeDataClosedStatus();
            }
        });
        adConfig.setTemplateContainer(adContainer);
        adConfig.setBannerActivity(activity);
        mmAdTemplate.load(adConfig, new MsgTemplateListener(this, param, msgLayout));
    }
}
