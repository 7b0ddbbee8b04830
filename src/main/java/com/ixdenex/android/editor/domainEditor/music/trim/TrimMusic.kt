/*
 * Exposes the current music clip as state and accepts trim actions that change it.
 */
package com.ixdenex.android.editor.domainEditor.music.trim

import com.ixdenex.android.domain.entity.editor.AudioClip
import kotlinx.coroutines.flow.StateFlow

interface TrimMusic {
  val clips: StateFlow<AudioClip?>
  suspend fun trigger(action: TrimAction)
}
