/*
 * Drives a screen of channel collaboration requests: it loads them page by page into a view-state
 * flow, exposes that flow as LiveData, and lets the user accept or decline each request. Loading
 * starts when the view model is constructed. Each load either restarts from the first page or
 * appends the next page, drops requests that have no user, and sorts the result newest first.
 * Accepting and declining go through callback-based use cases whose callbacks emit loading and
 * error effects. On success, the handled request is removed from the cached list rather than
 * reloading the list.
 */
package com.ixdenex.android.app.ui.screen.channels.request

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase2
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelRequestsUseCase
import com.ixdenex.android.domain.usecase.social.channels.awaitRequests
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.analytics.events.ChannelEvent
import pagination.PaginateData
import app.user.currentUserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Injected by Hilt. Three use cases cover listing, accepting and declining requests, and the
 * mapper turns domain requests into row models.
 */
@HiltViewModel
class ChannelRequestsViewModel @Inject constructor(
    private val getUserChannelCollabRequestList: LoadChannelRequestsUseCase,
    private val acceptChannelCollabRequest: ChannelMembershipUseCase,
    private val deleteRequestCollabChannel: ChannelMembershipUseCase2,
    private val uiModelMapper: ChannelRequestMapper,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<ChannelRequestState>() {
    /**
     * Holds the paged list state. Its failure handler turns a load failure into an Error effect,
     * and the lambda returns false.
     */
    private val _requests: MutableViewStateFlow<PaginateData<ChannelRequestUiModel>> =
        MutableViewStateFlow<PaginateData<ChannelRequestUiModel>>().switchFailureAsErrorEvent { _, error ->
            emitEffect { ChannelRequestState.Error(error) }
            false
        }

    /**
     * Converted once, so every observer of getRequests shares this single LiveData.
     */
    private val requestsLiveData: LiveData<ViewState<PaginateData<ChannelRequestUiModel>>> =
        _requests.asLiveData()

    init {
        // Starts the first load as soon as the view model is created.
        loadRequests()
    }

    fun loadRequests(forceRefresh: Boolean = false) {
        viewModelScope.launchAndEmit(_requests, context = dispatcherProvider.io()) {
            // Reads the data of the current view state. It is null when nothing has loaded yet,
            // which forces a REFRESH.
            val current = _requests.value.value
            // Without a next page (or when forced) the list is loaded from the start again
            val action = if (current?.nextUrl == null || forceRefresh) {
                LoadListAction.REFRESH
            } else {
                LoadListAction.MORE
            }
            val (requestList, next) = getUserChannelCollabRequestList.awaitRequests(action)
            // Requests whose user is null are filtered out before mapping, so they never reach the
            // UI.
            val uiModels = uiModelMapper.toUiModels(requestList.filter { it.user != null })

            // With REFRESH the old list is discarded. With MORE the new page is merged in and the
            // whole list is re-sorted, so posts at 10:00 and 9:00 plus a new 9:30 post become
            // 10:00, 9:30, 9:00.
            val updatedList = if (action == LoadListAction.REFRESH) {
                uiModels.sortedByDescending { it.postedDateTime }
            } else {
                ((current?.list ?: listOf()) + uiModels).sortedByDescending { it.postedDateTime }
            }

            return@launchAndEmit PaginateData(
                initialLoad = action == LoadListAction.REFRESH,
                nextUrl = next,
                list = updatedList
            )
        }

    }

    /**
     * Drops every cached row that matches both the channel id and the user id. The list is only
     * changed when the state is Success; otherwise nothing happens.
     */
    private fun emitUpdatedStates(channelId: String?, userId: String) {
        _requests.value.let { currentState ->
            if (currentState is Success<PaginateData<ChannelRequestUiModel>>) {
                // Copied into an ArrayList because removeIf needs a mutable list.
                val currentList = ArrayList(currentState.value.list)
                currentList.removeIf {
                    it.channel.id == channelId && it.userId == userId
                }
                _requests.update {
                    currentState.value.copy(
                        list = currentList
                    )
                }
            }
        }
    }

    fun acceptChannelRequest(channelRequest: ChannelRequestUiModel) {
        // A null channel id is passed as an empty string.
        acceptChannelCollabRequest.updateMembership(
            channelId = channelRequest.channel.id.orEmpty(),
            userId = channelRequest.userId,
            callback = object : ChannelMembershipUseCase.MembershipCallback {
                override fun onStart() {
                    emitEffect { ChannelRequestState.Loading(true) }
                }

                override fun onError(channelId: String, userId: String, error: BaseDomainException) {
                    emitEffect { ChannelRequestState.Error(error) }
                }

                override fun onSuccess(
                    channelId: String,
                    userId: String,
                    membership: ChannelMembership
                ) {
                    // Records the confirmation with the channel id and slug, the requester, and
                    // the current user.
                    Analytics.getEventTrackers().track(
                        ChannelEvent.CollaboratorConfirm(
                            channelRequest.channel.id,
                            channelRequest.userId,
                            channelRequest.channel.slug,
                            currentUserId()
                        )
                    )
                    // Removes the accepted request locally instead of reloading it from the
                    // server.
                    emitUpdatedStates(channelRequest.channel.id, channelRequest.userId)
                    emitEffect { ChannelRequestState.Loading(false) }

                }
            }
        )
    }

    fun declineChannelRequest(channelRequest: ChannelRequestUiModel) {
        // Declining goes through the second membership use case, whose callback receives the
        // resulting membership.
        deleteRequestCollabChannel.fetchMembership(
            channelId = channelRequest.channel.id.orEmpty(),
            userId = channelRequest.userId,
            callback = object : ChannelMembershipUseCase2.ChannelMembershipCallback {
                override fun onStart() {
                    emitEffect { ChannelRequestState.Loading(true) }
                }

                override fun onFailure(error: BaseDomainException) {
                    emitEffect { ChannelRequestState.Error(error) }
                }

                override fun onSuccess(membership: ChannelMembership) {
                    // The ChannelLeft event is tracked only when the returned role is not the
                    // MEMBER tag.
                    if (membership.role != ChannelRoles.MEMBER.tag) {
                        Analytics.getEventTrackers().track(
                            ChannelEvent.ChannelLeft(
                                channelRequest.channel,
                                false,
                                currentUserId()
                            )
                        )
                    }

                    // On success, the declined request is removed from the list just as an
                    // accepted one is, and loading is turned off.
                    emitUpdatedStates(channelRequest.channel.id, channelRequest.userId)
                    emitEffect { ChannelRequestState.Loading(false) }
                }
            }
        )

    }

    fun getRequests(): LiveData<ViewState<PaginateData<ChannelRequestUiModel>>> = requestsLiveData
}
