/*
 * Wraps the one-time start of the mediation SDK, remembering whether it succeeded and relaying the
 * SDK's result to a caller's listener through a Handler. Once success is recorded, later init
 * calls answer success at once without calling the SDK again.
 */
package com.ad.mi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MiInitManager {
    private String tag = "MiInit";
    private boolean inited = false;
    private static MiInitManager instance;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built this
     * instance; the comment in onFailed treats that as the main thread.
     */
    private Handler handler = new Handler();


    public static MiInitManager getInstance() {
        if (null == instance) {
            instance = new MiInitManager();
        }
        return instance;
    }

    /**
     * Reads the application label from the package manager and returns an empty string if the
     * package lookup fails.
     */
    String getAppName() {
        String appName = "";
        Context ctx = SDKManager.getInstance().getApplication();
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    ctx.getPackageName(), 0);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return appName;
    }

    public void init(String appId, final IMediationConfigInitListener listener) {
        if (inited) {
            if (listener != null) {
                listener.onSuccess();
            }
            LogUtil.i("ad-Mi", tag + " xiaomi sdk has inited");
            return;
        }
        String packageName = SDKManager.getInstance().getApplication().getPackageName();
        // Debug and staging modes are switched on together, and only when running under a fixed
        // demo package name.
        boolean isDebug = TextUtils.equals(packageName, "com.xiaomi.ad.mimo_mediation.demo");
        String appName = getAppName();
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isDebug)
                .build();
        MiMoNewSdk.init(SDKManager.getInstance().getApplication(), appId, appName, sdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onFailed(final int code) {
                LogUtil.i("ad-Mi", tag + " xiaomi sdk onFailed code:" + code);
                inited = false;
                //切换主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code);
                    }
                });
            }

            @Override
            public void onSuccess() {
                LogUtil.i("ad-Mi", tag + " xiaomi sdk onSuccess");
                // The flag is set before the listener is posted, so code run from that listener
                // already sees isInited return true.
                inited = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        });
    }

    public boolean isInited() {
        return inited;
    }
}
