/*
 * Turns the draft's clip durations, its selected duration and the player's playback state into a
 * single PlayProgress stream for the editor's progress display. progressInfo combines these three
 * sources, and distinctUntilChanged keeps repeated identical states from reaching the UI.
 * Instances come from the assisted Factory with a caller-owned coroutine scope. The init block
 * starts collecting progressInfo in that scope straight away. It sends an analytics event each
 * time the clips grow past the selected duration.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.progress

import android.content.Context
import analytics.Analytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatSecondsAsMinutesSeconds
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.screen.editor.ClipDurationRatios
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import analytics.editor.EditorAnalyticsEvent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import editor.playback.PlaybackController
import ranges.DurationRange

class ProgressUiStateManager @AssistedInject constructor(
    @ApplicationContext private val appContext: Context,
    private val videoPlayer: PlaybackController,
    @Assisted private val scope: CoroutineScope,
    draftAdapter: DraftAdapter
) {
    /**
     * Hilt supplies the context, player and draft adapter, while callers pass only the scope that
     * runs the init collection.
     */
    @AssistedFactory
    interface Factory {
        fun create(scope: CoroutineScope): ProgressUiStateManager
    }

    private val placeholders by lazy {
        intArrayOf(
            R.color.color_editor_clip_progress_1,
            R.color.color_editor_clip_progress_2,
            R.color.color_editor_clip_progress_3,
            R.color.color_editor_clip_progress_4,
            R.color.color_editor_clip_progress_5
        )
    }

    private val segmentsFlow = draftAdapter
        .getClipsFlow()
        .map { clips ->
            // Each clip's range starts where the previous clip's range ends
            val ranges = ArrayList<DurationRange>()
            clips.forEachIndexed { index, clip ->
                val duration = clip.assignedDuration.toInt()
                val range = if (index == 0) {
                    DurationRange(0, duration)
                } else {
                    val previousEnd = ranges[index - 1].end
                    DurationRange(previousEnd, duration + previousEnd)
                }
                ranges.add(range)
            }

            SegmentFlow(
                ratios = ClipDurationRatios.normalizeClipDurations(ranges),
                totalDuration = clips.sumOf { it.assignedDuration },
                colors = ranges.mapIndexed { index, _ ->
                    appContext.getContextColor(placeholders[index % placeholders.size])
                }
            )
        }
        .distinctUntilChanged()

    /**
     * Adds up every clip's assigned duration in milliseconds, and edits that leave the sum
     * unchanged do not re-trigger progressInfo.
     */
    private val totalDurationFlow = draftAdapter
        .getClipsFlow()
        .map { clips -> clips.sumOf { it.assignedDuration } }
        .distinctUntilChanged()

    val draftDuration =
        draftAdapter.getDurationFlow()

    /**
     * Recomputes whenever any source emits, and player states other than Playing or Pause show
     * zero elapsed time. For example, clips of 12000 and 25000 ms against a 30000 ms selection
     * give isActualLonger true, because 37000 > 30000.
     */
    val progressInfo =
        combine(
            draftAdapter
                .getDurationFlow(),
            totalDurationFlow,
            playerState
        ) { selectedDurationMillis, totalDurationMillis, playerState ->
            val currentDuration = when (playerState) {
                is PlayerState.Playing -> playerState.progress.toTimeLabel()
                is PlayerState.Pause -> playerState.progress.toTimeLabel()
                else -> Duration.ZERO.toTimeLabel()
            }

            val totalDuration = Duration.ofMillis(totalDurationMillis)
            PlayProgress(
                currentDuration = currentDuration,
                totalDuration = totalDuration.toTimeLabel(),
                selectedDuration = selectedDurationMillis,
                isActualLonger = totalDuration.toMillis() > selectedDurationMillis.toMillis()
            )
        }.distinctUntilChanged()

    /**
     * Passes through the playback controller's state flow with no buffering of its own.
     */
    val playerState: Flow<PlayerState>
        get() = videoPlayer.playbackState

    /**
     * Tracks the duration-exceeded event for each true it receives and ignores false.
     */
    private object PlayingStateCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                Analytics.getEventTrackers().track(EditorAnalyticsEvent.DurationExceeded30s)
            }
        }
    }

    /**
     * Rounds up only when more than 900 ms are left over, so 4950 ms labels as 5 seconds and 4900
     * ms as 4 seconds.
     */
    private fun Duration.toTimeLabel(): String = if (toMillis().rem(1000) > 900) {
        (seconds + 1).formatSecondsAsMinutesSeconds()
    } else {
        seconds.formatSecondsAsMinutesSeconds()
    }

    init {
        // The boolean distinctUntilChanged limits tracking to one event per switch to over-length
        // rather than one per progress tick, and a first value of true also fires.
        scope.launch {
            progressInfo
                .map { it.isActualLonger }
                .distinctUntilChanged()
                .collect(PlayingStateCollector)
        }
    }
}
