/*
 * Finishes a splash load once the ad's picture has been fetched, using the param, mode and agent
 * held by the FeedLoadListener that created it. Success stores the bitmap and completes the load
 * the same way as the no-image path in FeedLoadListener.
 */
package com.ad.mi;

import android.graphics.Bitmap;
import android.view.View;

import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.img.PictureLoader;
import com.vimedia.core.common.utils.LogUtil;

class SplashImageListener implements PictureLoader.PictureBitmapListener {
    final FeedLoadListener feedListener;
    final NativeAdData data;
    final View mediaView;

    SplashImageListener(FeedLoadListener feedListener, NativeAdData data, View mediaView) {
        this.feedListener = feedListener;
        this.data = data;
        this.mediaView = mediaView;
    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap) {
        data.setBigBitmap(bitmap);
        if (!feedListener.isFirst) {
            LogUtil.i("ad-Mi", "MiNativeSplash 加载图片成功");
            feedListener.param.setStatusLoadSuccess();
            feedListener.splashAgent.dataCache.put(feedListener.param.getId(), data);
        } else {
            feedListener.splashAgent.firstData = data;
            ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADSUCC, feedListener.param.getCode());
            feedListener.splashAgent.showSplash(feedListener.param, null);
        }
    }

    @Override
    public void onLoadFail(String url, String msg) {
        // A failed picture still counts as a load success when a video view exists, because the
        // splash can show the video. The ad data then has no big bitmap, and showSplash leaves the
        // image view empty.
        if (mediaView != null) {
            LogUtil.e("ad-Mi", "MiNativeSplash load image failed, mediaview is ready");
            if (!feedListener.isFirst) {
                feedListener.param.setStatusLoadSuccess();
                feedListener.splashAgent.dataCache.put(feedListener.param.getId(), data);
            } else {
                feedListener.splashAgent.firstData = data;
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADSUCC, feedListener.param.getCode());
                feedListener.splashAgent.showSplash(feedListener.param, null);
            }
        } else {
            LogUtil.e("ad-Mi", "MiNativeSplash load image failed");
            // Without video the load fails: regular params report -11, and first-launch params
            // track both data-fail and load-fail.
            if (!feedListener.isFirst) {
                feedListener.param.setStatusLoadFail("-11", "load image failed", "", "");
            } else {
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, feedListener.param.getCode());
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADFAIL, feedListener.param.getCode());
            }
        }
    }
}
