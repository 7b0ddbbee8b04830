/*
 * Pairs a filter with its preview drawable and selection flag.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.filters

import com.ixdenex.android.domain.entity.editor.Filter

data class FilterUiModel(
    val filter: Filter,
    val drawableRes: Int,
    val isSelected: Boolean
)
