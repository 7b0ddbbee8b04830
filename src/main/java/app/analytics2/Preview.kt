/*
 * Tracking event sent as preview_templates with a template's id, category and name, plus the
 * number of media it requires, rebuilt on each read of properties.
 */
package app.analytics2

import analytics.TrackingEvent

data class Preview(
    val id: String,
    val category: String,
    val templateName: String,
    val requiredMediaCount: Int
) : TrackingEvent("preview_templates") {
    override val properties: Map<String, Any?>
        get() = mapOf(
            "template_id" to id,
            "template_category" to category,
            "template_name" to templateName,
            "number_of_media_required" to requiredMediaCount
        )
}
