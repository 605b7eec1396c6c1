// Stand-in for the MiMo ad service behind the Xiaomi ad SDK: it serves the ads of an inventory file,
// -Dmimo.ads (default stubs/mimo-ads.properties): TAG.title, TAG.desc, TAG.icon and TAG.image (URLs), TAG.video=true.
// A shown ad is a plain view; a click on it reports a click.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import java.util.function.Consumer;

public class AdInventory {
    private static final int NO_AD = 1;
    private final Properties ads;
    private final String tagId;

    private AdInventory(Properties ads, String tagId) {
        this.ads = ads;
        this.tagId = tagId;
    }

    private static AdInventory find(String tagId) {
        Properties ads = new Properties();
        try (Reader in = new FileReader(System.getProperty("mimo.ads", "stubs/mimo-ads.properties"))) {
            ads.load(in);
        } catch (IOException e) {
            return null;
        }
        for (String key : ads.stringPropertyNames()) {
            if (key.startsWith(tagId + ".")) {
                return new AdInventory(ads, tagId);
            }
        }
        return null;
    }

    /** Serves the ad for this tag id, or a load error when the inventory has none. */
    public static void load(String tagId, Consumer<AdInventory> onLoaded, Consumer<MMAdError> onError) {
        AdInventory ad = find(tagId);
        if (ad == null) {
            onError.accept(new MMAdError(NO_AD, "no ad for tag id " + tagId));
        } else {
            onLoaded.accept(ad);
        }
    }

    public String get(String key) {
        return ads.getProperty(tagId + "." + key);
    }

    /** The ad as a plain view with its title. */
    public View view(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(get("title"));
        view.setOnClickListener(onClick);
        return view;
    }

    /** The view that closes (or skips) an ad. */
    public static View closeView(Context context, View.OnClickListener onClose) {
        TextView view = new TextView(context);
        view.setText("X");
        view.setContentDescription("close");
        view.setOnClickListener(onClose);
        return view;
    }

    /** Shows the ad full screen on the activity, with a close view that takes it down. */
    public View showFullScreen(Activity activity, View.OnClickListener onClick, final View.OnClickListener onClose) {
        final FrameLayout layer = new FrameLayout(activity);
        layer.addView(view(activity, onClick));
        layer.addView(closeView(activity, v -> {
            remove(layer);
            onClose.onClick(v);
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
