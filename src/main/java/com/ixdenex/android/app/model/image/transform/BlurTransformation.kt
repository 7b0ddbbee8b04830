package com.ixdenex.android.app.model.image.transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * The preview image of an entry turned by [rotation] degrees, as its video is shown (the blur
 * itself is drawn by the blurring image view that shows it).
 */
class BlurTransformation(context: Context, private val rotation: Float) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.rotateImage(toTransform, rotation.toInt())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation$rotation".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.rotation == rotation

    override fun hashCode(): Int = rotation.hashCode()
}
