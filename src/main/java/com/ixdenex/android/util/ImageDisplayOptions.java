package com.ixdenex.android.util;

import com.ixdenex.android.media.image.BitmapLoader;

/** How the older screens' lists show their pictures. */
public final class ImageDisplayOptions {

    /** Cropped to fill the picture's view. */
    public static final BitmapLoader.LoadOptions DEFAULT = new BitmapLoader.LoadOptions();

    /** As loaded: no resizing, crop or fade. */
    public static final BitmapLoader.LoadOptions DEFAULT_OPTIONS = new BitmapLoader.LoadOptions();

    static {
        DEFAULT.crop = true;
    }

    private ImageDisplayOptions() {
    }
}
