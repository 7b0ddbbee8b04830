/*
 * Builds one Glide request for a drawable, adds DownscaleBlur only when asked, and binds it to the
 * view. DownscaleBlur ties its disk cache key, equals and hashCode to factor, so Glide treats two
 * blurs with the same factor as the same transformation.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Loads an in-memory [drawable] through this view's Glide request manager, with [placeholderRes]
 * while loading and [fallbackRes] for a null source; [blur] softens the image (scaled down, then
 * back up with filtering).
 */
fun ImageView.loadDrawableWithRequestManager(
    drawable: Drawable?,
    @DrawableRes placeholderRes: Int,
    @DrawableRes fallbackRes: Int,
    blur: Boolean = false
) {
    var request = Glide.with(this)
        .load(drawable)
        .placeholder(placeholderRes)
        .fallback(fallbackRes)
        .error(fallbackRes)
    if (blur) request = request.transform(DownscaleBlur())
    request.into(this)
}

internal class DownscaleBlur(private val factor: Int = 8) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A 400x300 bitmap with factor 8 shrinks to 50x37 and is enlarged back to 400x300 with
        // filtering, which gives the blur; coerceAtLeast(1) keeps tiny images from reaching a zero
        // size.
        val small = Bitmap.createScaledBitmap(
            toTransform,
            (toTransform.width / factor).coerceAtLeast(1),
            (toTransform.height / factor).coerceAtLeast(1),
            true
        )
        // The result keeps the source's size; outWidth and outHeight are not applied.
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("DownscaleBlur$factor".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is DownscaleBlur && other.factor == factor

    override fun hashCode(): Int = 31 * factor + 7
}
