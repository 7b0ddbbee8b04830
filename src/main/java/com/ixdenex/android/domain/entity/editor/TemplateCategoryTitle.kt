/*
 * Pairs a template category's id with its title.
 */
package com.ixdenex.android.domain.entity.editor

data class TemplateCategoryTitle (
    val id: String,
    val title: String
)
