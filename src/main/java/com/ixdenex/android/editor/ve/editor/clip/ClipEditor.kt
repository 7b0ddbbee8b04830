/*
 * Declares the suspend operations for editing a clip list: replacing, adding, inserting, moving,
 * scaling, muting and retiming clips, several taking ClipSnapshot lists that carry each clip's
 * timeline start and trim range.
 */
package com.ixdenex.android.editor.ve.editor.clip

import clipops.ClipSnapshot
import clipops.ClipTransform
import com.ixdenex.android.domain.entity.editor.Clip
import java.time.Duration

interface ClipEditor {
    suspend fun replaceClips(clips: List<Clip>)
    suspend fun updateClipsTransformation(clips: List<Clip>)
    suspend fun setClipScale(index: Int, scaleParams: ClipTransform)
    suspend fun moveClip(
        from: Int,
        to: Int,
        durationList: List<ClipSnapshot>
    )
    /**
     * defaultSharedTimelineDuration falls back to Duration.ZERO when the caller omits it.
     */
    suspend fun addClips(
        clips: List<Clip>,
        defaultSharedTimelineDuration: Duration = Duration.ZERO
    )

    suspend fun setAssignedDurations(assignedDurationList: List<Duration>)
    suspend fun setClipMuted(index: Int, mute: Boolean)
    suspend fun insertClip(
        insertIndex: Int,
        clip: Clip,
        defaultDuration: Duration,
        durationList: List<ClipSnapshot>
    )

    suspend fun adjustDurations(index: Int, durationList: List<ClipSnapshot>)
}
