/*
 * Opens an album or artist category. It first passes the category's media list and optional title
 * to the fragment's user music view model, then moves the Compose navigation controller to the
 * ExpandedAlbumArtist destination.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavHostController
import app.music.navigation.navigateTo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.ixdenex.android.domain.entity.media.Media

internal class AlbumSelectionHandler(
    private val fragment: SelectMusicFragment,
    private val composeNavController: NavHostController
) : (List<Media>, String?) -> Unit {
    override fun invoke(mediaList: List<Media>, title: String?) {
        SelectMusicFragment.userMusicViewModelOf(fragment).handleAlbumArtistNavigation(
            mediaList = mediaList,
            title = title
        )
        // This runs after the view model call, so the view model already holds the new list when
        // the expanded destination is pushed.
        composeNavController.navigateTo(MusicDestination.ExpandedAlbumArtist)
    }
}
