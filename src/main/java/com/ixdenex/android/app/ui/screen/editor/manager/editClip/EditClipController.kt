/*
 * Exposes playback state and a nullable action stream, with a setter and a suspending sender to
 * update them.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.editClip

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface EditClipController {
    val playbackState: StateFlow<PlaybackState>
    val action: Flow<EditClipAction?>
    suspend fun sendAction(action: EditClipAction)
    fun setPlaybackState(playbackState: PlaybackState)
}
