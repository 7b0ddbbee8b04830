/*
 * Suspending access to template category titles and to batches of templates.
 */
package app.editor.data

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.TemplateCategoryTitle
import com.ixdenex.android.domain.entity.social.template.TemplateData

interface TemplateRepository {
    suspend fun fetchTemplateCategories(): List<TemplateCategoryTitle>

    /**
     * Returns the templates for the id and load action, paired with a Boolean flag.
     */
    suspend fun fetchTemplateList(id: String, action: LoadListAction): Pair<List<TemplateData>, Boolean>
}
