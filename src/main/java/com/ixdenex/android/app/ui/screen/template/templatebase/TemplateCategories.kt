package com.ixdenex.android.app.ui.screen.template.templatebase

import com.ixdenex.android.domain.entity.editor.TemplateCategoryTitle

/**
 * The template categories the base screen shows as tabs, one list page each.
 */
data class TemplateCategories(val categories: List<TemplateCategoryTitle>)
