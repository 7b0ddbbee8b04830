/*
 * Turns a category response into domain titles, copying each entry's id and name in list order.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.ixdenex.android.domain.entity.editor.TemplateCategoryTitle

fun ACTemplateCategoriesResponse.convert(): List<TemplateCategoryTitle> {
    return result.map {
        TemplateCategoryTitle(it.id, it.name)
    }
}
