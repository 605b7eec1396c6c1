// Stand-in for the Xiaomi ad SDK's MMAdFeed: serves the inventory's ad for its tag id.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final String tagId;

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> list);
    }

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        AdInventory.load(tagId, ad -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(ad))), listener::onFeedAdLoadError);
    }
}
