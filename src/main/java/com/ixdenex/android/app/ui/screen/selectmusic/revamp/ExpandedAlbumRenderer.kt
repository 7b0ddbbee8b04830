/*
 * Compose content for the expanded album or artist destination. It shows ExpandedAlbumArtistScreen
 * on the fragment's user music view model, which AlbumSelectionHandler fills before navigating
 * here. Back goes through AlbumNavigateToMusicDestination, and track taps go to
 * AlbumMusicSelectionHandler.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ExpandedAlbumRenderer(
    private val fragment: SelectMusicFragment,
    private val composeNavController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        val userMusicViewModel = SelectMusicFragment.userMusicViewModelOf(fragment)
        ExpandedAlbumArtistScreen(
            viewModel = userMusicViewModel,
            onNavigationClicked = AlbumNavigateToMusicDestination(
                fragment = fragment,
                composeNavController = composeNavController
            ),
            onMusicEntryClicked = AlbumMusicSelectionHandler
        )
    }
}
