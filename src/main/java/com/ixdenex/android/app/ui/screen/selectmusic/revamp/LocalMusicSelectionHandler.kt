/*
 * Records a track picked from the local music list as the current shared selection. The source is
 * LOCAL and no discovery music type is passed.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.domain.entity.editor.Draft.Metadata.SelectedMusicSource

internal object LocalMusicSelectionHandler : (MusicUiModel.Normal) -> Unit {
    override fun invoke(music: MusicUiModel.Normal) {
        SelectedMusicLiveData.updateSelection(
            music,
            SelectedMusicSource.LOCAL,
            null
        )
    }
}
