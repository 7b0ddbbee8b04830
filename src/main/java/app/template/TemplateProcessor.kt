/*
 * Declares an asynchronous step that turns one TemplateData into another.
 */
package app.template

import com.ixdenex.android.domain.entity.social.template.TemplateData

interface TemplateProcessor {

    /**
     * Returns the transformed template.
     */
    suspend fun transform(templateData: TemplateData): TemplateData
}
