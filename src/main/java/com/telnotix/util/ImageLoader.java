/*
 * Downloads an image URL on a new thread and sets the decoded bitmap on the view's thread.
 * getInstance ignores its context and always returns the one shared instance.
 */
package com.telnotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance(Context context) {
        return instance;
    }

    // Loads off the main thread; a bitmap is set only if the view still waits for that URL.
    public void display(ImageView view, String url) {
        // Tagging before the download starts lets a later display call on the same view supersede
        // this one.
        view.setTag(url);
        new Thread(() -> {
            try {
                InputStream in = new URL(url).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                view.post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // A failed download is only logged, and the view keeps its current image.
                e.printStackTrace();
            }
        }).start();
    }
}
