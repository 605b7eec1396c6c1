// Stand-in for the Xiaomi ad SDK's MMTemplateAd: showAd draws the ad into the template container.
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final AdInventory ad;
    private final ViewGroup container;

    public interface TemplateAdInteractionListener {
        void onAdRenderFailed();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onError(MMAdError error);

        void onAdShow();
    }

    MMTemplateAd(AdInventory ad, ViewGroup container) {
        this.ad = ad;
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        container.addView(ad.view(container.getContext(), v -> listener.onAdClicked()));
        listener.onAdLoaded();
        listener.onAdShow();
    }
}
