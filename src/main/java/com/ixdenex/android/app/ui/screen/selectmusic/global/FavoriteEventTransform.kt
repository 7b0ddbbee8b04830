/*
 * Sets the favorite flag only on the row whose id matches the given media's id.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.media.Media

private class FavoriteEventTransform(
    private val media: Media,
    private val isFavorite: Boolean
) : (MusicUiModel.Normal) -> MusicUiModel.Normal {
    override fun invoke(model: MusicUiModel.Normal): MusicUiModel.Normal {
        // For example, media id 7 with isFavorite true sets row 7's isFavorited to true, while row
        // 8 is returned as the same instance.
        return if (media.id == model.id) {
            model.copy(
                isFavorited = isFavorite
            )
        } else model
    }

}
