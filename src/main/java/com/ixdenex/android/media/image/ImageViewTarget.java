package com.ixdenex.android.media.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded bitmap in an image view, if the view is still there.
 */
public class ImageViewTarget implements BitmapLoader.Callback {

    private final WeakReference<ImageView> view;

    public ImageViewTarget(ImageView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        ImageView imageView = view.get();
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
