/*
 * Describes template editing: setTemplate loads the clips, observers read texts and clips as
 * StateFlows, and the set and update methods replace or patch those lists.
 */
package template.editing

import com.ixdenex.android.template.domain.data.TemplateClip
import kotlinx.coroutines.flow.StateFlow

interface TemplateEditor {

    fun setTemplate(template: TemplateInfo2)

    val texts: StateFlow<List<TemplateText>>

    val clips: StateFlow<List<TemplateClip>>

    fun setTexts(texts: List<TemplateText>)

    fun setClips(clips: List<TemplateClip>)

    fun updateClip(templateClip: TemplateClip)

    fun updateText(materialId: String, text: String)
}
