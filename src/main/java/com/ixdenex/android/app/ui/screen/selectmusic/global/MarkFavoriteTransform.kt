/*
 * Maps one song item, setting isFavorited to the requested value only on the item whose id equals
 * the media's id. Every other item passes through unchanged.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.media.Media

class MarkFavoriteTransform(
    private val media: Media,
    private val isFavorite: Boolean
) : (MusicUiModel.Normal) -> MusicUiModel.Normal {
    override fun invoke(item: MusicUiModel.Normal): MusicUiModel.Normal {
        if (item.id == media.id) {
            return item.copy(isFavorited = isFavorite)
        }
        return item
    }
}
