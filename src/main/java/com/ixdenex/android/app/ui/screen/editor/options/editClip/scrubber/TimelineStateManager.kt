/*
 * Derives the timeline's state as flows from the draft's clips, the player's playback state and
 * the editor toolbar. A frames bundle built from non-empty clip lists is shared eagerly in the
 * assisted scope. The highlighted index, timeline and bubble states combine that bundle with
 * playback and the user's drag flag. trigger runs each TimelineAction as a coroutine in the same
 * scope and writes the interaction state, the start point, the clip order or the player. A
 * collector started in init also moves the start point on pauses.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.app.ui.screen.camera.ClipUIModel
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiState
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import editor.playback.PlaybackController
import editor.toolbar.EditorToolbarViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ranges.DurationRange
import java.time.Duration

/**
 * State of the editor's clip timeline (scrubber and clip bubbles): the frames of the draft's
 * clips, the clip under the playback position, the user's scroll/drag interaction, and the
 * seeks the timeline asks of the preview player.
 */
class TimelineStateManager @AssistedInject constructor(
    val videoPlayer: PlaybackController,
    private val draftAdapter: DraftAdapter,
    toolbarViewModel: EditorToolbarViewModel,
    @Assisted private val scope: CoroutineScope,
) {
    /**
     * The scope is supplied at creation, so every shared flow and coroutine here lives as long as
     * the caller's scope.
     */
    @AssistedFactory
    interface TimelineStateManagerFactory {
        fun create(scope: CoroutineScope): TimelineStateManager
    }

    private val overlayState = MutableStateFlow(TimelineInteractionState())
    val overlayStateFlow: StateFlow<TimelineInteractionState> = overlayState.asStateFlow()

    /**
     * TimelineStartPoint takes the clip index, the offset inside that clip and then the timeline
     * position, all in ms.
     */
    private val startPoint = MutableStateFlow(TimelineStartPoint())
    val startPointState: Flow<TimelineStartPoint> = startPoint.asStateFlow()

    val playerState: StateFlow<PlayerState> = videoPlayer.playbackState

    /**
     * True while the open tool shows the timeline (editor, clips, add clips, stickers sheet).
     */
    val scrubbing: Flow<Boolean> =
        ToolbarVisibilityFlow(EditorToolFlow(toolbarViewModel.state)).distinctUntilChanged()

    /**
     * Started eagerly with an empty bundle, so bundle.value can be read at once. Until frames
     * exist, the lookups in trigger and startPointAt find no clip and return early.
     */
    private val bundle: StateFlow<ClipsTimelineFramesBundle> =
        ClipBubblesFlow(NonEmptyClipsFlow(draftAdapter.getClipsFlow()), this)
            .stateIn(scope, SharingStarted.Eagerly, ClipsTimelineFramesBundle())

    /**
     * -1 means no clip is highlighted, and it is also the value before the first combination.
     */
    private val highlightedClipIndex: StateFlow<Int> =
        combine(scrubbing, bundle, playerState) { isScrubbing, bundle, playerState ->
            TimelineStateManagerHighlightedClipIndex1()(isScrubbing, bundle, playerState)
        }
            .distinctUntilChanged()
            .stateIn(scope, SharingStarted.Eagerly, -1)

    /**
     * Not made distinct, so it emits again whenever the clip list changes even if the index stays
     * the same.
     */
    val highlightedClip: Flow<Clip?> =
        combine(highlightedClipIndex, draftAdapter.getClipsFlow()) { index, clips ->
            TimelineStateManagerHighlightedClip1()(index, clips)
        }

    val onResumedClipIndex: Flow<Int> =
        combine(highlightedClipIndex, playerState) { index, playerState ->
            TimelineStateManagerOnResumedClipIndex1()(index, playerState)
        }.distinctUntilChanged()

    val timelineState: Flow<TimelineState> =
        combine(bundle, highlightedClipIndex, overlayState) { bundle, index, interaction ->
            combineTimelineState(bundle, index, interaction.dragging)
        }

    /**
     * Each range runs from the bundle's up-to total to its including total at the same index,
     * truncated to Int. For example, up-to [0, 2000] and including [2000, 5000] give the ranges
     * 0..2000 and 2000..5000. With index 1, clip 0 is dimmed and clip 1 is highlighted; with -1,
     * no clip is either.
     */
    private val clipBubblesState: StateFlow<ClipsUiState> =
        combine(bundle, highlightedClipIndex, draftAdapter.getClipsFlow()) { bundle, index, clips ->
            ClipsUiState(
                durationRangeList = bundle.totalDurationUpToIndex.mapIndexed { i, start ->
                    DurationRange(start.toInt(), bundle.totalDurationIncludingIndex[i].toInt())
                },
                clipList = clips.mapIndexed { i, clip ->
                    ClipUIModel(clip = clip, isHighlighted = i == index, isDimmed = index != -1 && i != index)
                },
                highlightedIndex = index
            )
        }.stateIn(scope, SharingStarted.Eagerly, ClipsUiState())

    /**
     * clipBubbles, clipsFlow and getClipBubblesState all expose the same StateFlow.
     */
    val clipBubbles: Flow<ClipsUiState> = clipBubblesState
    val clipsFlow: Flow<ClipsUiState> = clipBubblesState

    fun getClipBubblesState(): StateFlow<ClipsUiState> = clipBubblesState

    fun getHighlightedClipIndex(): Int = highlightedClipIndex.value

    /**
     * The cast relies on PauseEventFlow emitting only PlayerState.Pause values, since the
     * collector reads their progress.
     */
    init {
        // A pause that ends the video or syncs the timeline moves the start point to its position.
        PausedPlaybackFlow(
            PauseEventFlow(playerState).let { flow ->
                @Suppress("UNCHECKED_CAST")
                flow as Flow<PlayerState.Pause>
            },
            this
        ).onEach { pause -> startPoint.value = startPointAt(pause.progress.toMillis()) }
            .launchIn(scope)
    }

    /**
     * Each call launches its own coroutine and returns at once, so its effects land later, in the
     * order the scope's dispatcher runs them.
     */
    fun trigger(action: TimelineAction) {
        scope.launch {
            when (action) {
                // Idle clears scrolling and dragging but keeps the start point, while Reset clears
                // both.
                TimelineAction.IdleAction -> overlayState.value = TimelineInteractionState()
                TimelineAction.ResetAction -> {
                    overlayState.value = TimelineInteractionState()
                    startPoint.value = TimelineStartPoint()
                }
                is TimelineAction.UpdateScrollingState ->
                    overlayState.update { it.copy(scrolling = action.isScrolling) }
                is TimelineAction.UpdateDraggingState ->
                    overlayState.update { it.copy(dragging = action.isDragging) }
                is TimelineAction.SeekPreview -> triggerSeekPreview(action)
                is TimelineAction.DragClip -> {
                    val clips = draftAdapter.getClipsFlow().value.toMutableList()
                    // Out-of-range indices leave the clips untouched. Moving from 0 to 2 in [A, B,
                    // C] removes A, then inserts it at 2 of [B, C], which gives [B, C, A].
                    if (action.from in clips.indices && action.to in clips.indices) {
                        clips.add(action.to, clips.removeAt(action.from))
                        draftAdapter.updateClips(clips)
                    }
                }
                is TimelineAction.SeekToClip -> {
                    // A clip index with no frames yet ends the coroutine without seeking, and a
                    // seek always starts at offset 0 inside the clip.
                    val start = bundle.value.totalDurationUpToIndex.getOrNull(action.clipIndex) ?: return@launch
                    startPoint.value = TimelineStartPoint(action.clipIndex, 0, start)
                    videoPlayer.seekTo(Duration.ofMillis(start), false)
                    if (action.playAfterSeek) videoPlayer.play()
                }
                is TimelineAction.SeekPreviewToStartOfClip -> {
                    // With no highlighted clip (-1), this falls back to clip 0.
                    val index = getHighlightedClipIndex().coerceAtLeast(0)
                    val start = bundle.value.totalDurationUpToIndex.getOrNull(index) ?: return@launch
                    startPoint.value = TimelineStartPoint(index, 0, start)
                    // Without syncPreview, only the start point moves and the player stays where
                    // it is.
                    if (action.syncPreview) {
                        triggerSeekPreview(TimelineAction.SeekPreview(start, action.pausePreviewFirst, true))
                    }
                }
            }
        }
    }

    /**
     * The clip holding the given timeline position, and the position's offset inside that clip.
     */
    private fun startPointAt(positionMs: Long): TimelineStartPoint {
        val current = bundle.value
        // Picks the first clip whose including total exceeds the position, and positions at or
        // past the last total clamp to the last clip. With up-to [0, 2000] and including [2000,
        // 5000], 2500 gives clip 1 at offset 500, 5000 gives clip 1 at offset 3000, and an empty
        // bundle gives the default start point.
        val index = current.totalDurationIncludingIndex.indexOfFirst { positionMs < it }
            .let { if (it == -1) current.totalDurationIncludingIndex.lastIndex else it }
        if (index < 0) return TimelineStartPoint()
        val clipStart = current.totalDurationUpToIndex[index]
        return TimelineStartPoint(index, positionMs - clipStart, positionMs)
    }

    internal suspend fun generateFramesOf(clips: List<Clip>, delta: Long): ClipsTimelineFramesBundle =
        TimelineStateManagerGenerateTimelineFrames2(clips, delta, this)()

    internal fun logBundleOf(bundle: ClipsTimelineFramesBundle) =
        TimelineStateManagerDoDebugLogging2(bundle)()

    internal fun doDebugLogging(clips: List<Clip>) =
        TimelineStateManagerDoDebugLogging4(clips)()
}
