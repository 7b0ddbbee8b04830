/*
 * Adapts a favorite callback into a function object with the same signature. Each invoke passes
 * the music and the boolean value to the wrapped callback unchanged, with no filtering.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

internal class MusicFavoritedHandler(
    private val onMusicFavorited: (MusicUiModel.Normal, Boolean) -> Unit
) : (MusicUiModel.Normal, Boolean) -> Unit {
    override fun invoke(
        music: MusicUiModel.Normal,
        value: Boolean
    ) {
        onFavorited(music, value)
    }

    private fun onFavorited(
        music: MusicUiModel.Normal,
        value: Boolean
    ) {
        onMusicFavorited.invoke(music, value)
    }
}
