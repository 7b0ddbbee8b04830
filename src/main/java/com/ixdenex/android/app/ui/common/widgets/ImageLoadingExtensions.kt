package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads [url] into the image view with Glide. [thumbnailUrl], when given, is shown while the full
 * image loads. Placeholder/error are drawable resources; a null [transformation] keeps the image
 * as it is; [blur] softens it (as loadDrawableWithRequestManager does).
 */
fun ImageView.loadImage(
    url: String?,
    thumbnailUrl: String? = null,
    @DrawableRes placeholder: Int? = null,
    @DrawableRes error: Int? = null,
    transformation: Transformation<Bitmap>? = null,
    requestOptions: RequestOptions? = null,
    requestListener: RequestListener<Drawable>? = null,
    blur: Boolean = false
) {
    var request: RequestBuilder<Drawable> = Glide.with(this).load(url)
    if (thumbnailUrl != null) {
        request = request.thumbnail(Glide.with(this).load(thumbnailUrl))
    }
    request.applyCommon(placeholder, error, transformation, requestOptions, requestListener)
        .applyBlur(blur, transformation).into(this)
}

/**
 * Loads [url], showing [placeholderRes] while loading and [errorRes] when it fails or [url] is
 * empty.
 */
fun ImageView.loadUrlWithFallback(
    url: String?,
    @DrawableRes placeholderRes: Int? = R.drawable.common_placeholder_grey,
    @DrawableRes errorRes: Int? = R.drawable.common_placeholder_grey,
    transformation: Transformation<Bitmap>? = null,
    options: RequestOptions? = null,
    requestListener: RequestListener<Drawable>? = null,
    fallback: String? = null,
    blur: Boolean = false
) {
    var request = Glide.with(this).load(url?.takeIf { it.isNotEmpty() })
    if (errorRes != null) {
        request = request.fallback(errorRes)
    }
    if (fallback != null) {
        request = request.error(Glide.with(this).load(fallback))
    }
    request.applyCommon(placeholderRes, errorRes, transformation, options, requestListener)
        .applyBlur(blur, transformation).into(this)
}

/** Loads the drawable resource [resId] into this view. */
fun ImageView.loadResourceImage(@DrawableRes resId: Int) {
    Glide.with(this).load(resId).into(this)
}

/** A round profile picture, with the profile placeholder while loading or when there is none. */
fun ImageView.loadProfileImage(url: String?) {
    Glide.with(this)
        .load(url?.takeIf { it.isNotEmpty() })
        .placeholder(R.drawable.ic_profile_placeholder)
        .error(R.drawable.ic_profile_placeholder)
        .fallback(R.drawable.ic_profile_placeholder)
        .transform(CircleCrop())
        .into(this)
}

@JvmName("loadProfileImageInto")
fun loadProfileImage(imageView: ImageView, url: String?) = imageView.loadProfileImage(url)

/** Loads [url] over a plain grey colour until the image arrives (and when it fails). */
fun ImageView.loadImageWithColorPlaceholder(url: String?) {
    val placeholder = ColorDrawable(ContextCompat.getColor(context, android.R.color.darker_gray))
    Glide.with(this)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}

/** Downloads the image at this url as a bitmap (off the main thread). */
suspend fun String.loadBitmap(context: Context): Bitmap = withContext(Dispatchers.IO) {
    Glide.with(context).asBitmap().load(this@loadBitmap).submit().get()
}

/** With [blur], the image is also softened (DownscaleBlur, after [transformation] if there is one). */
private fun RequestBuilder<Drawable>.applyBlur(
    blur: Boolean,
    transformation: Transformation<Bitmap>?
): RequestBuilder<Drawable> =
    if (blur) transform(*listOfNotNull(transformation, DownscaleBlur()).toTypedArray()) else this

private fun RequestBuilder<Drawable>.applyCommon(
    placeholder: Int?,
    error: Int?,
    transformation: Transformation<Bitmap>?,
    requestOptions: RequestOptions?,
    requestListener: RequestListener<Drawable>?
): RequestBuilder<Drawable> {
    var request = this
    if (placeholder != null) request = request.placeholder(placeholder)
    if (error != null) request = request.error(error)
    if (transformation != null) request = request.transform(transformation)
    if (requestOptions != null) request = request.apply(requestOptions)
    if (requestListener != null) request = request.listener(requestListener)
    return request
}
