/*
 * Turns an image the user picked into a square PNG in the app's cache directory. BitmapLoader
 * decodes it center-cropped to SIZE by SIZE, then ImageUtils writes the bitmap and the callback
 * receives the file path.
 */
package com.ixdenex.android.core.data.source;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.util.ImageUtils;

import java.io.File;

/** Makes a square picture (a profile photo) from an image the user picked, as a PNG in the cache. */
public class ThumbnailSource {
    public interface Callback {
        void onSaved(String path);
    }

    /**
     * Requested as both width and height from the loader, so the result is square.
     */
    private static final int SIZE = 512;

    private final BitmapLoader imageLoader;
    private final AppContext appContext;

    public ThumbnailSource(BitmapLoader imageLoader, AppContext appContext) {
        this.imageLoader = imageLoader;
        this.appContext = appContext;
    }

    public void save(Uri imageUri, final Callback callback) {
        BitmapLoader.LoadOptions options = new BitmapLoader.LoadOptions();
        options.width = SIZE;
        options.height = SIZE;
        options.scaleType = BitmapLoader.ScaleType.CENTER_CROP;
        imageLoader.load(imageUri, new BitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The current time in milliseconds in the name gives each save its own file
                // instead of overwriting the last one.
                String path = new File(appContext.getCacheDirectory(), "profile_pic_" + System.currentTimeMillis() + ".png").getPath();
                // When writing fails, the callback is not called at all, so the caller hears
                // nothing about that image.
                if (ImageUtils.saveBitmap(bitmap, path)) {
                    callback.onSaved(path);
                }
            }
        }, options);
    }
}
