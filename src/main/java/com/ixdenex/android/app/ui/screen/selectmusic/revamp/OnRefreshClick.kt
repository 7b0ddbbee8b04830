package com.ixdenex.android.app.ui.screen.selectmusic.revamp

/**
 * Click callback that asks the fragment's select-music view model to refresh.
 */
class OnRefreshClick(
    private val fragment: SelectMusicFragment
) : () -> Unit {

    override fun invoke() {
        selectMusicViewModelOf(fragment).refresh()
    }
}
