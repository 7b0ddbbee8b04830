/*
 * A Glide transformation that scales a bitmap to fit inside the target size while keeping its
 * aspect ratio. Its cache key, equals and hashCode depend only on the class, so every instance
 * counts as the same transformation.
 */
package com.ixdenex.android.platform.presentation.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The older screens' image fit: the image is scaled to fit inside its view, keeping its aspect
 * ratio.
 */
public class CustomBitmapTransformation extends BitmapTransformation {

    private static final byte[] ID = CustomBitmapTransformation.class.getName().getBytes(StandardCharsets.UTF_8);

    /**
     * The context is not used.
     */
    public CustomBitmapTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name's bytes serve as the disk cache key, so every instance shares the same
        // cached results.
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomBitmapTransformation;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: every instance has the same hash.
        return CustomBitmapTransformation.class.getName().hashCode();
    }
}
