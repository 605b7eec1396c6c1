/*
 * Receives the result of a feed ad request for a native splash and turns the first returned ad
 * into a NativeAdData. In regular mode each outcome is reported through the ADParam status
 * methods, and a ready ad is stored in the agent's dataCache under the param id. In first-launch
 * mode (isFirst) outcomes go to ADParam.splashTrack, and a ready ad is placed in the agent's
 * firstData and shown at once. When an image URL is found, finishing is handed to
 * SplashImageListener, which reads the fields kept here.
 */
package com.ad.mi;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.example.mediation_mimonew.R;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.img.PictureLoader;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

class FeedLoadListener implements MMAdFeed.FeedAdListener {
    final NativeSplashAgent splashAgent;
    /**
     * True when the param carries a non-empty "isFirst" value. It chooses between status reporting
     * and splash tracking in every branch here and in SplashImageListener.
     */
    final boolean isFirst;
    final ADParam param;
    final Activity activity;

    FeedLoadListener(NativeSplashAgent splashAgent, boolean isFirst, ADParam param, Activity activity) {
        this.splashAgent = splashAgent;
        this.isFirst = isFirst;
        this.param = param;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        LogUtil.e("ad-Mi", "MiNativeSplash load failed,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode+",errorMsg="+mmAdError.errorMessage);
        if (!isFirst) {
            param.setStatusLoadFail("-20","", "" + mmAdError.errorCode, "externalErrorCode=" + mmAdError.externalErrorCode+",errorMsg="+mmAdError.errorMessage);
        } else {
            ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
            ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADFAIL, param.getCode());
        }
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // Only the first element is used, so a list whose first entry is null is treated the same
        // as an empty one.
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            if (!isFirst) {
                param.setStatusLoadFail("-11", "MMFeedAd list is null", "", "");
            } else {
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADFAIL, param.getCode());
            }
            LogUtil.e("ad-Mi", "MiNativeSplash MMFeedAd list is null");
            return;
        }
        // Data-loaded is reported before the checks below, so a regular load can still end in a
        // -12 failure after this call.
        if (!isFirst) {
            param.onDataLoaded();
        }

        MMFeedAd mmFeedAd = list.get(0);

        NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
        nativeAdData.setData(mmFeedAd);
        // Falls back to the bundled logo drawable when the ad carries none; that drawable must be
        // a bitmap drawable for the cast to succeed.
        nativeAdData.setAdLogo(mmFeedAd.getAdLogo() != null ? mmFeedAd.getAdLogo() :
                ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
        nativeAdData.setTittle(mmFeedAd.getTitle());
        nativeAdData.setDesc(mmFeedAd.getDescription());
        nativeAdData.setIconBitmapUrl(mmFeedAd.getIcon().getUrl());
        nativeAdData.setRenderType("SignleImg");

        List<String> imgUrlList = new ArrayList<String>();
        List<MMAdImage> imgList = mmFeedAd.getImageList();
        for (MMAdImage image : imgList) {
            if (!TextUtils.isEmpty(image.getUrl())) {
                imgUrlList.add(image.getUrl());
            }
        }

        View mediaView = mmFeedAd.getVideoView(activity);
        // The ad is rejected only when all three visual sources are absent: no non-empty image
        // URL, an empty icon URL and no video view.
        if (imgUrlList.size() == 0 && TextUtils.isEmpty(mmFeedAd.getIcon().getUrl()) && mediaView == null) {
            if (!isFirst) {
                param.setStatusLoadFail("-12", "image data is null", "", "");
            } else {
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADFAIL, param.getCode());
            }
            LogUtil.e("ad-Mi", "MiNativeSplash image data is null");
            return;
        }

        // Picks the first non-empty image URL, otherwise the icon URL. For images with URLs "" and
        // "a.jpg" this gives "a.jpg"; with no images it gives the icon URL.
        String imgUrl = imgUrlList.size() > 0 ? imgUrlList.get(0) : mmFeedAd.getIcon().getUrl();

        // A video view switches the render type from the single-image value set above to video.
        // The picture is still fetched when a URL exists, so showSplash can also set the still
        // image.
        if (mediaView != null) {
            nativeAdData.setMediaView(mediaView);
            nativeAdData.setRenderType("video");
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            //加载bigPic的Bitmap
            PictureLoader.getInstance().getPictureBitmap(activity, imgUrl, 0, new SplashImageListener(this, nativeAdData, mediaView));
        } else {
            //无图片，直接返回加载结果
            if (!isFirst) {
                param.setStatusLoadSuccess();
                splashAgent.dataCache.put(param.getId(), nativeAdData);
            } else {
                splashAgent.firstData = nativeAdData;
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADSUCC, param.getCode());
                splashAgent.showSplash(param, null);
            }
        }
    }
}
