/*
 * Filter rows for display plus the selected one, empty by default.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.filters

data class FilterUiState(
    val filterList: List<FilterUiModel> = emptyList(),
    val selectedFilter: FilterUiModel? = null
)
