package app.analytics2

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import app.util2.DateUtils
import kotlin.reflect.KClass

sealed class TextEditingEvent constructor(
    name: String
) : TrackingEvent(name) {
    /**
     * As singletons, these objects read currentUserId each time their properties are read.
     */
    object TemplateEditorPressNext : TextEditingEvent("template_editor_press_next")
    object PostClickMakeVideo : TextEditingEvent("post_ixdenex_click_make_ixdenex")

    object EnterDescriptionText :
        TextEditingEvent("enter_description_text")

    data class DescriptionEditingTime(
        val timeSpentMs: Long
    ) : TextEditingEvent("text_editing_time_spend") {
        /**
         * This is built at construction and replaces the shared map: the user id plus timeSpentMs
         * converted to seconds.
         */
        override val properties: Map<String, Any?> = mapOf(
            "user_id" to currentUserId(),
            "time_spent_length" to DateUtils.millisToSeconds(timeSpentMs)
        )
    }

    // The user id is read each time the properties are read
    override val properties: Map<String, Any?>
        get() = mapOf(
            "user_id" to currentUserId()
        )

    /**
     * Every event here goes only to the default destination.
     */
    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.defaultDestination)
}
