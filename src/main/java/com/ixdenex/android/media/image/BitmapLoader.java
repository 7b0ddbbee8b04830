/*
 * Declares how the app asks for an image: a URL string or an Android Uri plus a LoadOptions bag,
 * with the decoded Bitmap handed back through Callback.onLoaded rather than returned.
 */
package com.ixdenex.android.media.image;

import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {
    interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    class LoadOptions {
        public int width;
        public int height;
        /**
         * Unlike width and height, which start at 0, both max bounds start at -1.
         */
        public int maxWidth = -1;
        public int maxHeight = -1;
        public ScaleType scaleType;
        public boolean rotate = false;
        public float aspectRatio = 0;
        public int placeholderRes;
        public boolean crop;
        public boolean fadeIn;
        /** Blurred, by about this many pixels. */
        public boolean blur;
        public int blurRadius;
    }

    enum ScaleType {
        CENTER_CROP, FIT_CENTER
    }

    void load(String url, Callback callback, LoadOptions options);

    void load(Uri uri, Callback callback, LoadOptions options);
}
