/*
 * Loads native feed ads and shows them as a full-screen splash with an app header, title,
 * description, image or video, and a countdown skip button. loadSplash hands the request to
 * FeedLoadListener, which, through SplashImageListener when a picture is needed, leaves the
 * finished NativeAdData in dataCache under the param id. In first-launch mode it puts the data in
 * firstData instead and calls showSplash directly. showSplash builds the view and starts the
 * countdown when the SDK reports the ad shown. Countdown finish, skip click, missing activity and
 * missing data all go through closeSplash, which cancels the timer, destroys the feed ad and
 * removes the view.
 */
package com.ad.mi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mediation_mimonew.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.NotchUtil;
import com.vimedia.core.kinetic.config.ConfigVigame;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeSplashAgent {
    /**
     * Ready ads for regular splashes, keyed by ADParam id. The load listeners write them,
     * showSplash reads them and closeSplash removes them.
     */
    SparseArray<NativeAdData> dataCache = new SparseArray<>();
    /**
     * Holds at most one first-launch ad; showSplash clears it as soon as it reads it.
     */
    NativeAdData firstData;
    private RelativeLayout splashView;
    private MMFeedAd feedAd;
    private TextView skipView;
    private View customSplashView;
    private CountDownTimer skipTimer;
    /**
     * Guards the skip button so that repeated taps report and close only once; it is reset for
     * every new splash.
     */
    private boolean skipped;

    /**
     * 创建倒计时并设置开屏展示时间
     *
     * @param param      广告参数
     * @param millis     开屏展示时间
     */
    private void startCountdown(final ADParam param, long millis) {
        // Cancelling any previous timer keeps an older splash from finishing and closing the new
        // one.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        // Ticks every 100 ms, and the label shows whole seconds plus one. With 4000 ms, a tick at
        // 3950 shows 4 and a tick at 950 shows 1.
        skipTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if(skipView!=null) {
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setText("跳过" + (second + 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                LogUtil.i("ad-Mi", "MiNativeSplash 开屏倒计时结束");
                // A param without an "isFirst" value is a regular splash, so a full countdown
                // counts as a successful open; first-launch splashes only track the show event.
                if (TextUtils.isEmpty(param.getValue("isFirst"))) {
                    param.openSuccess();
                } else {
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.SHOW, param.getCode());
                }
                closeSplash(param);
            }
        };
    }

    /**
     * 释放广告资源,广告关闭
     *
     * @param param
     */
    public void closeSplash(ADParam param) {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
        // Regular splashes mark the param closed and drop their cached data, skipping the cache
        // removal for a negative id. First-launch splashes track the close and clear firstData.
        if (TextUtils.isEmpty(param.getValue("isFirst"))) {
            param.setStatusClosed();
            if (param.getId() >= 0) {
                dataCache.remove(param.getId());
            }
        } else {
            ADParam.splashTrack("Mi", ADParam.EVENTStatus.CLOSE, param.getCode());
            firstData = null;
        }
        LogUtil.i("ad-Mi", "MiNativeSplash closeSplash");
        UIConmentUtil.removeView(splashView);
    }

    /**
     * 获取信息流广告
     *
     * @param param   广告参数
     */
    public void loadSplash(final ADParam param) {
        LogUtil.i("ad-Mi", "MiNativeSplash start load splash id:" + param.getId());
        final Activity activity = SDKManager.getInstance().getCurrentActivity();
        // The feed is created for the current activity, which FeedLoadListener also keeps for the
        // logo drawable and the video view. The config is left at its defaults.
        MMAdFeed adFeed = new MMAdFeed(activity, param.getCode());
        MMAdConfig adConfig = new MMAdConfig();
        final boolean isFirst = !TextUtils.isEmpty(param.getValue("isFirst"));
        adFeed.load(adConfig, new FeedLoadListener(this, isFirst, param, activity));
    }

    /**
     * 展示信息流广告
     *
     * @param param      广告参数
     * @param container  广告容器
     */
    public void showSplash(final ADParam param, ADContainer container) {
        final boolean isFirst = !TextUtils.isEmpty(param.getValue("isFirst"));
        // First-launch splashes arrive from the load listeners with a null container, so the
        // current activity is used instead.
        Activity activity = container != null ? container.getActivity() : SDKManager.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtil.e("ad-Mi", "MiNativeSplash activity is null");
            if (isFirst) {
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
            } else {
                param.openFail("-14","activity is null", "", "");
            }
            closeSplash(param);
            return;
        }
        final NativeAdData data = !isFirst ? dataCache.get(param.getId()) : firstData;
        // firstData is consumed here whether or not it is null, so a stored first-launch ad can be
        // shown at most once.
        if (isFirst) firstData = null;
        if (data == null) {
            LogUtil.e("ad-Mi", "MiNativeSplash NativeAdData is null");
            if (isFirst) {
                ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
            } else {
                param.openFail("-10","NativeAdData is null", "", "");
            }
            closeSplash(param);
            return;
        }

        LogUtil.i("ad-Mi", "MiNativeSplash create natsplash and open");
        // Per-splash state is reset and any previous splash view is removed before inflating a new
        // one, because these fields are shared across splashes.
        skipped = false;
        feedAd = (MMFeedAd) data.getData();
        if (splashView != null) {
            UIConmentUtil.removeView(splashView);
        }
        splashView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.mi_native_splash, null);
        TextView appTitle = splashView.findViewById(R.id.app_title);
        TextView appDesc = splashView.findViewById(R.id.app_desc);
        ImageView appIcon = splashView.findViewById(R.id.app_icon);
        skipView = splashView.findViewById(R.id.skip_view);
        ImageView imgPic = splashView.findViewById(R.id.img_pic);
        FrameLayout mediaLayout = splashView.findViewById(R.id.media_layout);
        TextView tvDesc = splashView.findViewById(R.id.tv_desc);
        TextView tvTitle = splashView.findViewById(R.id.tv_title);
        LinearLayout splashContainer = splashView.findViewById(R.id.splash_container);
        // The header shows this app's own name, version and icon from PackageManager; a lookup
        // failure only leaves the header unfilled.
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appTitle.setText(activity.getResources().getString(labelRes));  //应用名称
            appDesc.setText(packageInfo.versionName);  //版本信息
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));  //应用图标
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipped) {
                    return;
                }
                skipped = true;
                LogUtil.i("ad-Mi", "MiNativeSplash 跳过开屏");
                if (isFirst) {
                    ADParam.splashTrack("Mi", ADParam.EVENTStatus.SHOW, param.getCode());
                } else {
                    param.openSuccess();
                }
                closeSplash(param);
            }
        });
        tvTitle.setText(!TextUtils.isEmpty(data.getTitle()) ? data.getTitle() : "");
        tvDesc.setText(!TextUtils.isEmpty(data.getDesc()) ? data.getDesc() : "");
        // On a notch screen the skip button's top margin grows by the status bar height, e.g. 20
        // px plus 80 px becomes 100 px.
        if (NotchUtil.hasNotchMi(activity)) {
            int topPaddingHeight = NotchUtil.getStatusBarHeight(activity);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipView.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin + topPaddingHeight;
            skipView.setLayoutParams(layoutParams);
        }
        // The button stays hidden until the first countdown tick makes it visible.
        skipView.setVisibility(View.GONE);

        // A regular splash goes into the caller's container. A first-launch splash, whose
        // container is null, is added to the shared splash layout, with an optional custom cover
        // view on top until the ad is shown.
        if (!isFirst) {
            container.addADView(splashView, "splash");
        } else {
            customSplashView = ConfigVigame.getInstance().createSplashView(SDKManager.getInstance().getCurrentActivity(), false);
            if (customSplashView != null) {
                splashView.addView(customSplashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            SDKManager.getInstance().getLayout("splash").addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The timer must exist before registerView, because onAdShown starts it; 4000 ms is the
        // splash length.
        startCountdown(param,4000);
        if (data.getBigBitmap() != null) {
            imgPic.setImageBitmap(data.getBigBitmap());
        }
        if (data.getMediaView() != null) {
            //如果是视频类型，添加视频View
            mediaLayout.addView(data.getMediaView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // The whole splash view is registered as the single click view.
        List<View> clickViewList = new ArrayList<View>();
        clickViewList.add(splashView);

        feedAd.registerView(activity, splashView, splashView, clickViewList, clickViewList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT),
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd ad) {
                        LogUtil.i("ad-Mi", "MiNativeSplash onAdClicked");
                        if (!isFirst) {
                            param.onClicked();
                        } else {
                            ADParam.splashTrack("Mi", ADParam.EVENTStatus.CLICKED, param.getCode());
                        }
                    }

                    @Override
                    public void onAdError(MMFeedAd ad, MMAdError error) {
                        LogUtil.e("ad-Mi", "MiNativeSplash errorCode=" + error.errorCode + ",externalErrorCode=" + error.externalErrorCode+",errorMsg="+error.errorMessage);
                        if (!isFirst) {
                            param.setStatusLoadFail("-20","", "" + error.errorCode, "externalErrorCode=" + error.externalErrorCode+",errorMsg="+error.errorMessage);
                        } else {
                            ADParam.splashTrack("Mi", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
                        }
                    }

                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        LogUtil.i("ad-Mi", "MiNativeSplash onAdShown");
                        // The countdown runs from the moment the SDK reports the ad shown, not
                        // from when the view was added.
                        skipTimer.start();
                        if (!isFirst) {
                            param.onADShow();
                        }
                        // Removes the custom cover placed over first-launch splashes now that the
                        // ad is visible.
                        if(customSplashView != null)
                            UIConmentUtil.removeView(customSplashView);
                    }
                },
                new MMFeedAd.FeedAdVideoListener() {
                    @Override
                    public void onVideoLoaded(int width) {

                    }

                    @Override
                    public void onProgressUpdate(long nowProgress, long totalProgress) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(MMAdError error) {

                    }
                }
        );
    }

}
