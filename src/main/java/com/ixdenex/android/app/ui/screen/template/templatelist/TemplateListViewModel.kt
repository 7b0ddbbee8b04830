/*
 * Keeps the paged template list for one template id and publishes it as LiveData. changeTemplateId
 * stores the id and reloads the first page. addLoadMoreView then appends a loading placeholder.
 * getMoreTemplateList fetches the next page and swaps a trailing placeholder for the results, or
 * for a retry entry when the fetch fails. Both paging calls do nothing until a first page is in
 * viewState.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.template.LoadingMore
import com.ixdenex.android.domain.entity.social.template.LoadingRetry
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import app.editor.data.TemplateRepository
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TemplateListViewModel @Inject constructor(
    private val getTemplate: TemplateRepository
) : BaseViewModel<Any>() {

    /**
     * Empty until changeTemplateId runs; every fetch and placeholder uses the current value.
     */
    private var templateId: String = ""

    private val viewState = MutableViewStateFlow<TemplateListUiModel>()

    val liveViewState: LiveData<ViewState<TemplateListUiModel>> = viewState.asLiveData()

    fun addLoadMoreView() {
        viewModelScope.launch {
            val current = viewState.value.value ?: return@launch
            val copy = current.templateList + LoadingMore(templateId)
            viewState.update {
                current.copy(templateList = copy)
            }
        }
    }

    fun getMoreTemplateList() {
        viewModelScope.launch {
            try {
                val data = getTemplate.fetchTemplateList(
                    templateId, LoadListAction.MORE
                )
                val current = viewState.value.value ?: return@launch
                val copy = current.templateList.toMutableList()
                // Drops only one trailing placeholder, so [a, b, LoadingMore] plus page [c]
                // becomes [a, b, c].
                if (copy.last() is LoadingMore || copy.last() is LoadingRetry) {
                    copy.removeAt(copy.lastIndex)
                }

                viewState.update {
                    current.copy(
                        templateList = copy + data.first,
                        hasMore = data.second,
                    )
                }
            } catch (e: Throwable) {
                // Add loading retry
                val current = viewState.value.value ?: return@launch
                val copy = current.templateList.toMutableList()
                // Clears any old placeholder first, so repeated failures leave a single
                // LoadingRetry at the end.
                if (copy.last() is LoadingMore || copy.last() is LoadingRetry) {
                    copy.removeAt(copy.lastIndex)
                }
                viewState.update {
                    current.copy(templateList = copy + LoadingRetry(templateId), hasMore = false)
                }
            }
        }
    }

    /**
     * A refresh replaces the whole list; the result goes through the base class helper
     * launchAndEmit.
     */
    fun getTemplateList() {
        viewModelScope.launchAndEmit(
            viewState
        ) {
            val data = getTemplate.fetchTemplateList(templateId, LoadListAction.REFRESH)
            TemplateListUiModel(data.first, data.second)
        }
    }

    /**
     * The id must be set before the fetch, because getTemplateList reads it.
     */
    fun changeTemplateId(id: String) {
        templateId = id
        getTemplateList()
    }
}
