/*
 * Binds an already inflated carousel screen view to its generated ScreenImageCarouselBinding
 * without inflating anything new.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.view.View
import com.ixdenex.android.databinding.ScreenImageCarouselBinding

object ImageCarouselViewBinder {
    fun bindView(view: View): ScreenImageCarouselBinding {
        return ScreenImageCarouselBinding.bind(view)
    }
}
