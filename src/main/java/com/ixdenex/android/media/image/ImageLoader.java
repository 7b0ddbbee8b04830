package com.ixdenex.android.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The older screens' image loader: Glide loads the picture (sized and cropped as the options say)
 * and hands the bitmap to the callback. A null address loads nothing.
 */
public class ImageLoader implements BitmapLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(String url, Callback callback, LoadOptions options) {
        if (url == null) return;
        into(Glide.with(context).asBitmap().load(url), callback, options);
    }

    @Override
    public void load(Uri uri, Callback callback, LoadOptions options) {
        if (uri == null) return;
        into(Glide.with(context).asBitmap().load(uri), callback, options);
    }

    private void into(RequestBuilder<Bitmap> request, final Callback callback, final LoadOptions options) {
        if (options != null) {
            if (options.width > 0 && options.height > 0) {
                request = request.override(options.width, options.height);
            }
            if (options.scaleType == ScaleType.CENTER_CROP || options.crop) {
                request = request.centerCrop();
            } else if (options.scaleType == ScaleType.FIT_CENTER) {
                request = request.fitCenter();
            }
            if (options.placeholderRes != 0) {
                request = request.placeholder(options.placeholderRes);
            }
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (options != null && options.blur && options.blurRadius > 1) {
                    // shrunk by the radius and drawn back at full size with filtering
                    Bitmap small = Bitmap.createScaledBitmap(resource, Math.max(1, resource.getWidth() / options.blurRadius),
                            Math.max(1, resource.getHeight() / options.blurRadius), true);
                    resource = Bitmap.createScaledBitmap(small, resource.getWidth(), resource.getHeight(), true);
                }
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
