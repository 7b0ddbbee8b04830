/*
 * Rewrites a music item so its favorite flag equals the one carried by the captured event. It is
 * meant as a transform over MusicUiModel items.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UserMusicEvent

internal class ApplyFavoriteToMusic(private val event: UserMusicEvent) : (MusicUiModel) -> MusicUiModel {

    /**
     * Both casts are unchecked: a non-Normal item or any event other than
     * MusicFavoriteStateChangedEvent throws ClassCastException.
     */
    override fun invoke(it: MusicUiModel) =
        (it as MusicUiModel.Normal).copy(isFavorited = (event as MusicFavoriteStateChangedEvent).isFavorited)
}
