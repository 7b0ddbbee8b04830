/*
 * Holds the music editor's screen state, which is the selected audio clip plus flags for the
 * volume and remove controls, and converts it to a smaller serializable form for the edit bar.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.music

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.media.Media
import java.io.Serializable

data class MusicUiState(
    val selectedMusic: AudioClip? = null,
    val willAllowVolumeAdjustment: Boolean = false,
    val willShowRemoveOption: Boolean = true,
    val willShowRemoveConfirmationAtBottomSheet: Boolean = false,
) {
    /**
     * Keeps the source as a Media.Source ordinal, and falls back to LOCAL_GALLERY's ordinal when
     * no music is set.
     */
    data class EditBarMusicUiState(
        val dataUrl: String? = null,
        val thumbnailUrl: String? = null,
        val source: Int = Media.Source.LOCAL_GALLERY.ordinal,
    ) : Serializable

    /**
     * Reads the selected clip's music, so with no selection both URLs come out null.
     */
    fun toEditBarMusicUiState(): EditBarMusicUiState {
        val music = selectedMusic?.music

        return EditBarMusicUiState(
            dataUrl = music?.dataUrl,
            thumbnailUrl = music?.albumArtUrl,
            source = music?.source?.ordinal ?: Media.Source.LOCAL_GALLERY.ordinal,
        )
    }
}
