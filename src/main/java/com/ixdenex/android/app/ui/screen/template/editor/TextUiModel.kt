/*
 * Pairs a template text with its id and selection flag.
 */
package com.ixdenex.android.app.ui.screen.template.editor

import template.editing.TemplateText

data class TextUiModel(
    val id: String,
    val isSelected: Boolean,
    val templateText: TemplateText
)
