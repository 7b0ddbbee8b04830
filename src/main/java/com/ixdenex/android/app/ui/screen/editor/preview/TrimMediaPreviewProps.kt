/*
 * Bundles the inputs of a trim preview: a Clip and an AudioClip, either of which may be null, two
 * Long positions, a maximum audio duration and the last updated clip time.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.ClipMatcher

data class TrimMediaPreviewProps(
    val clip: Clip?,
    val audioClip: AudioClip?,
    val startOfClipPositionMsOnIxdenex: Long,
    val cursorPositionMsOnIxdenex: Long,
    val maximumAudioDuration: Long,
    val lastUpdatedTime: ClipMatcher.ClipTime,
)
