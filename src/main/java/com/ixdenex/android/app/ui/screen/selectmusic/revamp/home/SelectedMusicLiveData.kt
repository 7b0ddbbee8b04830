package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.lifecycle.LiveData
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media

/**
 * SelectedMusicLiveData is a singleton tightly coupled with UCC.
 */
object SelectedMusicLiveData : LiveData<SelectedMusic>() {

    /**
     * Updates the selectedMusic and the data source for UCC metadata.
     *
     * @param selectedMusic The selected music. If null all audio will be clear from UCC.
     * @param source See [Draft.Metadata.SelectedMusicSource].
     * @param type See [Draft.Metadata.DiscoveryMusicType]
     */
    fun updateSelection(
        selectedMusic: MusicUiModel.Normal?,
        source: Draft.Metadata.SelectedMusicSource,
        type: Draft.Metadata.DiscoveryMusicType?,
    ) {
        val media = selectedMusic?.media
        // Metadata is written before the audio changes, including when the selection is cleared.
        ucc().metadata().selectedMusicSource = source
        ucc().metadata().discoveryMusicType = type
        if (media != null) {
            // A similar clip already in UCC is kept as is rather than replaced.
            if (!ucc().containsSimilar(media)) {
                ucc().audio().clear()
                ucc().add(media)
            }
        } else {
            ucc().audio().clear()
        }
        // postValue dispatches on the main thread later; several posts before then reach observers
        // as the last one.
        postValue(SelectedMusic(selectedMusic, System.currentTimeMillis()))
    }

    /**
     * Returns true only when UCC held similar media beforehand and still does after clearing and
     * re-adding it.
     */
    fun setAudioFromMusic(musicUiModel: MusicUiModel.Normal): Boolean {
        val media = musicUiModel.media
        if (ucc().containsSimilar(media)) {
            ucc().audio().clear()
            ucc().add(media)
            if (ucc().containsSimilar(media)) {
                return true
            }
        }
        return false
    }
}
