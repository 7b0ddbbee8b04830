/*
 * Compose content for the local music destination. It shows UserMusicScreen on the fragment's user
 * music view model.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LocalMusicRenderer(
    private val fragment: SelectMusicFragment,
    private val composeNavController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        val userMusicViewModel = SelectMusicFragment.userMusicViewModelOf(fragment)
        // Three callbacks are wired here. Back goes through LocalNavigateToMusicDestination.
        // Opening an album or artist category goes through AlbumSelectionHandler, which loads that
        // same view model and then navigates to the expanded screen. Tapping a track records it
        // through LocalMusicSelectionHandler.
        UserMusicScreen(
            viewModel = userMusicViewModel,
            onNavigationClicked = LocalNavigateToMusicDestination(
                fragment = fragment,
                composeNavController = composeNavController
            ),
            onNavigateToAlbumArtistCategory = AlbumSelectionHandler(
                fragment = fragment,
                composeNavController = composeNavController
            ),
            onMusicEntryClicked = LocalMusicSelectionHandler
        )
    }
}
