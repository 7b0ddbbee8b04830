/*
 * Marks a row as playing exactly when its id equals the id of the event's media, and clears the
 * flag on every other row.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.player.util.MusicPlayerEvent

private class PlayerEventTransform(private val event: MusicPlayerEvent) :
    (MusicUiModel.Normal) -> MusicUiModel.Normal {
    override fun invoke(model: MusicUiModel.Normal): MusicUiModel.Normal {
        return model.copy(
            isPlaying = event.media?.id == model.id
        )
    }

}
