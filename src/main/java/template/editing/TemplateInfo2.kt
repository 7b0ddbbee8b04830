/*
 * Holds a template's url and its clips; id is private.
 */
package template.editing

import com.ixdenex.android.template.domain.data.TemplateClip

data class TemplateInfo2(
    private val id: String,
    val url: String,
    val clips: List<TemplateClip>,
)
