// Stand-in for the Xiaomi ad SDK's MMBannerAd: show draws the ad into its container, which must be on screen.
package com.xiaomi.ad.mediation.bannerad;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdInventory;

public class MMBannerAd {
    private static final int NOT_ON_SCREEN = 2;
    private final AdInventory ad;
    private final ViewGroup container;
    private View view;

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdShow();

        void onAdRenderFail(int code, String msg);
    }

    MMBannerAd(AdInventory ad, ViewGroup container) {
        this.ad = ad;
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        if (!container.isAttachedToWindow()) {
            listener.onAdRenderFail(NOT_ON_SCREEN, "banner container is not on screen");
            return;
        }
        view = ad.view(container.getContext(), v -> listener.onAdClicked());
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        AdInventory.remove(view);
    }
}
