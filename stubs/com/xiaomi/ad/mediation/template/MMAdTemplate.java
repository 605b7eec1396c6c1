// Stand-in for the Xiaomi ad SDK's MMAdTemplate: serves the inventory's ad for its tag id.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final String tagId;

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> list);
    }

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        AdInventory.load(tagId, ad -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(ad, config.getContainer()))), listener::onTemplateAdLoadError);
    }
}
