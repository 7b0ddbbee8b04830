/*
 * Registers the select-music screens on a NavGraphBuilder when the object is invoked. Five routes
 * take their content straight from render methods on the fragment. The playlist grid, playlist
 * details and search routes instead decode a MusicDestination from the back-stack entry's
 * arguments and cast it to the subtype they expect. In those three routes, back navigation goes
 * through finishIfBackStackEmptyOf. The details and search screens report a picked track to
 * SelectedMusicLiveData, each with its own source tag.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import analytics.Analytics
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.NavHostController
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusic
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details.PlaylistDetailsScreen
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.grids.PlaylistGroupScreen
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.search.MusicDiscoverySearchScreen
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.editor.Draft
import app.analytics.events.MusicEvent
import app.music.navigation.DiscoveryMusicIntents
import app.music.navigation.navigateTo

/**
 * The same fragment and controller are shared by every destination, while selectedMusic is passed
 * only to the main screen.
 */
class SelectMusicNavGraph(
    private val fragment: SelectMusicFragment,
    private val selectedMusic: State<SelectedMusic>,
    private val composeNavController: NavHostController
) : (NavGraphBuilder) -> Unit {

    /**
     * Reading this property is what registers the routes; the getter runs on every read, and
     * invoke is the only place that reads it.
     */
    private val NavGraphBuilder.buildNavGraph: Unit
        get() {
            composable(
                route = MusicDestination.Main.route,
                content = fragment.renderSelectMusicScreen(
                    selectedMusic = selectedMusic,
                    composeNavController = composeNavController
                )
            )
            // These routes are literal strings rather than MusicDestination routes, so any
            // navigation to them must use exactly the same text.
            composable(
                route = "favourites",
                content = fragment.renderFavoriteMusicScreen(
                    composeNavController = composeNavController
                )
            )
            composable(
                route = "trending_music",
                content = fragment.renderTrendingMusicScreen(
                    composeNavController = composeNavController
                )
            )
            composable(
                route = MusicDestination.UserMusic.route,
                content = fragment.renderLocalMusicScreen(
                    composeNavController = composeNavController
                )
            )
            composable(
                route = MusicDestination.ExpandedAlbumArtist.route,
                content = fragment.renderExpandedAlbumScreen(
                    composeNavController = composeNavController
                )
            )
            // If the arguments bundle is missing or fromBundle returns null, requireNotNull throws
            // IllegalArgumentException with the given message; if the decoded destination is not a
            // PlaylistGrid, the cast throws ClassCastException.
            composable(
                route = "playlist_grid"
            ) { entry ->
                val bundle = requireNotNull(entry.arguments) { "arguments bundle is null" }
                val destination = requireNotNull(MusicDestination.fromBundle(bundle)) { "argument is null" }

                // A playlist click is tracked as a featured-playlist list click before navigating
                // to that playlist's details by id, so the event is recorded even if navigation
                // fails.
                PlaylistGroupScreen(
                    args = destination as MusicDestination.PlaylistGrid,
                    onNavigationClicked = {
                        SelectMusicFragment.finishIfBackStackEmptyOf(fragment, composeNavController)
                    },
                    onPlaylistClicked = { id, name ->
                        Analytics.getEventTrackers().track(MusicEvent.ListClick(name, Source.Music.Featured.Playlist))
                        composeNavController.navigateTo(MusicDestination.PlaylistDetails(id))
                    }
                )
            }
            composable(
                route = "playlist_details"
            ) { entry ->
                val bundle = requireNotNull(entry.arguments) { "arguments bundle is null" }
                val destination = requireNotNull(MusicDestination.fromBundle(bundle)) { "argument is null" }
                // For a picked entry, the source is BANNER when the back-stack entry has enabled
                // discovery arguments and FEATURED_LIST otherwise, while the discovery type is
                // FEATURED_PLAYLIST either way.
                PlaylistDetailsScreen(
                    args = destination as MusicDestination.PlaylistDetails,
                    onNavigationClicked = {
                        SelectMusicFragment.finishIfBackStackEmptyOf(fragment, composeNavController)
                    },
                    onEntryClicked = { musicItem ->
                        SelectedMusicLiveData.updateSelection(
                            musicItem,
                            if (with(DiscoveryMusicIntents) { entry.hasEnabledArgs() }) {
                                Draft.Metadata.SelectedMusicSource.BANNER
                            } else {
                                Draft.Metadata.SelectedMusicSource.FEATURED_LIST
                            },
                            Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST
                        )
                    }
                )
            }
            composable(
                route = "search"
            ) { entry ->
                val bundle = requireNotNull(entry.arguments) { "arguments bundle is null" }
                val destination = requireNotNull(MusicDestination.fromBundle(bundle)) { "argument is null" }
                // Search selections are tagged with the SEARCH source and a null discovery type,
                // unlike playlist-detail selections, which always carry FEATURED_PLAYLIST.
                MusicDiscoverySearchScreen(
                    args = destination as MusicDestination.Search,
                    onNavigationClicked = {
                        SelectMusicFragment.finishIfBackStackEmptyOf(fragment, composeNavController)
                    },
                    onMusicEntryClicked = {
                        SelectedMusicLiveData.updateSelection(it, Draft.Metadata.SelectedMusicSource.SEARCH, null)
                    }
                )
            }
        }

    /**
     * Because the class implements (NavGraphBuilder) -> Unit, an instance can be passed wherever
     * such a graph-building function is expected.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.buildNavGraph
    }
}
