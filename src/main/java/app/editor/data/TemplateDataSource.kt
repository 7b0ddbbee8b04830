/*
 * Suspending lookup of one template's data by its string id.
 */
package app.editor.data

import com.ixdenex.android.domain.entity.social.template.TemplateData

interface TemplateDataSource {
    suspend fun fetchTemplate(templateId: String): TemplateData
}
