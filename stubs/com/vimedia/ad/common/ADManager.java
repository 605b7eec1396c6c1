// Stand-in for the vimedia host's ADManager: this host has no ad positions to close, so it only logs the call.
package com.vimedia.ad.common;

import com.vimedia.core.common.utils.LogUtil;

public class ADManager {
    private static final ADManager instance = new ADManager();

    public static ADManager getInstance() {
        return instance;
    }

    public void closeAD(String positionName) {
        LogUtil.i("ADManager", "closeAD " + positionName);
    }
}
