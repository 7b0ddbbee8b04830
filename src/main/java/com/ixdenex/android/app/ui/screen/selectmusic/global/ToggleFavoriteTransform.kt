/*
 * Reverts a favorite change on the song whose id equals the media's id by setting isFavorited to
 * the opposite of isFavorite, e.g. false after a failed favorite.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.media.Media

class ToggleFavoriteTransform(
    private val media: Media,
    private val isFavorite: Boolean
) : (MusicUiModel.Normal) -> MusicUiModel.Normal {
    override fun invoke(item: MusicUiModel.Normal): MusicUiModel.Normal {
        if (item.id == media.id) {
            return item.copy(isFavorited = !isFavorite)
        }
        return item
    }
}
