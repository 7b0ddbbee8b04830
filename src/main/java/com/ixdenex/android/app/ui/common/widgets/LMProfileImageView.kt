/*
 * Image view that shows a profile image from a URL, with an optional enhanced path. When the
 * "huawei_hiai_engine" preference is on, the URL is first decoded into an ARGB_8888 bitmap at the
 * super-resolution size and passed through SuperResolutionHelper, and the result bitmap is
 * displayed. Otherwise the URL goes straight to loadImage, which builds a request for this view
 * with the grey placeholder drawable.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DecodeFormat
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getAppPreferences
import com.ixdenex.android.app.util.BitmapLoader
import com.ixdenex.android.app.util.ImageSize
import com.ixdenex.android.app.util.IxdenexHuaweiHiAiUtils
import com.ixdenex.android.app.util.SuperResolutionHelper

open class LMProfileImageView : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun loadImage(data: Any?) {
        val imageLoader = coil.a.b()
        val request = coil.request.c(context, imageLoader.a())
            .w(data)
            .z(this)
            .y(R.drawable.common_placeholder_grey)
            .x(R.drawable.common_placeholder_grey)
            .u(coil.i.a())
            .v()
        imageLoader.b(request)
    }

    fun setImageUrl(url: String?) {
        if (getAppPreferences().getBoolean("huawei_hiai_engine", false)) {
            // With the flag on, a null URL loads nothing and leaves the current image as it is.
            url?.let {
                BitmapLoader.loadBitmap(context, it, ImageSize(IxdenexHuaweiHiAiUtils.SUPER_RESOLUTION_WIDTH.value, IxdenexHuaweiHiAiUtils.SUPER_RESOLUTION_LENGTH.value), DecodeFormat.PREFER_ARGB_8888, object : BitmapLoader.Callback {
                    override fun onBitmapLoaded(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            val result = SuperResolutionHelper.process(context, bitmap)
                            // If the helper returns null, no load happens and the view keeps
                            // whatever it showed before.
                            result?.let { result ->
                                this@LMProfileImageView.loadImage(result.bitmap)
                            }
                        } else {
                            // If decoding fails, the view falls back to loading the plain URL.
                            loadImage(url)
                        }
                    }
                })
            }
        } else {
            // With the flag off, even a null URL is passed on, so the request gets null data.
            loadImage(url)
        }
    }
}
