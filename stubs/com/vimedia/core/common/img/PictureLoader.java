// Stand-in for the vimedia host's PictureLoader: reads the URL (file: URLs too) into a Bitmap.
package com.vimedia.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PictureLoader {
    private static final PictureLoader instance = new PictureLoader();

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String msg);
    }

    public static PictureLoader getInstance() {
        return instance;
    }

    public void getPictureBitmap(Context context, String url, int type, PictureBitmapListener listener) {
        Bitmap bitmap;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            listener.onLoadFail(url, e.toString());
            return;
        }
        if (bitmap != null) {
            listener.onLoadSuccess(url, bitmap);
        } else {
            listener.onLoadFail(url, "not a picture");
        }
    }
}
