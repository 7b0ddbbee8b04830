package com.ixdenex.android.util;

import com.ixdenex.android.media.image.BitmapLoader;

/** How the older screens load their pictures. */
public final class ImageDisplayOptions {

    /** As loaded: no resizing, crop or fade. */
    public static final BitmapLoader.LoadOptions DEFAULT_OPTIONS = new BitmapLoader.LoadOptions();

    private ImageDisplayOptions() {
    }
}
