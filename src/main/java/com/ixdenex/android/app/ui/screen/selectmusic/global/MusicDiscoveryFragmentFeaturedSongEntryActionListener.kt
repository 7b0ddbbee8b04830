/*
 * Sends both image taps and row taps on a featured song to the fragment's selectMusic. Each choice
 * passes the tapped position and is always tagged FEATURED_SONG.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.Draft

class MusicDiscoveryFragmentFeaturedSongEntryActionListener(
    private val fragment: MusicDiscoveryFragment
) : FeaturedSongEntryItem.SongActionListener {
    override fun onImageClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        fragment.selectMusic(uiModel.media, position, Draft.Metadata.DiscoveryMusicType.FEATURED_SONG)
    }

    /**
     * Behaves exactly like onImageClick, so change both if the two taps should ever differ.
     */
    override fun onItemClick(v: View, position: Int, uiModel: MusicUiModel.Normal) {
        fragment.selectMusic(uiModel.media, position, Draft.Metadata.DiscoveryMusicType.FEATURED_SONG)
    }
}
