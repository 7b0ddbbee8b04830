/*
 * Handles a tap on a featured artist entry in three steps. It leaves search mode, logs the click
 * with the entry's title, and then navigates to a music list. That list is typed FEATURED_ARTIST
 * and built from the entry's id and title.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import analytics.DiscoveryAnalytics
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel2
import com.ixdenex.android.domain.entity.editor.Draft
import androidx.navigation.fragment.NavHostFragment
import directions.DiscoveryNavigator

class MusicDiscoveryFragmentFeaturedArtistEntryActionListener(
    private val fragment: MusicDiscoveryFragment
) : FeaturedEntryItem.EntryActionListener {
    override fun onClick(view: View, uiModel: MusicUiModel2.PlaylistItem) {
        fragment.updateSearchMode(false)
        DiscoveryAnalytics.Companion.trackEntryClick(
            type = "featured_artist",
            label = uiModel.title
        )
        val action = DiscoveryNavigator.Companion.actionToMusicList(
            type = Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST,
            id = uiModel.entry.id,
            name = uiModel.title
        )
        // Looks up the NavController through the fragment. The fragment must therefore be hosted
        // inside a navigation host when the tap arrives.
        NavHostFragment.findNavController(fragment).navigate(action)
    }
}
