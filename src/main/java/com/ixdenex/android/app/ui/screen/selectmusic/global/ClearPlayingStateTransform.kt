/*
 * Returns a copy of a normal music row with isPlaying set to false and every other field
 * unchanged.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

private object ClearPlayingStateTransform : (MusicUiModel.Normal) -> MusicUiModel.Normal {
    override fun invoke(model: MusicUiModel.Normal): MusicUiModel.Normal {
        return model.copy(isPlaying = false)
    }

}
