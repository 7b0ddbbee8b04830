/*
 * Loads recommended channels, lets the user mark some as joined, and later sends those memberships
 * to the server. Loaded pages go through use case callbacks into a view-state flow, which the UI
 * reads as LiveData. Join marks live only in that list's joined flags, and they are also seeded
 * from previously selected IDs. Nothing is sent until finalizeUserProfile, which updates each
 * membership and logs an analytics event with the sign-up source.
 */
package com.ixdenex.android.app.ui.screen.social.community

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.ChannelEvent
import com.ixdenex.android.app.data.util.getCurrentUser
import app.event.UserLoginUpdate
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelsUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import pagination.PaginateData
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SetUserCommunityViewModel @Inject constructor(
    private val getRecommendedChannels: LoadChannelsUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase
) : BaseViewModel<ChannelState>() {
    private val _channels = MutableViewStateFlow<PaginateData<ChannelUiModel>>().switchFailureAsErrorEvent { data, _ ->
        data != null
    }
    private val channelsLiveData = _channels.asLiveData()
    /**
     * These IDs decide the joined flag of every channel loaded afterwards;
     * setPreviousSelectedChannelIDs replaces them as a whole.
     */
    private val previousSelectedChannelIds = arrayListOf<String>()

    init {
        loadChannels()
    }

    /**
     * The first PaginateData argument is true only for REFRESH; a null id, name or image URL
     * becomes an empty string, and a channel counts as joined only if its ID is among the
     * previously selected ones.
     */
    private fun loadChannels(action: LoadListAction = LoadListAction.REFRESH) {
        getRecommendedChannels.loadChannels(action, object : LoadChannelsUseCase.LoadChannelsCallback {
            override fun onStart() = _channels.setLoading()
            override fun onLoaded(channels: List<UGChannel>) {
                _channels.update {
                    PaginateData(
                        action == LoadListAction.REFRESH,
                        null,
                        channels.map {
                            ChannelUiModel(
                                id = it.id.orEmpty(),
                                name = it.name.orEmpty(),
                                imageUrl = it.imageUrl.orEmpty(),
                                joined = it.id in previousSelectedChannelIds
                            )
                        }
                    )
                }
            }

            // The integer error code is wrapped in BaseDomainException; it is recorded as the
            // list's failure and also emitted as an error.
            override fun onError(error: Int) {
                BaseDomainException(error).also { e ->
                    _channels.fail(e)
                    emitError { e }
                }
            }
        })
    }

    fun loadMore() {
        loadChannels(LoadListAction.MORE)
    }

    /**
     * Because the list is cleared first, passing ["a"] after ["b"] unmarks b. If the state is
     * Success, every item's flag is recomputed from the new IDs, which also drops marks added
     * through joinChannel; in any other state, only later loads see the IDs.
     */
    fun setPreviousSelectedChannelIDs(channelIds: List<String>) {
        previousSelectedChannelIds.clear()
        previousSelectedChannelIds.addAll(channelIds)
        (_channels.value as? Success<PaginateData<ChannelUiModel>>)?.let { success ->
            val updatedList = success.value.list.map { item ->
                item.copy(joined = item.id in previousSelectedChannelIds)
            }
            _channels.update {
                success.value.copy(list = updatedList)
            }
        }
    }

    /**
     * Joined IDs are captured before launching. Updates run one after another; if one throws, the
     * rest are skipped, the user refresh and Idle effect never happen, and the error is emitted,
     * while nothing here undoes earlier updates.
     */
    fun finalizeUserProfile() {
        val selectedChannelIds = getJoinedChannelIds()
        viewModelScope.launch {
            try {
                emitEffect { ChannelState.Loading }
                selectedChannelIds.forEach { channelId ->
                    joinChannel.updateMembership(ChannelMembership(channelId, getCurrentUser()?.id))
                    Analytics.getEventTrackers().track(
                        ChannelEvent.ChannelItemEvent.Join(
                            channelData = UGChannel(channelId),
                            actionSource = Source.SignUp,
                            joiningUserId = currentUserId()
                        )
                    )
                }
                // Force update of logged-in user details
                GlobalEventBus.post(UserLoginUpdate(forceUpdate = true))
                emitEffect { ChannelState.Idle }
            } catch (throwable: Throwable) {
                emitError { throwable }
            }
        }
    }

    fun getChannels() = channelsLiveData

    /**
     * Reads the current data inside the state, returning an empty list when there is none; for
     * example, items a (joined) and b give ["a"].
     */
    fun getJoinedChannelIds() = _channels.value.value?.list
        ?.filter { it.joined }
        ?.map { it.id }
        .orEmpty()

    /**
     * Only sets joined to true, and only for a matching ID. It does nothing when there is no data
     * or no list, and it leaves previousSelectedChannelIds untouched.
     */
    fun joinChannel(id: String) {
        _channels.value.value?.also { oldState ->
            oldState.list?.also { list ->
                _channels.update {
                    oldState.copy(list = list.map { old -> if (old.id == id) old.copy(joined = true) else old })
                }
            }
        }
    }
}
