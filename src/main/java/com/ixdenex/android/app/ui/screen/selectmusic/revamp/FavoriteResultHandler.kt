package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvent

class FavoriteResultHandler(
    private val fragment: SelectMusicFragment
) : (PlaylistNavigation) -> Unit {

    override fun invoke(it: PlaylistNavigation) {
        // An update refreshes the list, a failure goes through the draft-error event, and other
        // playlist navigation results are ignored.
        when (it) {
            is FavoriteResult.Updated -> selectMusicViewModelOf(fragment).refresh()
            is FavoriteResult.Failed -> selectMusicViewModelOf(fragment)
                .onEvent(SelectMusicEvent.ProcessDraftError(it.error))
            else -> Unit
        }
    }
}
