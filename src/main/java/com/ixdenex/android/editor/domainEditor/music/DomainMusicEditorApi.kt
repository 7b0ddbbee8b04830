/*
 * Contract for the music editor: a stream of the current clip plus one entry point for actions.
 */
package com.ixdenex.android.editor.domainEditor.music

import com.ixdenex.android.domain.entity.editor.AudioClip
import kotlinx.coroutines.flow.StateFlow

interface DomainMusicEditorApi {

    val clipFlow: StateFlow<AudioClip?>

    suspend fun trigger(action: MusicEditorAction)
}
