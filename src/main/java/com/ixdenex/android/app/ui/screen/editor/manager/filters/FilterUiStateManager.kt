/*
 * Turns the editor's current filter into screen state and passes filter actions on to the editor.
 * Each emission of filterEditor.filterFlow rebuilds the whole list from filterProvider and marks
 * rows whose name matches the current filter. The current filter is also reported separately as
 * the selected entry. dispatchAction updates the saveable state before the editor handles the
 * action. trackSelectedFilter reports the current filter and its position in the provider list.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.filters

import analytics.editor.EditingEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.toLowerCaseUs
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.editor.domainEditor.filter.FilterAction
import com.ixdenex.android.editor.domainEditor.filter.FilterEditor
import editor.filters.FilterProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.state.SaveableStateHolder
import app.analytics.EventDispatcher
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class FilterUiStateManager @Inject constructor(
    private val filterProvider: FilterProvider,
    private val filterEditor: FilterEditor,
    private val eventTracker: EventDispatcher
) : SaveableStateHolder() {

    /**
     * Selection is compared by name, so every listed filter sharing the current name shows as
     * selected.
     */
    val uiState: Flow<FilterUiState> = filterEditor.filterFlow.map { currentFilter ->
        val filterList = filterProvider.getFilters().map { item ->
            toFilterUiModel(item, item.name == currentFilter.name)
        }
        FilterUiState(
            filterList = filterList,
            selectedFilter = toFilterUiModel(currentFilter, true)
        )
    }

    private fun toFilterUiModel(
        filter: Filter,
        isSelected: Boolean
    ): FilterUiModel {
        // Matching ignores case, so "Evening" gets filter_evening; any unlisted name falls back to
        // filter_none.
        return when (filter.name.toLowerCaseUs()) {
            "evening" -> FilterUiModel(filter, R.drawable.filter_evening, isSelected)
            "darken" -> FilterUiModel(filter, R.drawable.filter_darken, isSelected)
            "grayscale" -> FilterUiModel(filter, R.drawable.filter_grayscale, isSelected)
            "whiten" -> FilterUiModel(filter, R.drawable.filter_whiten, isSelected)
            "muji" -> FilterUiModel(filter, R.drawable.filter_muji, isSelected)
            "none" -> FilterUiModel(filter, R.drawable.filter_none, isSelected)
            "clear" -> FilterUiModel(filter, R.drawable.filter_clear, isSelected)
            "peach" -> FilterUiModel(filter, R.drawable.filter_peach, isSelected)
            "brighten" -> FilterUiModel(filter, R.drawable.filter_brighten, isSelected)
            "patience" -> FilterUiModel(filter, R.drawable.filter_patience, isSelected)
            "natural" -> FilterUiModel(filter, R.drawable.filter_natural, isSelected)
            else -> FilterUiModel(filter, R.drawable.filter_none, isSelected)
        }
    }

    fun trackSelectedFilter() {
        EditingEvent.SaveFilter(
            filterName = filterEditor.filterFlow.value.name,
            rank = filterProvider.getFilters().indexOf(filterEditor.filterFlow.value)
        ).also {
            eventTracker.track(it)
        }
    }

    suspend fun dispatchAction(action: FilterAction) {
        // The block yields false for SaveFilter and RemoveFilter and true for every other action;
        // it runs before performAction.
        updateState {
            action !is FilterAction.SaveFilter && action !is FilterAction.RemoveFilter
        }
        filterEditor.performAction(action)
    }

}
