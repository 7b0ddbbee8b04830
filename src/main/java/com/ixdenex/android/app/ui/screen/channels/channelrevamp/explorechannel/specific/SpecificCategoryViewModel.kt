/*
 * Backs a screen listing the channels of one category: it loads pages into a view-state flow
 * exposed as LiveData, and lets the user join or leave channels. getChannelList fetches a page for
 * `category`, maps it on the IO dispatcher, then appends it to the held list or replaces it. Join
 * and leave first check the item, then call the matching membership use case. On success they
 * patch the matching row in place and post SubscribedChannelFromChannelDetail on the global bus,
 * and the init block listens for that same event so changes made elsewhere update rows here.
 * Errors and join confirmations go out as effects through emitEffect, not as list state.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.ChannelEvent
import app.event.SubscribedChannelFromChannelDetail
import app.user.currentUserId
import com.ixdenex.android.app.data.usecase.social.auth.SocialSessionReader
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.ExploreChannelMapper
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.toUGChannel
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.usecase.social.channels.ChannelListUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SpecificCategoryViewModel @Inject constructor(
    private val getUserLoginState: SocialSessionReader,
    private val exploreChannel: ChannelListUseCase,
    private val mapper: ExploreChannelMapper,
    private val leaveChannel: ChannelMembershipRemoveUseCase,
    private val removeCollabFromChannel: KickChannelMemberUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<SpecificCategoryViewState>() {

    /**
     * Holds the loaded rows and the paging flag. Its inner value is null until a list has been
     * set, and every update path below returns early in that case.
     */
    private val _channelList = MutableViewStateFlow<SpecificCategoryUiModel>()
    val channelListLiveData: LiveData<ViewState<SpecificCategoryUiModel>> = _channelList.asLiveData()

    /**
     * Read at each getChannelList call, so assigning it affects only later loads.
     */
    var category: String = ""

    init {
        // Also receives the events this view model posts itself after join or leave, so those rows
        // get the same isMember and role written a second time.
        GlobalEventBus.listen(SubscribedChannelFromChannelDetail::class.java)
            .onEach {
                updateChannelList(it.channelId, it.isJoined)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Runs on the IO dispatcher and rewrites only rows whose id matches. Example: event (true,
     * "c1") gives row c1 isMember = true and the MEMBER role tag, while (false, "c1") clears the
     * role to an empty string. isJoined is left untouched here.
     */
    private fun updateChannelList(id: String, state: Boolean) = viewModelScope.launch(dispatcherProvider.io()) {
        // Without a loaded list there is nothing to patch, so an event arriving before the first
        // page is dropped.
        _channelList.value.value ?: return@launch
        _channelList.update { current ->
            current?.copy(
                list = current.list.map {
                    if (it.id == id) {
                        it.copy(
                            isMember = state,
                            role = if (state) ChannelRoles.MEMBER.tag else ""
                        )
                    } else {
                        it
                    }
                }
            )
        }
    }

    /**
     * Runs on the IO dispatcher. Three checks run in order before any network call: already a
     * member, current user is the owner, channel is semi-private. The first that matches emits its
     * error and stops. `position` is used only as the analytics slot, as a string.
     */
    fun joinChannel(data: ExploreChannelData, position: Int) = viewModelScope.launch(dispatcherProvider.io()) {
        if (data.isMember) {
            emitEffect {
                SpecificCategoryViewState.Error(ChannelFeatureException.AlreadyMemberException)
            }
            return@launch
        } else if (data.ownerId == getCurrentUser()?.id) {
            emitEffect {
                SpecificCategoryViewState.Error(ChannelFeatureException.OwnerCannotJoinException)
            }
            return@launch
        } else if (data.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
            emitEffect {
                SpecificCategoryViewState.Error(ChannelFeatureException.NotMemberException)
            }
            return@launch
        }
        // If the membership update throws, the coroutine ends after the error effect, so analytics
        // and the list patch run only after this call returns.
        try {
            joinChannel.updateMembership(
                ChannelMembership(
                    data.id,
                    getCurrentUser()?.id
                )
            )
        } catch (e: Throwable) {
            emitEffect {
                SpecificCategoryViewState.Error(e)
            }
            return@launch
        }
        // Any exception from tracking or the list patch below is also emitted as an Error effect,
        // even though the membership update has already returned.
        try {
            Analytics.getEventTrackers().track(app.analytics.events.ChannelEvent.ChannelItemEvent.Join(
                data.toUGChannel(),
                Source.NavChannelTab,
                position.toString(),
                Source.ChannelSection.Category,
                currentUserId()
            ))
            val currValue = _channelList.value.value ?: return@launch
            val currentList =  currValue.list
            // The row is found by comparing its postId with the channel id. When none matches,
            // nothing is patched, no event is posted and no Joined effect is emitted.
            val index = currentList.indexOfFirst { it.postId == data.id }
            if (index != -1) {
                val newList = currentList.toMutableList()
                val updatedItem = currentList[index].copy(
                    isMember = true,
                    role = ChannelRoles.MEMBER.tag,
                    isJoined = true
                )
                // Removing and re-inserting at the same index keeps the order. Example: [a, b, c]
                // with index 1 becomes [a, c] and then [a, b', c].
                newList.removeAt(index)
                newList.add(index, updatedItem)
                // Posted before the local state is written. The listener in init then also patches
                // this row's isMember and role.
                GlobalEventBus.post(SubscribedChannelFromChannelDetail(true, data.id))
                // The new state is built from the snapshot read at the start of this block, not
                // from the lambda's argument.
                _channelList.update {
                    currValue.copy(
                        list = newList
                    )
                }
                // Joined is emitted only when the row was found and patched.
                emitEffect {
                    SpecificCategoryViewState.Joined(data.title)
                }
            }
        } catch (e: Throwable) {
            emitEffect {
                SpecificCategoryViewState.Error(e)
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The branches are tried in order: the owner check compares ownerId
     * with getAuthToken(), then the member role, then the collaborator role. Any other role falls
     * through to the owner-cannot-leave error.
     */
    fun leaveChannel(data: ExploreChannelData) = viewModelScope.launch(dispatcherProvider.io()) {
        when {
            data.ownerId == getUserLoginState.getAuthToken() -> {
                emitEffect {
                    SpecificCategoryViewState.Error(ChannelFeatureException.OwnerCannotLeaveException)
                }
                return@launch
            }
            data.role == ChannelRoles.MEMBER.tag -> {
                try {
                    leaveChannel.removeMembership(
                        ChannelMembership(data.id, getUserLoginState.getAuthToken())
                    )
                    // Tracking happens only after removeMembership returns, and only in the member
                    // branch.
                    Analytics.getEventTrackers().track(ChannelEvent.ChannelLeft(
                        data.toUGChannel(),
                        true,
                        currentUserId()
                    ))
                    val currValue = _channelList.value.value ?: return@launch
                    val currentList =  currValue.list
                    // Leaving matches rows by id.
                    val index = currentList.indexOfFirst { it.id == data.id }
                    if (index != -1) {
                        val newList = currentList.toMutableList()
                        val updatedItem = currentList[index].copy(
                            isMember = false,
                            role = "",
                            isJoined = false
                        )
                        newList.removeAt(index)
                        newList.add(index, updatedItem)
                        // The patched row gets isMember and isJoined false and an empty role, and
                        // the posted event makes the init listener write the same isMember and
                        // role again.
                        GlobalEventBus.post(SubscribedChannelFromChannelDetail(false, data.id))
                        _channelList.update {
                            currValue.copy(
                                list = newList
                            )
                        }
                    }
                } catch (e: Throwable) {
                    emitEffect {
                        SpecificCategoryViewState.Error(e)
                    }
                }
            }
            // Collaborators are removed through the kick use case instead. The row patch is the
            // same as for members, but no analytics event is sent.
            data.role == ChannelRoles.COLLABORATOR.tag -> {
                try {
                    removeCollabFromChannel.removeMember(data.id, getUserLoginState.getAuthToken())
                    val currValue = _channelList.value.value ?: return@launch
                    val currentList =  currValue.list
                    val index = currentList.indexOfFirst { it.id == data.id }
                    if (index != -1) {
                        val newList = currentList.toMutableList()
                        val updatedItem = currentList[index].copy(
                            isMember = false,
                            role = "",
                            isJoined = false
                        )
                        newList.removeAt(index)
                        newList.add(index, updatedItem)
                        GlobalEventBus.post(SubscribedChannelFromChannelDetail(false, data.id))
                        _channelList.update {
                            currValue.copy(
                                list = newList
                            )
                        }
                    }
                } catch (e: Throwable) {
                    emitEffect {
                        SpecificCategoryViewState.Error(e)
                    }
                }
            }
            else -> emitEffect { SpecificCategoryViewState.Error(ChannelFeatureException.OwnerCannotLeaveException) }
        }
    }

    /**
     * The lambda returns the next SpecificCategoryUiModel for _channelList. The list use case is
     * called with fromSpecificCategories = true and yields the page items plus a hasNext flag.
     */
    fun getChannelList(action: LoadListAction) {
        viewModelScope.launchAndEmit(_channelList) { _ ->
            val (list, hasNext) = exploreChannel.executeCoroutine(category, action, fromSpecificCategories = true)
            // Mapping to ExploreChannelData runs on the IO dispatcher. The rest of the block stays
            // in the context launchAndEmit provides.
            val mappedChannel = withContext(dispatcherProvider.io()) {
                mapper.toExploreChannelDataList(list)
            }
            // Read after the fetch and mapping, and empty when nothing is loaded, so the first
            // non-refresh load simply yields the page.
            val currList = _channelList.value.value?.list.orEmpty()

            // REFRESH discards held rows, while any other action appends. Example: with 20 rows
            // held and a 20-item page, a load gives 40 rows and REFRESH gives 20.
            val newList = if (action == LoadListAction.REFRESH) mappedChannel else currList + mappedChannel
            SpecificCategoryUiModel(
                newList,
                hasNext
            )
        }
    }
}
