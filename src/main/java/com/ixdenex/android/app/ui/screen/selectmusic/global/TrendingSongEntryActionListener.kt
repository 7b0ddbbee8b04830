/*
 * Sends taps on a trending row's song info or artwork to the fragment's playDiscoveryMusic with
 * the song id and row position. Both taps behave identically.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.Draft

class TrendingSongEntryActionListener(
    private val fragment: MusicDiscoveryFragment
) : TrendingSongItem.ActionListener {

    override fun onSongInfoClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        // The TRENDING_SONG type tags the playback as coming from the trending list.
        fragment.playDiscoveryMusic(
            uiModel.id,
            position,
            Draft.Metadata.DiscoveryMusicType.TRENDING_SONG
        )
    }

    override fun onImageClick(view: View, position: Int, uiModel: MusicUiModel.Normal) {
        fragment.playDiscoveryMusic(
            uiModel.id,
            position,
            Draft.Metadata.DiscoveryMusicType.TRENDING_SONG
        )
    }
}
