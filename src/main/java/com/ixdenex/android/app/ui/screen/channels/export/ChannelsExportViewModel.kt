/*
 * Drives the shareable-channel export screen: keyword changes in keywordFlow are debounced into
 * searchChannels, while blank text falls back to loadChannels. Both first-page paths cancel
 * listJob before launching, so only the newest request writes state. The paging calls append to
 * the shown list without touching listJob. refreshChannels and loadNextPage choose search or plain
 * loading from the current keyword.
 */
package com.ixdenex.android.app.ui.screen.channels.export

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.channels.UserChannelsUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ChannelsExportViewModel(
    private val getUserShareableChannels: UserChannelsUseCase,
    private val searchChannels: SearchChannels,
    private val mapper: ChannelsExportUiModelFactory,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    /**
     * Resolved once on first use; a null user makes both refresh paths emit an empty
     * ChannelsExportUiModel instead of calling the use cases.
     */
    private val userId: String? by lazy {
        getCurrentUser()?.id
    }

    private val state = MutableViewStateFlow<ChannelsExportUiModel>()
    private val keywordFlow = MutableStateFlow("")
    /**
     * Holds the latest first-page request, so a new refresh or search cancels the old one before
     * it can overwrite state.
     */
    private var listJob: Job? = null

    init {
        keywordFlow.flatMapLatest {
            keywordFlow
                .filter { text ->
                    // A blank keyword falls back to the plain channel list
                    if (text.isEmpty() || text.isBlank()) {
                        // Blank input reloads at once, without debounce; clearing the field to "
                        // " shows the full list immediately.
                        loadChannels()
                        false
                    } else {
                        // Non-blank text passes on, waits for 500 ms without new input, and is
                        // skipped if it equals the previously searched text.
                        true
                    }
                }
                .debounce(500)
                .distinctUntilChanged()
                .onEach { searchChannels(it) }
        }.launchIn(viewModelScope)
    }

    private val currentKeyword: String
        get() = keywordFlow.value

    fun refreshChannels(silent: Boolean = false) {
        // Routes by the stored keyword, so a refresh during a search repeats that search rather
        // than resetting to the full list; silent only applies to the plain load.
        if (hasKeyword()) {
            searchChannels(currentKeyword)
        } else {
            loadChannels(silent)
        }
    }

    fun loadChannels(silent: Boolean = false) {
        listJob?.cancel()
        // The second argument is the loading flag, so a silent refresh updates the list without
        // showing a loading state first.
        listJob = viewModelScope.launchAndEmit(
            state,
            !silent
        ) {
            if (userId == null) {
                ChannelsExportUiModel()
            } else {
                val (data, nextPage) = getUserShareableChannels.loadUserChannels(
                    userId!!,
                    LoadListAction.REFRESH
                )
                mapper.create(data, nextPage, ChannelsExportSource.ChannelsLoadSource)
            }
        }
    }

    fun loadMoreChannels(): Job {
        return viewModelScope.launchAndEmit(state, emitLoading = false) {
            // Appends to whatever list is currently shown: with 20 shown and 20 more loaded, the
            // mapper receives 40. If no list exists yet, it starts from an empty list.
            val old = state.value.value?.channels ?: emptyList()
            val (data, nextPage) = getUserShareableChannels.loadUserChannels(
                userId!!,
                LoadListAction.MORE
            )
            mapper.create(
                old + data,
                nextPage,
                ChannelsExportSource.ChannelsLoadSource
            )
        }
    }

    fun searchChannels(
        keyword: String
    ) {
        // Stores the keyword so that hasKeyword and paging follow this search; the store runs in a
        // separate coroutine, so it may land after this call returns.
        handleKeywordChange(keyword)
        listJob?.cancel()
        listJob = viewModelScope.launchAndEmit(
            state
        ) {
            if (userId == null) {
                ChannelsExportUiModel()
            } else {
                val (data, nextPage) = searchChannels.execute(
                    userId!!,
                    keyword = keyword,
                    type = SearchChannels.RequestType.USER_SHAREABLE_CHANNELS,
                    action = LoadListAction.REFRESH
                )

                mapper.create(data, nextPage, ChannelsExportSource.KeywordSearchSource)
            }
        }
    }

    private fun searchMoreChannels(keyword: String): Job {
        return viewModelScope.launchAndEmit(state, emitLoading = false) {
            val old = state.value.value?.channels ?: emptyList()
            val (data, nextPage) = searchChannels.execute(
                userId!!,
                keyword = keyword,
                type = SearchChannels.RequestType.USER_SHAREABLE_CHANNELS,
                action = LoadListAction.MORE
            )
            mapper.create(old + data, nextPage, ChannelsExportSource.KeywordSearchSource)
        }
    }

    fun observeState(): LiveData<ViewState<ChannelsExportUiModel>> {
        return state.asLiveData()
    }

    fun handleKeywordChange(keyword: String): Job {
        return viewModelScope.launch(dispatcher.io()) {
            keywordFlow.emit(keyword)
        }
    }

    fun loadNextPage() {
        if (hasKeyword()) {
            searchMoreChannels(currentKeyword)
        } else {
            loadMoreChannels()
        }
    }

    /**
     * Whitespace-only text such as "  " counts as no keyword.
     */
    fun hasKeyword(): Boolean {
        return currentKeyword.isNotEmpty() && currentKeyword.isNotBlank()
    }
}
