/*
 * Derives the duration picker's state from the chosen duration and the summed clip lengths, and
 * routes duration actions to the editor along with analytics events. Both the summed clip flow and
 * the combined state drop repeated values, so collectors see only real changes.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.duration

import analytics.Analytics
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.duration.DurationAction
import com.ixdenex.android.editor.domainEditor.duration.DurationEditor
import analytics.editor.EditingEvent
import analytics.editor.EditorAnalyticsEvent
import java.time.Duration
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.state.SaveableStateHolder
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DurationUiStateManager @Inject constructor(
    private val durationEditor: DurationEditor,
    private val draftAdapter: DraftAdapter
) : SaveableStateHolder() {
    val enabled = durationEditor.loading

    /**
     * The duration of clips currently in the draft.
     */
    private val durationFlow = draftAdapter.getClipsFlow()
        .map { clips -> clips.sumOf { it.assignedDuration } }
        .distinctUntilChanged()

    /**
     * Example: a 15 s setting with clips summing to 18000 gives selectedDuration 15000 and sets
     * the over-length flag to true. Clips summing to exactly 15000 set it to false.
     */
    val durationState = combine(durationEditor.durationFlow, durationFlow) { duration, clipsDuration ->
        DurationUiState(
            selectedDuration = duration.toMillis().toInt(),
            maxValue = Duration.ofMillis(30000L),
            isActualDurationLongerThanDurationSetting = clipsDuration > duration.toMillis()
        )
    }.distinctUntilChanged()

    private fun publishActionEvent(action: DurationAction) {
        val event = when (action) {
            DurationAction.Fit -> EditorAnalyticsEvent.PressAutofit
            DurationAction.Finish -> EditorAnalyticsEvent.UseAutofit
            DurationAction.Preview -> EditorAnalyticsEvent.CancelDurationChanges
            is DurationAction.Dismiss -> EditorAnalyticsEvent.AdjustDurationTime
            is DurationAction.OpenEditor -> EditorAnalyticsEvent.EnterDurationTab
            else -> null
        }

        event?.let { Analytics.getEventTrackers().track(it) }
    }

    /**
     * Sends the current duration and the save-changes event together in one trackAll call.
     */
    fun reportDuration() {
        Analytics.getEventTrackers().trackAll(
            EditingEvent.SaveDuration(durationEditor.durationFlow.value),
            EditorAnalyticsEvent.SaveDurationChanges
        )
    }

    suspend fun trigger(action: DurationAction) {
        // The lambda yields false only for OpenEditor and Preview. The editor runs next and
        // analytics follows, so an exception from the editor skips the event.
        updateState { action !is DurationAction.OpenEditor && action !is DurationAction.Preview }
        durationEditor.trigger(action)
        publishActionEvent(action)
    }
}
