/*
 * Tests whether a music item's id equals the id carried by the captured favorite-change event, for
 * use as a filter over MusicUiModel items.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicFavoriteStateChangedEvent
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UserMusicEvent

internal class MatchesFavoriteEvent(private val event: UserMusicEvent) : (MusicUiModel) -> Boolean {

    /**
     * The event is cast on every call, so anything but MusicFavoriteStateChangedEvent throws
     * ClassCastException.
     */
    override fun invoke(it: MusicUiModel) =
        it.id == (event as MusicFavoriteStateChangedEvent).id
}
