// Stand-in for the Xiaomi ad SDK's MMFeedAd: the inventory's title, desc, icon, image and video;
// registerView reports it shown and reports clicks on the views it is given.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdInventory;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final AdInventory ad;
    private List<View> clickViews = Collections.emptyList();

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoLoaded(int width);

        void onProgressUpdate(long nowProgress, long totalProgress);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);
    }

    MMFeedAd(AdInventory ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.get("title");
    }

    public String getDescription() {
        return ad.get("desc");
    }

    /** The inventory has no logos: the adapter shows its own. */
    public Bitmap getAdLogo() {
        return null;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(ad.get("icon"));
    }

    public List<MMAdImage> getImageList() {
        String image = ad.get("image");
        return image == null ? Collections.<MMAdImage>emptyList() : Collections.singletonList(new MMAdImage(image));
    }

    public View getVideoView(Context context) {
        return Boolean.parseBoolean(ad.get("video")) ? ad.view(context, null) : null;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews, List<View> creativeViews,
                             FrameLayout.LayoutParams logoParams, final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }
}
