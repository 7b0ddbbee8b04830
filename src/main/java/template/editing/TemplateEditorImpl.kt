/*
 * Keeps the edited clips and texts in MutableStateFlows that are exposed read-only. setTemplate
 * seeds only the clips, so texts must be supplied separately through setTexts. The set methods
 * replace whole lists, while the update methods swap single entries matched by id. Hilt shares one
 * instance across the activity-retained scope.
 */
package template.editing

import com.ixdenex.android.template.domain.data.TemplateClip
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class TemplateEditorImpl @Inject constructor() : TemplateEditor {

    private var template: TemplateInfo2? = null

    private val mutableTexts: MutableStateFlow<List<TemplateText>> = MutableStateFlow(emptyList())

    private val mutableClips: MutableStateFlow<List<TemplateClip>> = MutableStateFlow(emptyList())

    override val texts: StateFlow<List<TemplateText>> = mutableTexts.asStateFlow()

    override val clips: StateFlow<List<TemplateClip>> = mutableClips.asStateFlow()

    override fun setClips(clips: List<TemplateClip>) {
        mutableClips.value = clips
    }

    override fun updateText(materialId: String, text: String) {
        // Every entry with a matching materialId gets the new text. An unmatched id yields an
        // equal list, which StateFlow does not re-emit.
        mutableTexts.value = mutableTexts.value.map { t ->
            if (t.materialId == materialId) t.copy(text = text) else t
        }
    }

    override fun setTemplate(template: TemplateInfo2) {
        this.template = template
        mutableClips.value = template.clips
    }

    override fun updateClip(templateClip: TemplateClip) {
        // update applies the mapping atomically, so concurrent clip updates are not lost; clips
        // are matched on fragment.id.
        mutableClips.update {
            it.map { c ->
                if (c.fragment.id == templateClip.fragment.id) templateClip else c
            }
        }
    }

    override fun setTexts(texts: List<TemplateText>) {
        mutableTexts.value = texts
    }
}
