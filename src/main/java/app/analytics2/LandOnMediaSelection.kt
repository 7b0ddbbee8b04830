/*
 * Tracking event sent as template_content_select_page, reporting a template's id, category and
 * name under template_* property keys.
 */
package app.analytics2

import analytics.TrackingEvent

data class LandOnMediaSelection(
    val id: String,
    val category: String,
    val templateName: String
) : TrackingEvent("template_content_select_page") {
    override val properties: Map<String, Any?>
        get() = mapOf(
            "template_id" to id,
            "template_category" to category,
            "template_name" to templateName
        )
}
