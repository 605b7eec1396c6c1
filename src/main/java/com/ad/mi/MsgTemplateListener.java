/*
 * Receives the template load result for one param and its inflated layout. A failure reports a
 * load failure and clears any stored view. A success wraps the first returned ad in NativeAdData,
 * stores it with the agent, and hands it to the param with close and register listeners attached.
 */
package com.ad.mi;

import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.example.mediation_mimonew.R;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

class MsgTemplateListener implements MMAdTemplate.TemplateAdListener {
    final MiMsgAgent msgAgent;
    final ADParam param;
    final RelativeLayout layout;

    MsgTemplateListener(MiMsgAgent agent, final ADParam param, RelativeLayout layout) {
        this.msgAgent = agent;
        this.param = param;
        this.layout = layout;
    }

    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {
        LogUtil.e("ad-Mi", "MiMsgAgent MSG load error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
        // Code -20 marks an SDK load error, with the SDK error code and its external code and
        // message passed as separate fields.
        param.setStatusLoadFail("-20", "", String.valueOf(mmAdError.errorCode), "externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
        msgAgent.removeMsgView(param);
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        // An empty list or a null first entry is reported as a load failure with code -13. Only
        // the first ad in the list is ever used.
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            LogUtil.e("ad-Mi", "MiMsgAgentMMTemplateAd list data is null");
            param.setStatusLoadFail("-13", "MMTemplateAd list data is null", "", "");
            return;
        }
        param.onDataLoaded();
        LogUtil.i("ad-Mi", "MiMsgAgent MSG data loaded");
        MMTemplateAd templateAd = list.get(0);
        NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
        nativeAdData.setAdLogo(BitmapFactory.decodeResource(SDKManager.getInstance().getApplication().getResources(), R.drawable.mi_adlogo));
        nativeAdData.setData(templateAd);
        nativeAdData.setRenderType("model");
        nativeAdData.setMediaView(layout);
        // The data is stored before setNativeDataLoadSuccess, so a registration that follows
        // success can find it in showMsg by this param id.
        msgAgent.nativeAds.put(param.getId(), nativeAdData);
        LogUtil.i("ad-Mi", "MiMsgAgent MSG data load end");
        param.setmNativeDataColseListener(new MsgCloseListener(this));
        nativeAdData.setRegisterListener(new MsgRegisterListener(this));
        param.setNativeDataLoadSuccess(nativeAdData);
    }
}
