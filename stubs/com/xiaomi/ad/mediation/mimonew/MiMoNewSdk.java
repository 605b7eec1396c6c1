// Stand-in for the Xiaomi ad SDK's MiMoNewSdk: init succeeds for a non-empty app id and fails otherwise.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static final int INVALID_APP_ID = -1;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(INVALID_APP_ID);
        } else {
            listener.onSuccess();
        }
    }
}
