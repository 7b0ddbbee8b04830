// Stand-in for the MoEngage cards SDK's card template models (moe-android-sdk cards-core is not served): the
// card's content as its campaign payload gives it.
package com.moengage.cards.core.model

import com.moengage.cards.core.model.enums.TemplateType
import com.moengage.cards.core.model.enums.WidgetType
import org.json.JSONObject

/** One piece of a card: an image (content = its URL), a text or a button (content = its text). */
class Widget(val id: Int, val type: WidgetType, val content: String) {
    override fun toString(): String = "Widget(id=$id, type=$type, content='$content')"
}

/** A block's look: its background colour ("#RRGGBB"), or none. */
class ContainerStyle(val backgroundColor: String)

/** A block of the card holding its widgets in order. */
class Container(val id: Int, val widgets: List<Widget>, val style: ContainerStyle? = null) {
    override fun toString(): String = "Container(id=$id, widgets=$widgets)"
}

/** The card's layout: its type and its blocks in order. */
class Template(val containers: List<Container>, val templateType: TemplateType = TemplateType.BASIC) {
    override fun toString(): String = "Template(containers=$containers)"
}

/**
 * The template in a card's campaign payload ("template_data" -> "type" and "containers" -> "widgets", each
 * widget with its id, type and content; a container's "style" -> "background_color"). A widget of an unknown
 * type is left out; a payload without a template gives no containers; an unknown or missing type is BASIC.
 */
internal fun templateOf(payload: JSONObject): Template {
    val templateData = payload.optJSONObject("template_data")
    val containers = templateData?.optJSONArray("containers") ?: return Template(emptyList())
    val templateType = TemplateType.values().firstOrNull { it.name.equals(templateData.optString("type"), ignoreCase = true) }
        ?: TemplateType.BASIC
    return Template((0 until containers.length()).mapNotNull { index ->
        val container = containers.optJSONObject(index) ?: return@mapNotNull null
        val widgets = container.optJSONArray("widgets")
        Container(
            container.optInt("id", index),
            (0 until (widgets?.length() ?: 0)).mapNotNull { widgetIndex ->
                val widget = widgets!!.optJSONObject(widgetIndex) ?: return@mapNotNull null
                val type = WidgetType.values().firstOrNull { it.name.equals(widget.optString("type"), ignoreCase = true) }
                    ?: return@mapNotNull null
                Widget(widget.optInt("id", widgetIndex), type, widget.optString("content"))
            },
            container.optJSONObject("style")?.optString("background_color")?.let { ContainerStyle(it) }
        )
    }, templateType)
}
