/*
 * Routes a tapped category item: a playlist group opens the grid destination carrying the whole
 * group, and a single playlist opens details by its id.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavController
import app.music.navigation.navigateTo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.CategoryItem
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistGroupUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination

class OnPlaylistClick(
    private val navController: NavController
) : (CategoryItem) -> Unit {

    override fun invoke(it: CategoryItem) {
        // Any other CategoryItem subtype is ignored, so a new subtype needs its own branch here to
        // navigate anywhere.
        when (it) {
            is PlaylistGroupUiModel -> navController.navigateTo(
                MusicDestination.PlaylistGrid(it)
            )
            is PlaylistUiModel -> navController.navigateTo(
                MusicDestination.PlaylistDetails(it.id)
            )
            else -> {}
        }
    }
}
