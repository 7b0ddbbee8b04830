/*
 * Holds the home feed's top-bar state: a one-time tooltip flag, the current channel name, and a
 * pair that joins channel-switcher visibility with whether the fetched livestream channel has a
 * livestream. Event-bus listeners started in init write into these holders, and each is collected
 * in viewModelScope, so it stops when the view model is cleared. Livestream data is fetched on
 * request or on a refresh event, and the top-bar pair is derived from the resulting flow.
 */
package com.ixdenex.android.app.ui.screen.feed.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getReadPreferences
import com.ixdenex.android.app.data.util.getWriteEditor
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.domain.entity.social.channels.LivestreamChannel
import com.ixdenex.android.domain.usecase.social.channels.LivestreamChannelUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ChannelSwitchMessage
import events.HideTooltipEvent
import events.TooltipShownEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class HomeContentFeedViewModel @Inject constructor(private val getLivestreamChannel: LivestreamChannelUseCase) : BaseViewModel<Unit>() {

    private val mutableTooltipVisible = MutableLiveData<Boolean>()
    /**
     * Observers are notified only when the visibility actually changes, so repeated hide calls do
     * nothing.
     */
    val tooltipVisible: LiveData<Boolean> = mutableTooltipVisible.distinctUntilChanged()

    private val mutableTooltipShown = MutableLiveData<Boolean>()
    private val tooltipShown: LiveData<Boolean> = mutableTooltipShown.distinctUntilChanged()

    private val channelNameFlow = MutableStateFlow("")
    private val channelName = channelNameFlow.asLiveData()

    private val tooltipStateFlow = MutableStateFlow(true)
    private val livestreamChannelFlow = MutableStateFlow(LivestreamChannel(""))
    /**
     * Both inputs are StateFlows with initial values, so this emits right away, starting with
     * switcher visible as true. Each later change to either input emits a new pair, and equal
     * consecutive pairs are dropped.
     */
    private val homeTopBarState = tooltipStateFlow.combine(livestreamChannelFlow) { isVisible, channel ->
        return@combine Pair(isVisible, channel.hasLivestream)
    }.distinctUntilChanged().asLiveData()

    init {
        GlobalEventBus.listen(TooltipShownEvent::class.java)
            .onEach {
                mutableTooltipShown.value = true
            }.launchIn(viewModelScope)

        // The switcher's visibility drives the first element of the top-bar pair.
        GlobalEventBus.listen(FeedEvent.ChannelSwitcherVisibility::class.java)
            .map { it.isVisible }
            .onEach { tooltipStateFlow.emit(it) }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(ChannelSwitchMessage::class.java)
            .map { it.value }
            .onEach {
                // This listener and setChannelName write the same flow, and whichever runs last
                // wins.
                channelNameFlow.value = it
            }.launchIn(viewModelScope)

        GlobalEventBus.listen(FeedEvent.RefreshLivestreamData::class.java)
            .onEach { fetchLivestreamChannel() }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(HideTooltipEvent::class.java)
            .onEach { hideTooltip() }
            .launchIn(viewModelScope)

        // Show the tooltip only on the first launch
        if (getReadPreferences().getBoolean("first_time_tooltip", true)) {
            // The flag defaults to true, so only the first construction after it is written false
            // skips this branch.
            mutableTooltipVisible.value = true
            getWriteEditor().putBoolean("first_time_tooltip", false).apply()
        }
    }

    fun setChannelName(channelName: String) {
        channelNameFlow.value = channelName
    }

    fun hideTooltip() {
        mutableTooltipVisible.value = false
    }

    fun getChannelName(): LiveData<String> = channelName

    fun getHomeTopBarState(): LiveData<Pair<Boolean, Boolean>> = homeTopBarState

    fun fetchLivestreamChannel() {
        // Only StateFlows are written from this background dispatcher; LiveData setValue would
        // throw off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val channel = getLivestreamChannel.getLivestreamChannel()
                livestreamChannelFlow.emit(channel)
            } catch (error: Throwable) {
                // On failure, the flow is reset to the same placeholder it starts with, so the top
                // bar drops any stale livestream state before the error is reported.
                livestreamChannelFlow.emit(LivestreamChannel(""))
                emitError { error }
            }
        }
    }

    /**
     * This reads the latest snapshot, which is the placeholder's id until a fetch succeeds or
     * after a failed one.
     */
    fun getLivestreamChannelId() = livestreamChannelFlow.value.channelId
}
