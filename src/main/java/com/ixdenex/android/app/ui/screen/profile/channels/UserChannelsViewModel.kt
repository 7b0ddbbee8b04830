/*
 * Loads the channels of either the signed-in user or the user named by setUsername, and exposes
 * them as LiveData of a ViewState that also carries loading and failure. Callers set the username
 * first, then call initialize, which resolves userId from the current user or through a profile
 * lookup before refreshing the list. The list and the keyword search share a single state flow,
 * and each "more" call appends its page to whatever data that flow holds. Global user, channel,
 * follow and block events re-run the same resolution through reloadIfNeeded, and logout clears
 * userId and fails the state.
 */
package com.ixdenex.android.app.ui.screen.profile.channels

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.error.UserNotFoundException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.UserSortedChannelsUseCase as GetUserChannelsUseCase
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.channels.searchChannels
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile as GetUserProfileUseCase
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.ViewState
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import state.ChannelsState
import dispatchers.DispatcherProvider
import app.event.ChannelJoinedEvent
import event.ChannelUnjoinedEvent
import app.event.UserLogoutUpdate as LogoutEvent
import app.event.UserInfoUpdate as UserUpdatedEvent
import app.event.UserDataUpdated
import app.event.FollowingUserUpdate as FollowChangedEvent
import app.event.UserBlockUpdate as BlockChangedEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UserChannelsViewModel(
    private val getUserProfile: GetUserProfileUseCase,
    private val getUserChannels: GetUserChannelsUseCase,
    private val searchChannels: SearchChannels,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) : BaseViewModel<UserChannelsViewState>() {

    /**
     * Null or equal to the current user's username means the screen shows the signed-in user's own
     * channels.
     */
    private var username: String? = null
    /**
     * Must be non-null before any load or search runs; the paging calls dereference it with !!.
     */
    private var userId: String? = null

    private val state = MutableViewStateFlow<ChannelsState>()
    /**
     * Converted once here so getChannelsState returns the same LiveData on every call.
     */
    private val stateLiveData = state.asLiveData()

    init {
        // Clearing userId makes later loads and searches fail rather than query for the logged-out
        // user.
        GlobalEventBus.observe<LogoutEvent>()
            .onEach {
                userId = null
                state.fail(BaseDomainException(519))
            }
            .launchIn(viewModelScope)

        GlobalEventBus.observe<UserUpdatedEvent>()
            .onEach {
                reloadIfNeeded()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.observe<ChannelJoinedEvent>()
            .onEach {
                reloadIfNeeded()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.observe<ChannelUnjoinedEvent>()
            .onEach {
                reloadIfNeeded()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.observe<UserDataUpdated>()
            .onEach {
                reloadIfNeeded()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.observe<FollowChangedEvent>()
            .onEach {
                reloadIfNeeded()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.observe<BlockChangedEvent>()
            .onEach {
                reloadIfNeeded()
            }
            .launchIn(viewModelScope)
    }

    private fun reloadIfNeeded() {
        // Username "a" with current user "b" reuses the known userId and only reloads channels; a
        // null username or the user's own name refetches the profile first.
        if (username != currentUser()?.username && username != null) {
            loadUserChannels()
        } else {
            getUserProfile()
        }
    }

    private fun getUserProfile() {
        viewModelScope.launch {
            try {
                // The catch below only handles BaseDomainException; a null user also ends in a
                // failed state.
                val user = getUserProfile.getUserProfile(username)
                if (user != null) {
                    userId = user.id
                    loadUserChannels()
                } else {
                    state.fail(BaseDomainException(519))
                }
            } catch (exception: BaseDomainException) {
                state.fail(exception)
            }
        }
    }

    fun initialize() {
        // Another user's id is never taken from the current session, so it is always resolved
        // through the profile lookup.
        if (username != null && username != currentUser()?.username) {
            getUserProfile()
            return
        }

        // For the own profile the session id is used directly and skips the network lookup when
        // present.
        userId = currentUser()?.id

        if (userId != null) {
            loadUserChannels()
        } else {
            getUserProfile()
        }
    }

    fun getChannelsState(): LiveData<ViewState<ChannelsState>> {
        return stateLiveData
    }

    fun loadMoreUserChannels() {
        viewModelScope.launchAndEmit(state) {
            // The new page is appended to the channels already in state; with 20 shown and 10
            // returned, the list becomes 30. With no data yet, orEmpty makes the result just the
            // new page.
            val (channels, hasMore) = getUserChannels.loadSortedChannels(userId!!, null, LoadListAction.MORE)
            val combinedList = (state.value.data?.channels.orEmpty() + channels)
            ChannelsState(combinedList, hasMore)
        }
    }

    fun loadUserChannels() {
        if (userId == null) {
            // Fails at once instead of launching, so the UI shows an error without a pending load.
            state.fail(UserNotFoundException.INSTANCE)
        } else {
            viewModelScope.launchAndEmit(state) {
                val (channels, hasMore) = getUserChannels.loadSortedChannels(
                    userId!!,
                    null,
                    LoadListAction.REFRESH
                )
                // Replaces the list outright, discarding any earlier pages or search results.
                ChannelsState(channels, hasMore)
            }
        }
    }

    /**
     * Runs on the main dispatcher so the navigation effect is posted from the UI thread.
     */
    fun navigateToDetail(id: String) = viewModelScope.launch(dispatcherProvider.main) {
        postEffect { UserChannelsViewState.NavigateToDetail(id) }
    }

    fun searchChannels(keyword: String) {
        viewModelScope.launch {
            try {
                // Loading is set before the userId check, so a missing id moves the state from
                // loading straight to failed.
                state.setLoading()

                if (userId == null) {
                    state.fail(BaseDomainException(519))
                    return@launch
                }

                val (channels, hasMore) = searchChannels.searchChannels(
                    userId = userId!!,
                    keyword = keyword,
                    type = SearchChannels.RequestType.USER_CHANNELS,
                    action = LoadListAction.REFRESH
                )
                state.update {
                    // The third argument is true here, unlike in the plain list loads, which leave
                    // it out.
                    ChannelsState(channels, hasMore, true)
                }
            } catch (exception: BaseDomainException) {
                state.fail(exception)
            }
        }
    }

    fun searchMoreChannels(keyword: String) {
        viewModelScope.launch {
            try {
                if (userId == null) {
                    state.fail(BaseDomainException(519))
                    return@launch
                }

                val (channels, hasMore) = searchChannels.searchChannels(
                    userId = userId!!,
                    keyword = keyword,
                    type = SearchChannels.RequestType.USER_CHANNELS,
                    action = LoadListAction.MORE
                )
                // Appends to whatever data is currently held, so it should follow a searchChannels
                // call with the same keyword; otherwise search results are mixed into the plain
                // list.
                val combinedList = state.value.data?.channels.orEmpty() + channels
                state.update {
                    ChannelsState(
                        combinedList,
                        hasMore,
                        true
                    )
                }
            } catch (exception: BaseDomainException) {
                state.fail(exception)
            }
        }
    }

    fun setUsername(username: String?) {
        // Takes effect only on the next initialize or event-driven reload; it triggers no load by
        // itself.
        this.username = username
    }
}
