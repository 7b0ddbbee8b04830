package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvent

class FavoriteResultHandler(
    private val fragment: SelectMusicFragment
) : (PlaylistNavigation) -> Unit {

    override fun invoke(it: PlaylistNavigation) {
        // A finalised song (Dismissed) finalises the selection, a failure goes through the
        // draft-error event, and other playlist navigation results are ignored.
        when (it) {
            is FavoriteResult.Dismissed -> SelectMusicFragment.selectMusicViewModelOf(fragment).finalizeSelection()
            is FavoriteResult.Error -> SelectMusicFragment.selectMusicViewModelOf(fragment)
                .handleDraftProcessingError(SelectMusicEvent.ProcessDraftError(it.error))
            else -> Unit
        }
    }
}
