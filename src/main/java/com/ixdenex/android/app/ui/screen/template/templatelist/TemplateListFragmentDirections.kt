package com.ixdenex.android.app.ui.screen.template.templatelist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.template.TemplateData

/**
 * Directions of nav_template's template list: the preview of one template, opened with its id and,
 * when at hand, its data (TemplatePreviewViewModel reads "templateId" and "templateData"; without
 * data it fetches the template by id).
 */
class TemplateListFragmentDirections private constructor() {
    private data class ActionTemplateListToPreview(
        val templateId: String,
        val templateData: TemplateData?
    ) : NavDirections {
        override val actionId: Int = R.id.action_template_list_to_preview

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("templateId", this.templateId)
                result.putParcelable("templateData", this.templateData)
                return result
            }
    }

    companion object {
        fun actionTemplateListToPreview(templateId: String, templateData: TemplateData?): NavDirections =
            ActionTemplateListToPreview(templateId, templateData)
    }
}
