/*
 * Turns clip-editing actions and gestures into calls on a ClipEditor and derives UI state flows
 * from that editor's observable values. Gestures and triggered actions go to performAction with an
 * index from selectedIndexProvider, unless the action is a Select carrying its own index. trigger
 * also records analytics, updates saved state and sets the private scrubbing and processing flags,
 * which feed uiState and processing. trimmingUiState and timelineFrames read the editor's current
 * and selected clips, and timelineFrames turns the current clip into timeline frames sized by its
 * type and length.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.editClip

import analytics.Analytics
import analytics.editor.VideoEditorEvent
import app.analytics.events.EditingEvent
import app.state.SaveableStateHolder
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineFrame
import app.user.currentUserId
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.editor.domainEditor.editClip.ClearSelection
import com.ixdenex.android.editor.domainEditor.editClip.CancelTrim
import com.ixdenex.android.editor.domainEditor.editClip.ClipEditor
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction
import com.ixdenex.android.editor.domainEditor.editClip.ResetTrim
import com.ixdenex.android.editor.domainEditor.editClip.SaveTrim
import com.ixdenex.android.editor.domainEditor.editClip.ToggleMute
import com.ixdenex.android.editor.domainEditor.editClip.Trimming
import java.time.Duration
import kotlin.math.ceil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class EditClipUiStateManager @Inject constructor(
    private val editClipEditor: ClipEditor,
    val playbackProvider: EditClipController
) : SaveableStateHolder() {
    // processing state
    private val isProcessing = MutableStateFlow(false)
    /**
     * Read-only view of isProcessing, which is true only while trigger is awaiting performAction.
     */
    val processing = isProcessing.asStateFlow()

    // scrubbing state
    private val isScrubbing = MutableStateFlow(false)

    /**
     * Returns -1 until a caller assigns another provider; gestures, position lookups and
     * non-Select actions call it each time rather than caching the value.
     */
    var selectedIndexProvider = { -1 }

    /**
     * Delegates to the editor with whatever index the provider returns at this moment.
     */
    fun getPositionInfo(posX: Float, posY: Float): PositionInfo? =
        editClipEditor.calculatePositionInfo(selectedIndexProvider(), posX, posY)

    /**
     * isTrimming and isPlaying are read only when the clip count or scrubbing changes, so a change
     * to either of them alone produces no new state; distinctUntilChanged then drops equal
     * consecutive states.
     */
    @Suppress("MagicNumber")
    val uiState: Flow<EditClipUiState> = combine(
        editClipEditor.clips.distinctUntilChangedBy { it.size }, // re-calculate only when the size has been changed
        isScrubbing
    ) { _, scrubbing ->
        EditClipUiState(
            isTrimming = editClipEditor.isTrimming(),
            isPlaying = editClipEditor.isPlaying(),
            isCanvasGestureEnabled = !scrubbing,
            isScrubbing = scrubbing,
        )
    }
        .distinctUntilChanged()

    /**
     * Emits whenever any of the five editor flows emits; selectedIndex is read at that moment, not
     * observed.
     */
    val trimmingUiState: Flow<TrimmingUiState> =
        combine(
            editClipEditor.observePlaying(),
            editClipEditor.observeSelectedClip(),
            editClipEditor.observeCurrentClip(),
            editClipEditor.observePosition(),
            editClipEditor.observeClipTime()
        ) { isPlaying, selectedClip, currentClip, position, duration ->
            if (selectedClip == null || currentClip == null) {
                // With either clip missing, the state has no clip and a zero maximum duration, and
                // all other fields keep their defaults.
                TrimmingUiState(
                    clip = null,
                    maxDuration = Duration.ZERO
                )
            } else {
                // The 30000 ms used for non-video clips equals the end time of the last frame
                // built by buildImageFrames.
                TrimmingUiState(
                    index = editClipEditor.selectedIndex.value,
                    clip = currentClip,
                    maxDuration = Duration.ofMillis(if (selectedClip.isVideo()) selectedClip.mediaDuration.toMillis() else 30000L), // non-video clips get a fixed 30 second duration
                    positionMsOnIxdenex = position,
                    lastUpdatedTime = duration
                )
            }
        }

    /**
     * Applies ScaleAndTransform to the clip at the provider's index and returns true once
     * performAction completes.
     */
    suspend fun onGesture(
        scale: Float,
        posX: Float,
        posY: Float
    ): Boolean {
        editClipEditor.performAction(
            selectedIndexProvider(), EditClipAction.ScaleAndTransform(scale, posX, posY)
        )
        return true
    }

    /**
     * Same as onGesture, but it sends SavePositionInfo with the same values instead of
     * ScaleAndTransform.
     */
    suspend fun saveGesture(
        scale: Float,
        posX: Float,
        posY: Float
    ): Boolean {
        editClipEditor.performAction(
            selectedIndexProvider(), EditClipAction.SavePositionInfo(scale, posX, posY)
        )
        return true
    }

    suspend fun trigger(action: EditClipAction) {
        // Analytics run first, so they use the clip at the editor's selected index before the
        // action is applied.
        trackAction(action)

        // The lambda yields false for ToggleMute and CancelTrim and true for every other action.
        updateState {
            action !is ToggleMute && action !is CancelTrim
        }

        // Scrubbing becomes true only for ClearSelection; any other action resets it, which
        // re-enables canvas gestures in uiState.
        isScrubbing.value = action is ClearSelection

        // A Select supplies its own target index; every other action uses the provider's current
        // value.
        val index = if (action is EditClipAction.Select) action.index else selectedIndexProvider()
        // The flag stays true for as long as performAction suspends.
        isProcessing.value = true
        editClipEditor.performAction(index, action)
        isProcessing.value = false
    }

    private fun trackAction(action: EditClipAction) {
        // No event is sent when the selected index lies outside the clip list, for example an
        // index of -1.
        val clip = editClipEditor.clips.value.getOrNull(editClipEditor.selectedIndex.value) ?: return
        when (action) {
            is SaveTrim -> {
                Analytics.getEventTrackers().trackAll(
                    EditingEvent.SaveTrim(clip, currentUserId()),
                    VideoEditorEvent.Save(clip.id)
                )
            }

            is CancelTrim -> {
                Analytics.getEventTrackers().track(VideoEditorEvent.SavePressCancelEvent)
            }

            is ToggleMute -> {
                Analytics.getEventTrackers().track(VideoEditorEvent.EditingTrimClipEvent)
            }

            is Trimming -> {
                Analytics.getEventTrackers().track(EditingEvent.Trim(clip, currentUserId()))
            }

            is EditClipAction.Redo -> {
                Analytics.getEventTrackers().track(EditingEvent.Duplicate(clip, currentUserId()))
            }

            is EditClipAction.Split -> {
                Analytics.getEventTrackers().track(EditingEvent.Mute(clip, currentUserId()))
            }

            is ResetTrim -> {
                Analytics.getEventTrackers().track(EditingEvent.Delete(clip, currentUserId()))
            }

            is EditClipAction.Drag -> {
                Analytics.getEventTrackers()
                    .track(EditingEvent.Reorder(clip, action.from, currentUserId()))
            }
            else -> { /* ignore */
            }
        }
    }

    /**
     * Null clips are skipped, and frames are rebuilt only when the current clip's id changes, not
     * on other edits to the same clip.
     */
    val timelineFrames = editClipEditor.observeCurrentClip()
        .filterNotNull()
        .distinctUntilChangedBy { it.id }
        .map(::buildFrames)

    /**
     * A video of exactly two minutes still takes the fixed 2000 ms path, where 120000 / 2000 gives
     * 60 frames.
     */
    private fun buildFrames(clip: Clip): List<TimelineFrame> = if (clip.isImage()) {
        // Build 15 frames, one every two seconds
        buildImageFrames(timePerFrameMs = 2000L, clip = clip)
    } else if (clip.isVideo() && clip.mediaDuration <= Duration.ofMinutes(2)) {
        // Build frames according to the duration of this clip
        buildVideoFrames(timePerFrameMs = 2000L, clip = clip)
    } else {
        // Build about 60 frames for anything else, e.g. videos > 2mins
        buildLongVideoFrames(clip = clip)
    }

    /**
     * it runs 0, 2, ..., 28, giving 15 frames; for example, it = 4 yields frameOrder 2, startTime
     * 4000 and endTime 6000, so the last frame ends at 30000 ms.
     */
    private fun buildImageFrames(timePerFrameMs: Long, clip: Clip) = (0..28 step 2).map {
        val startTime = it * 1000L
        val frameCount = it / 2
        val id = clip.id
        val position = frameCount
        // Falls back through the sanitized copy, then the preview and thumbnail URLs, and finally
        // an empty string.
        val imageUrl = clip.localSanitizedCopyOrStandardUrl
            ?: clip.localUrl.localPreviewUrl
            ?: clip.localUrl.localThumbnailUrl
            ?: ""
        val start = startTime
        val end = startTime + 2000L
        val duration = timePerFrameMs
        val scale = 1f
        TimelineFrame.Image(
            id = id,
            frameOrder = position,
            startTime = start,
            endTime = end,
            timePerFrame = duration,
            sourceUrl = imageUrl,
            scaledFrame = scale
        )
    }

    private fun buildVideoFrames(timePerFrameMs: Long, clip: Clip): List<TimelineFrame.Video> {
        // Rounds up so a partial tail gets its own frame: 5000 ms at 2000 ms per frame gives
        // ceil(2.5) = 3 frames, and a zero duration gives none.
        val frameSize =
            ceil(clip.mediaDuration.toMillis().toFloat() / timePerFrameMs.toFloat()).toInt()

        return (0 until frameSize).map {
            val startTime = it * timePerFrameMs
            // Inner frames end one millisecond before the next one starts, while the last frame
            // ends at the exact media duration, so a 5000 ms clip gives 0–1999, 2000–3999 and
            // 4000–5000.
            val endTime = if (it == frameSize - 1) {
                clip.mediaDuration.toMillis()
            } else {
                startTime + timePerFrameMs - 1
            }
            // scaledFrame is the frame's share of a full slot: 1999/2000 for inner frames and
            // 1000/2000 = 0.5 for the 5000 ms tail, and it never drops below 0.1.
            TimelineFrame.Video(
                id = clip.id,
                frameOrder = it,
                startTime = startTime,
                endTime = endTime,
                timePerFrame = timePerFrameMs,
                sourceUrl = clip.localSanitizedCopyOrStandardUrl
                    ?: clip.localUrl.localPreviewUrl
                    ?: clip.localUrl.localThumbnailUrl
                    ?: "",
                scaledFrame = ((endTime - startTime) / timePerFrameMs.toFloat()).coerceAtLeast(0.1f)
            )
        }
    }

    /**
     * Integer division fixes the slot length: 180000 ms gives 3000 ms and 60 frames, while 180001
     * ms also gives 3000 ms but 61 frames, the last spanning 180000–180001 with scaledFrame raised
     * from 1/3000 to 0.1.
     */
    private fun buildLongVideoFrames(clip: Clip) =
        buildVideoFrames(timePerFrameMs = clip.mediaDuration.toMillis() / 60, clip = clip)
}
