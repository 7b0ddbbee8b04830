/*
 * Drives the channel switcher screen. It loads the first page at construction, reloads whenever a
 * channel is subscribed from channel detail, and appends further pages on request. Every result
 * goes through a MutableViewStateFlow that is exposed to the UI as LiveData. The query passed to
 * loadChannels is stored, so later refreshes and page loads that omit it reuse it.
 */
package com.ixdenex.android.app.ui.screen.channels.switcher

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.SubscribedChannelFromChannelDetail
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.usecase.social.channels.ChannelSwitchListUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class ChannelSwitcherViewModel @Inject constructor(private val getChannels: ChannelSwitchListUseCase) :
    BaseViewModel<Unit>() {
    /**
     * Kept between calls so the default argument of loadChannels and later MORE loads reuse the
     * last query.
     */
    private var query: String? = null
    private val viewState = MutableViewStateFlow<ChannelSwitcherUiModel>()
    val liveState: LiveData<ViewState<ChannelSwitcherUiModel>> = viewState.asLiveData()

    init {
        loadChannels(null, LoadListAction.REFRESH)
        GlobalEventBus.listen(SubscribedChannelFromChannelDetail::class.java)
            .onEach {
                // No query is passed, so the stored one is reused for the refresh.
                loadChannels(action = LoadListAction.REFRESH)
            }
            .launchIn(viewModelScope)
    }

    // Without an explicit query the last used one is reloaded.
    fun loadChannels(query: String? = this.query, action: LoadListAction) {
        // Stored before launching because the coroutine reads the field, not the parameter.
        this.query = query
        viewModelScope.launchAndEmit(
            viewState
        ) {
            when (action) {
                LoadListAction.REFRESH -> {
                    val (channels, hasMore) = getChannels.loadSwitchList(
                        this@ChannelSwitcherViewModel.query,
                        LoadListAction.REFRESH
                    )
                    // A refresh replaces both lists and sets needToScrollUp to true.
                    ChannelSwitcherUiModel(
                        channels.staticChannels,
                        channels.channels,
                        hasMore,
                        channels.nextPageUrl,
                        true
                    )
                }
                LoadListAction.MORE -> {
                    // Appending needs the current state; if none exists yet, the result is an
                    // empty model with hasMore false.
                    viewState.value.value?.let { preValue ->
                        if (preValue.hasMore) {
                            val (newChannels, hasMore) = getChannels.loadSwitchList(
                                this@ChannelSwitcherViewModel.query,
                                LoadListAction.MORE
                            )
                            // Lists are concatenated, for example 20 existing channels plus 20 new
                            // ones gives 40, and needToScrollUp false leaves the scroll position
                            // alone.
                            preValue.copy(
                                staticChannels = preValue.staticChannels + newChannels.staticChannels,
                                channels = preValue.channels + newChannels.channels,
                                hasMore = hasMore,
                                nextUrl = newChannels.nextPageUrl,
                                needToScrollUp = false
                            )
                        } else {
                            // With no further pages the use case is not called and the current
                            // state is emitted again unchanged.
                            preValue
                        }
                    } ?: ChannelSwitcherUiModel(emptyList(), emptyList(), false, null, true)
                }
                else -> {
                    // Any action other than REFRESH or MORE yields an empty model.
                    ChannelSwitcherUiModel(emptyList(), emptyList(), false, null, true)
                }
            }
        }
    }
}
