package com.ixdenex.android.app.ui.screen.selectmusic.revamp

/**
 * Skip click: the fragment's select-music view model goes on without music.
 */
class OnRefreshClick(
    private val fragment: SelectMusicFragment
) : () -> Unit {

    override fun invoke() {
        SelectMusicFragment.selectMusicViewModelOf(fragment).onSkipMusicSelection()
    }
}
