/*
 * Stores a tapped favorite track in SelectedMusicLiveData with discovery type USER_FAVORITE.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.NavBackStackEntry
import app.music.navigation.DiscoveryMusicIntents
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.domain.entity.editor.Draft.Metadata.DiscoveryMusicType
import com.ixdenex.android.domain.entity.editor.Draft.Metadata.SelectedMusicSource

internal class FavoriteMusicSelectionHandler(
    private val entry: NavBackStackEntry
) : (MusicUiModel.Normal) -> Unit {
    override fun invoke(music: MusicUiModel.Normal) {
        SelectedMusicLiveData.updateSelection(
            music,
            if (with(DiscoveryMusicIntents) { entry.hasEnabledArgs() }) {
                SelectedMusicSource.BANNER
            } else {
                SelectedMusicSource.FEATURED_LIST
            },
            DiscoveryMusicType.USER_FAVORITE
        )
    }
}
