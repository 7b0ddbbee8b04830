/*
 * Tracking events for the template editor, each sent to every destination in
 * EventTracker.allDestinations through the shared trackers override. Only LandOnEditor carries
 * properties: the template's id, category and name. The singleton objects override no properties
 * and are named events for taps on the edit, replace, crop, volume and text tabs, and for the
 * text-not-available message.
 */
package app.analytics2

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class TemplateEditingEvent constructor(
    name: String
) : TrackingEvent(name) {

    override val trackers: Set<KClass<out EventTracker>>
        get() = EventTracker.allDestinations

    data class LandOnEditor(
        val id: String,
        val category: String,
        val templateName: String
    ) : TemplateEditingEvent("template_editing_page") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "template_id" to id,
                "template_category" to category,
                "template_name" to templateName
            )
    }

    object EditTabClick : TemplateEditingEvent("template_editing_edit_tab")
    object ReplaceClick : TemplateEditingEvent("template_editing_replace")
    object CropClick : TemplateEditingEvent("template_editing_crop")
    object VolumeClick : TemplateEditingEvent("template_editing_volume")
    object TextTabClick : TemplateEditingEvent("template_editing_text_tab")
    object TextNotAvailableMessage : TemplateEditingEvent("template_editing_text_not_available_msg")
}
