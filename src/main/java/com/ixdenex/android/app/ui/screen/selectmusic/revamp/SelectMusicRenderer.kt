/*
 * Connects MainSelectMusicScreen to its collaborators. The fragment supplies its arguments, the
 * discovery view model and activity-level actions. The navigation controller drives moves to
 * favorites, playlists, trending and search, and the observed selectedMusic state decides whether
 * skipping is offered. Each callback is a small handler object, created each time this content
 * composes and given only the fragment or controller it needs.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.MainSelectMusicScreen
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusic
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc

/**
 * Renders the Compose discovery landing screen for the music selection flow.
 */
internal class SelectMusicRenderer(
    private val fragment: SelectMusicFragment,
    private val selectedMusic: State<SelectedMusic>,
    private val composeNavController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        // A missing bundle, or one without the is_browse_music key, counts as false. Only an
        // explicit true value turns on isHomeFeed.
        val arguments = fragment.arguments
        val isBrowseMusic = arguments != null && arguments.containsKey("is_browse_music") &&
            arguments.getBoolean("is_browse_music")
        // The discovery view model comes from the fragment accessor; the back stack entry passed
        // in is not used here.
        val discoveryViewModel = SelectMusicFragment.discoveryViewModelOf(
            fragment = fragment
        )
        // Reading selectedMusic.value here subscribes this content to the state, so a new
        // selection recomposes it and recomputes canSkipSelection. For example, once a track is
        // picked, music is non-null and skipping turns off whatever the flow type is. Back from
        // this screen finishes the host activity through FinishHostActivityHandler rather than
        // popping the navigation stack.
        MainSelectMusicScreen(
            isHomeFeed = isBrowseMusic,
            onMusicSelected = OnFeaturedMusicSelected,
            // Featured selection only when nothing is selected yet and the flow does not come from the editor
            canSkipSelection = selectedMusic.value.music == null &&
                ucc().flowType() != EditorFlowType.EDITOR_TO_MUSIC,
            onOpenFavoriteMusic = OnFavoritesClick(
                navController = composeNavController,
                fragment = fragment
            ),
            onOpenLocalMusic = ReloadUserMusic(
                fragment = fragment
            ),
            onBannerClicked = OnUrlClick(
                fragment = fragment
            ),
            onPlaylistItemSelected = OnPlaylistClick(
                navController = composeNavController
            ),
            onTrendingSeeAllClicked = OpenTrending(
                navController = composeNavController
            ),
            onSearchBarClicked = OpenSearch(
                navController = composeNavController
            ),
            onNavigationClick = FinishHostActivityHandler(
                fragment = fragment
            ),
            onSkipClicked = OnRefreshClick(
                fragment = fragment
            ),
            discoveryHomeViewModel = discoveryViewModel,
            unhandledUiEvent = FavoriteResultHandler(
                fragment = fragment
            )
        )
    }
}
