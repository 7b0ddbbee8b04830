package com.ixdenex.android.app.util.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for Glide requests of the app (the generated-API form of Glide.with), so the
 * components of [IxdenexGlideModule] are used.
 */
object GlideRequestFactory {
    fun with(context: Context): RequestManager = Glide.with(context)

    fun create(context: Context): RequestManager = with(context)
}
