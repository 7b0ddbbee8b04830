/*
 * Delegates to the fragment's user-music view model to handle user-music navigation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

class ReloadUserMusic(
    private val fragment: SelectMusicFragment
) : () -> Unit {

    override fun invoke() {
        SelectMusicFragment.userMusicViewModelOf(fragment).handleUserMusicNavigation()
    }
}
