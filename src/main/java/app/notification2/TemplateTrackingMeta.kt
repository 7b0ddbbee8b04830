/*
 * Holds a template name with card and widget ids; toString prints all three.
 */
package app.notification2

internal class TemplateTrackingMeta(
    val templateName: String,
    val cardId: Int,
    val widgetId: Int
) {
    override fun toString(): String {
        return "TemplateTrackingMeta(templateName='$templateName', cardId=$cardId, widgetId=$widgetId)"
    }
}
