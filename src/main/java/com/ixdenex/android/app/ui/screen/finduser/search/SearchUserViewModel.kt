/*
 * Keeps the state of a user search screen: a nullable results model in a view state flow, plus the
 * last submitted search term as LiveData. Searches go through the search service and the UI model
 * mapper, and loading more appends recommended users to the current results. Follow changes are
 * applied to the shown list first, then sent to the follow or unfollow use case, and reverted if
 * that call throws. Follow updates broadcast on the global event bus are written into the same
 * list, so it stays current whichever screen made the change.
 */
package com.ixdenex.android.app.ui.screen.finduser.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.UserActionEvent
import com.ixdenex.android.app.data.util.isUserLoggedIn
import app.event.FollowUserUpdate
import com.ixdenex.android.app.ui.screen.finduser.FindUserItem
import com.ixdenex.android.app.ui.screen.finduser.FindUserUiModelMapper
import analytics.Analytics
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import user.search.UserSearchService
import logging.Logger
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SearchUserViewModel @Inject constructor(
    private val findUserSource: UserSearchService,
    private val followUser: GetUser,
    private val unfollowUser: RemoveFollower,
    private val findUserUiModelMapper: FindUserUiModelMapper,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<Nothing>() {
    /**
     * A null model means no results are shown, and clearSearch resets it to null;
     * loadMoreSearchUser and updateFollowStatusOfState do nothing while it is null.
     */
    private val state = MutableViewStateFlow<SearchUsersUiModel?>().switchFailureAsErrorEvent { uiModel, _ ->
        uiModel != null
    }
    /**
     * Holds the last submitted term, which is used to skip repeated searches and to rerun a search
     * on refresh; getSearchTerm exposes it as mutable.
     */
    private val searchTermLiveData = MutableLiveData<String?>(null)

    init {
        // Events whose user has no username are ignored, and collection stops when viewModelScope
        // is cancelled.
        GlobalEventBus.listen(FollowUserUpdate::class.java).onEach { event ->
            event.user.username?.let { username ->
                updateFollowStatusOfState(username, event.isFollow)
            }
        }.launchIn(viewModelScope)
    }

    private fun internalSearchUser(searchTerm: String, isRefresh: Boolean) {
        // A search runs only on refresh or when the term differs from the stored one, so calling
        // searchUser("ann") twice in a row starts one search.
        if (!(isRefresh || searchTermLiveData.value != searchTerm)) return
        viewModelScope.launchAndEmit(state) { _ ->
            searchTermLiveData.postValue(searchTerm)
            val findUserModel = findUserSource.searchUsers(searchTerm)
            val searchedUsers = findUserUiModelMapper.toUiModels(findUserModel.users)
            SearchUsersUiModel(searchedUsers = searchedUsers, hasMore = findUserModel.hasMore)
        }
    }

    private fun trackFollowEvent(username: String) {
        Analytics.getEventTrackers().track(
            UserActionEvent.UnfollowSuccess(
                source = Source.UnfollowFrom.FindUser,
                username = username
            )
        )
    }

    private fun trackUnfollowEvent(username: String) {
        Analytics.getEventTrackers().track(
            UserActionEvent.Unfollow(
                source = Source.UnfollowFrom.FindUser,
                username = username
            )
        )
    }

    /**
     * Runs on the io dispatcher and returns true only when an entry changed; it returns false when
     * there is no model, the user is not in the list, or the user is already in the requested
     * state.
     */
    private suspend fun updateFollowStatusOfState(userName: String, willFollow: Boolean): Boolean = withContext(dispatcherProvider.io) {
        val previousValue = state.value.value ?: return@withContext false
        val (users, actionTaken) = updateFollowStatusInList(
            previousValue.searchedUsers,
            userName,
            willFollow
        )
        if (actionTaken) {
            state.update {
                previousValue.copy(searchedUsers = users ?: emptyList())
            }
        }
        actionTaken
    }

    /**
     * Builds a new list rather than editing the given one. For example, [a(following=false), b]
     * with userName a and willFollow true gives [a(following=true), b] and true.
     */
    private fun updateFollowStatusInList(
        friends: List<FindUserItem.UserItem>?,
        userName: String,
        willFollow: Boolean
    ): Pair<List<FindUserItem.UserItem>?, Boolean> {
        if (friends == null) return friends to false
        // Matches on rawUserName, and only the first matching entry is changed.
        val friendIndex = friends.indexOfFirst { it.rawUserName == userName }
        return when {
            friendIndex == -1 -> {
                friends to false
            }
            else -> {
                val tempFriends = friends.toMutableList()
                val user = friends[friendIndex]
                when (user.isFollowing == willFollow) {
                    // Already in the requested follow state
                    true -> {
                        tempFriends to false
                    }
                    else -> {
                        // Removing the entry and inserting the copy at the same index keeps the
                        // list order.
                        tempFriends.removeAt(friendIndex)
                        val updatedUser = user.copy(isFollowing = willFollow)
                        tempFriends.add(
                            index = friendIndex,
                            element = updatedUser
                        )
                        tempFriends to true
                    }
                }
            }
        }
    }

    fun clearSearch() {
        // Set synchronously, so the next searchUser call runs for any term, including the one just
        // cleared.
        searchTermLiveData.value = null
        state.update {
            null
        }
    }

    fun getSearchTerm(): MutableLiveData<String?> = searchTermLiveData

    fun getSearchUsers(): LiveData<ViewState<SearchUsersUiModel?>> = state.asLiveData()

    fun loadMoreSearchUser() {
        val oldSearchedUsers = state.value.value ?: return
        viewModelScope.launchAndEmit(state, false) { _ ->
            val findUserModel = findUserSource.fetchRecommendedUsers()
            val searchedUsers = withContext(dispatcherProvider.io) { findUserUiModelMapper.toUiModels(findUserModel.users) }
            oldSearchedUsers.copy(
                searchedUsers = oldSearchedUsers.searchedUsers + searchedUsers,
                hasMore = findUserModel.hasMore
            )
        }
    }

    fun searchUser(searchTerm: String) = internalSearchUser(searchTerm, false)

    fun refreshSearch() {
        // Without a stored term there is nothing to refresh.
        val searchTerm = searchTermLiveData.value ?: return
        internalSearchUser(searchTerm, true)
    }

    fun updateFollowStatus(username: String, willFollow: Boolean) {
        // When the user is not logged in, an authentication error is emitted and the list stays
        // untouched.
        if (!isUserLoggedIn()) {
            emitError { AuthenticationFailException }
            return
        }
        viewModelScope.launch {
            try {
                // The list is updated before any use case call; when nothing changed, no call is
                // made, so a repeated tap has no effect.
                val actionTaken = updateFollowStatusOfState(username, willFollow)
                if (!actionTaken) return@launch
                when (willFollow) {
                    true -> {
                        followUser.getUser(username = username)
                    }
                    false -> {
                        // The Unfollow event is recorded before the removal, and trackFollowEvent,
                        // which records UnfollowSuccess, is reached only if removeFollower does
                        // not throw.
                        trackUnfollowEvent(username)
                        unfollowUser.removeFollower(username = username)
                        trackFollowEvent(username)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is logged and emitted, then the entry is set back by applying the
                // opposite follow value.
                Logger.error(e)
                emitError { e }
                // Undo doomed change
                updateFollowStatusOfState(username, !willFollow)
            }
        }
    }
}
