/*
 * Commands for music trimming: save state, undo, or set a new start.
 */
package com.ixdenex.android.editor.domainEditor.music.trim

import java.time.Duration

sealed interface TrimAction {
  object Apply : TrimAction
  object Undo : TrimAction
  data class Trim(val startTime: Duration) : TrimAction
}
