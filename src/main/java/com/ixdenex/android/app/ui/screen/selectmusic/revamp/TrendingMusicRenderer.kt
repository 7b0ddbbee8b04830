/*
 * Compose content for the trending destination. TrendingMusicScreen gets a back action that
 * delegates to the fragment's back-stack check. It also gets a selection handler built from this
 * back stack entry, whose arguments decide whether a picked track is attributed to a banner or a
 * featured list.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending.TrendingMusicScreen

internal class TrendingMusicRenderer(
    private val fragment: SelectMusicFragment,
    private val composeNavController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        TrendingMusicScreen(
            onNavigationClick = TrendingNavigateToMusicDestination(
                fragment = fragment,
                composeNavController = composeNavController
            ),
            onMusicEntryClicked = TrendingMusicSelectionHandler(
                entry = entry
            )
        )
    }
}
