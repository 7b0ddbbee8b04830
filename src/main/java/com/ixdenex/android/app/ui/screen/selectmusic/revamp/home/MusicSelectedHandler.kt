/*
 * Turns a one-argument music selection into the two-argument selection callback. It always tags
 * the music as RECOMMENDED_SONG, so every pick made through this handler is reported as a
 * recommended song.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.Draft

internal class MusicSelectedHandler(
    private val onMusicSelected: (MusicUiModel.Normal, Draft.Metadata.DiscoveryMusicType) -> Unit
) : (MusicUiModel.Normal) -> Unit {
    override fun invoke(music: MusicUiModel.Normal) {
        onSelected(music)
    }

    private fun onSelected(music: MusicUiModel.Normal) {
        onMusicSelected.invoke(music, Draft.Metadata.DiscoveryMusicType.RECOMMENDED_SONG)
    }
}
