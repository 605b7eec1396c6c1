// Stand-in for the Xiaomi ad SDK's IMediationConfigInitListener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onFailed(int code);

    void onSuccess();
}
