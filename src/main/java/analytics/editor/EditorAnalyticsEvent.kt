/*
 * Singleton events for the editor's duration tab, the 30-second limit warnings and the
 * max-duration pop-up. They differ only in the name they pass to TrackingEvent. Each carries just
 * the user id and goes to the editor destination.
 */
package analytics.editor

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import kotlin.reflect.KClass

sealed class EditorAnalyticsEvent(name: String) : TrackingEvent(name) {
    object EnterDurationTab : EditorAnalyticsEvent("enter_duration_tab")
    object Press30sIcon : EditorAnalyticsEvent("press_30s_icon")
    object TapsOutDuration : EditorAnalyticsEvent("taps_out_duration")
    object TapsQuestionIcon : EditorAnalyticsEvent("taps_question_icon")
    object AdjustDurationTime : EditorAnalyticsEvent("adjust_duration_time")
    object PressAutofit : EditorAnalyticsEvent("press_autofit")
    object CancelDurationChanges : EditorAnalyticsEvent("cancel_duration_changes")
    object SaveDurationChanges : EditorAnalyticsEvent("save_duration_changes")
    object UseAutofit : EditorAnalyticsEvent("use_autofit")

    object DurationExceeded30s : EditorAnalyticsEvent("duration_exceeded_30s")
    object DurationExceededPressCancel : EditorAnalyticsEvent("duration_exceeded_press_cancel")
    object DurationExceededContinuePublishing : EditorAnalyticsEvent("duration_exceeded_continue_publishing")

    object MaxDurationPopUp : EditorAnalyticsEvent("max_duration_pop_up")

    object EditorPressDuration : EditorAnalyticsEvent("editor_press_duration")

    /**
     * Each object runs this once, when that object is first created. Its user_id then stays fixed
     * for the rest of the process, even if the current user changes.
     */
    private val baseParams = mapOf("user_id" to currentUserId())
    override val properties: Map<String, String?> get() = baseParams
    override val trackers: Set<KClass<out EventTracker>> get() {
        return setOf(EventTracker.TrackerRegistry.editorDestination())
    }
}
