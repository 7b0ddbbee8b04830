/*
 * Registers a LiveData observer, bound to the view lifecycle, on the user-music view model's UI
 * events, and navigates to the UserMusic destination on an OpenUserMusic event.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavController
import app.music.navigation.navigateTo
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicItem
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

suspend fun SelectMusicFragment.observeUserMusicEvents(
    navController: NavController
) {
    val userMusicViewModel = SelectMusicFragment.userMusicViewModelOf(this)
    userMusicViewModel.uiEvents.observe(viewLifecycleOwner) { event ->
        val content = event.peekContent()
        when (content) {
            is UserMusicItem.OpenUserMusic -> if (event.getContentIfNotHandled() != null) {
                navController.navigateTo(MusicDestination.UserMusic)
            }

            else -> {}
        }
    }
}
