/*
 * Turns a one-argument select callback into a call of onMusicSelected, so every selection made
 * through it carries DiscoveryMusicType.TRENDING_SONG.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.Draft

internal class TrendingSelectHandler(
    private val onMusicSelected: (MusicUiModel.Normal, Draft.Metadata.DiscoveryMusicType) -> Unit
) : Function1<MusicUiModel.Normal, Unit> {
    override fun invoke(music: MusicUiModel.Normal) {
        onMusicSelected.invoke(music, Draft.Metadata.DiscoveryMusicType.TRENDING_SONG)
    }
}
