/*
 * Turns optional template info into id, name and category attributes; a null payload yields an
 * empty map.
 */
package analytics3

import com.ixdenex.android.app.data.services.upload.TemplateInfo

data class TemplateEventAttributes(private val templatePayload: TemplateInfo?) {

    val attributes: Map<String, String> = templatePayload?.let {
        return@let mapOf(
            "template_id" to it.id,
            "template_name" to it.name,
            "template_category" to it.category
        )
    }.orEmpty()
}
