/*
 * Loads the template categories for the fragment and tracks the selected pager page, exposing both
 * as LiveData converted from StateFlows. The first fetch starts in init, so it runs once per view
 * model and not again when the fragment's view is recreated. Later calls to getCategoryList come
 * from the fragment's retry button.
 */
package com.ixdenex.android.app.ui.screen.template.templatebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import app.editor.data.TemplateRepository

@HiltViewModel
class TemplateBaseViewModel @Inject constructor(
    private val getCategories: TemplateRepository
) : BaseViewModel<Any>() {
    private val _viewState = MutableViewStateFlow<TemplateCategories>()
    val viewState: LiveData<ViewState<TemplateCategories>> = _viewState.asLiveData()

    /**
     * Starts at the first page. A StateFlow does not re-emit a value equal to its current one, so
     * selecting the same position twice notifies observers only once.
     */
    private var _selectedPage = MutableStateFlow(0)
    val selectedPage: LiveData<Int> = _selectedPage.asLiveData()

    init {
        getCategoryList()
    }

    fun selectPage(position: Int) {
        _selectedPage.value = position
    }

    fun getCategoryList() {
        // The repository result is wrapped in TemplateCategories and handed to launchAndEmit,
        // which reports it through _viewState.
        viewModelScope.launchAndEmit(_viewState) {
            TemplateCategories(getCategories.fetchTemplateCategories())
        }
    }
}
