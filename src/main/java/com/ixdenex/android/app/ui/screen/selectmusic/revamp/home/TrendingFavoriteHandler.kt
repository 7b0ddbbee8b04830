/*
 * Forwards every favourite toggle to onMusicFavorited with the same music and flag, giving
 * TrendingItemContent an object it can keep in a remembered slot.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

internal class TrendingFavoriteHandler(
    private val onMusicFavorited: (MusicUiModel.Normal, Boolean) -> Unit
) : Function2<MusicUiModel.Normal, Boolean, Unit> {
    override fun invoke(music: MusicUiModel.Normal, favorited: Boolean) {
        onMusicFavorited.invoke(music, favorited)
    }
}
