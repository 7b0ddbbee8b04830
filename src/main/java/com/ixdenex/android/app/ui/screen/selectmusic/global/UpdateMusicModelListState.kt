/*
 * Builds the next discovery state by replacing its four music lists (favorites, recommended,
 * featured and trending) with the given ones and keeping every other field of the current state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicDiscoveryState
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

private class UpdateMusicModelListState(
    private val recommendedSongs: List<MusicUiModel>,
    private val currentState: MusicDiscoveryState,
    private val favoriteSongs: List<MusicUiModel>,
    private val featuredMusicList: List<MusicUiModel>,
    private val trendingMusicList: List<MusicUiModel>
) : () -> MusicDiscoveryState {
    override fun invoke(): MusicDiscoveryState {
        // The constructor takes recommended first and favorites third, unlike the field order
        // here, so positional callers must follow the constructor's order.
        return currentState.copy(
            favoritesSongList = favoriteSongs,
            recommendedSongList = recommendedSongs,
            featuredMusicList = featuredMusicList,
            trendingMusicList = trendingMusicList
        )
    }

}
