/*
 * Actions accepted by trigger. Change carries a clip and its source, Trim carries a new start
 * offset, and UpdateFavorite carries a track id and a like state.
 */
package com.ixdenex.android.editor.domainEditor.music

import com.ixdenex.android.domain.entity.editor.AudioClip
import java.time.Duration

sealed interface MusicEditorAction {
    data class Change(val audioClip: AudioClip, val musicSource: MusicSource) : MusicEditorAction
    object Reset : MusicEditorAction
    object Discard : MusicEditorAction
    object Commit : MusicEditorAction
    data class Trim(val startTime: Duration) : MusicEditorAction
    data class UpdateFavorite(
        val musicId: String,
        val isFavorite: Boolean
    ) : MusicEditorAction
}
