/*
 * Listens to the unfavorite options menu for one fixed media item. An unfavorite click calls the
 * fragment view model's unlikeClip with that same media.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.domain.entity.media.Media

class CarouselActionListener(
    private val fragment: ImageCarouselViewFragment,
    private val media: Media
) : UnfavoriteOptionsMenu.OptionsClickListener {
    override fun onUnfavoriteClick() {
        fragment.viewModel.unlikeClip(media)
    }

    override fun onOtherOptionClick() {

    }
}
