/*
 * Stateless handler that records a featured-list pick in SelectedMusicLiveData, tagging it with
 * the FEATURED_LIST source and the caller's discovery music type.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.domain.entity.editor.Draft

object OnFeaturedMusicSelected : (MusicUiModel.Normal, Draft.Metadata.DiscoveryMusicType) -> Unit {

    override fun invoke(
        model: MusicUiModel.Normal,
        discoveryMusicType: Draft.Metadata.DiscoveryMusicType
    ) {
        // The source is fixed; callers pick only the discovery type.
        SelectedMusicLiveData.updateSelection(
            model,
            Draft.Metadata.SelectedMusicSource.FEATURED_LIST,
            discoveryMusicType,
        )
    }
}
