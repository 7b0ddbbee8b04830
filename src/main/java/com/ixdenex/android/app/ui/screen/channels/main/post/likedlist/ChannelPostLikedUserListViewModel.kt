/*
 * Loads the users who liked a channel post, page by page, and lets the screen follow or unfollow
 * each of them. loadMore appends each page to users and moves nextPageToken forward. Errors on the
 * first page go to uiState, and errors on later pages go out as one-time error codes. toggleFollow
 * flips the follow flag at once and locks that user's id while the request runs. If the request
 * fails, it puts back the old user. Every change reaches the view through publishLikedUsers.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.UserActionEvent
import app.event2.OneTimeEvent
import app.event2.postEvent
import dispatchers.DispatcherProvider
import logging.Logger
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostUsersUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import com.ixdenex.android.mvvm.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ChannelPostLikedUserListViewModel @Inject constructor(
    private val getChanelPostLikedList: ChannelPostUsersUseCase,
    private val followUser: GetUser,
    private val unfollowUser: RemoveFollower,
    private val dispatcherProvider: DispatcherProvider,
    state: SavedStateHandle
) : BaseViewModel<Unit>() {
    /**
     * This state describes only the first page load; later pages report their errors through
     * errorCode.
     */
    sealed class UiState {
        object Loading : UiState()
        object Loaded : UiState()
        data class Error(val errorCode: Int) : UiState()
    }

    /**
     * Read from SavedStateHandle; an empty string if the key is missing.
     */
    val channelId: String = state.get("channelId") ?: ""
    val postId: String = state.get("postId") ?: ""

    private val mutableLikedUsers = MutableLiveData<List<PostLikedUserViewItem>>()
    val likedUsers: LiveData<List<PostLikedUserViewItem>> = mutableLikedUsers

    private val mutableErrorCode = MutableLiveData<OneTimeEvent<Int>>()
    val errorCode: LiveData<OneTimeEvent<Int>> = mutableErrorCode

    private val mutableUiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = mutableUiState

    private var nextPageToken: String? = null

    private var users = listOf<User>()

    // Ids of users whose follow state change is still in progress
    private val lockedUserIds = LinkedHashSet<String>()

    /**
     * A null token means no page has loaded yet, so the next load replaces the list instead of
     * appending to it.
     */
    val isFirstPage get() = nextPageToken == null

    fun loadMore() {
        viewModelScope.launch(dispatcherProvider.io()) {
            try {
                // Only the first page posts Loading, so paging further keeps the current list on
                // screen.
                if (isFirstPage) {
                    mutableUiState.postValue(UiState.Loading)
                }

                val userListPair = getChanelPostLikedList.loadPostUsers(channelId, postId, nextPageToken)
                // The list changes on Main, the same dispatcher toggleFollow uses, so both edit
                // users on one thread.
                withContext(Dispatchers.Main) {
                    // isFirstPage is still true here because nextPageToken changes only after this
                    // block, so a first load drops any old entries.
                    if (isFirstPage) users = listOf()
                    users = users.toMutableList().apply {
                        addAll(userListPair.first)
                    }

                    mutableUiState.postValue(UiState.Loaded)
                    publishLikedUsers()
                }
                // The second value of the pair is the token for the next page and is stored only
                // after a successful load.
                nextPageToken = userListPair.second
            } catch (error: BaseDomainException) {
                // A failed first page turns into the Error state. A failed later page keeps the
                // list and sends a one-time code.
                if (isFirstPage) {
                    mutableUiState.postValue(UiState.Error(error.code))
                } else {
                    mutableErrorCode.postEvent(error.code)
                }
            }
        }
    }

    /**
     * Clearing the token makes the following load count as the first page again, with Loading
     * shown.
     */
    fun refresh() {
        nextPageToken = null
        users = listOf()
        loadMore()
    }

    fun toggleFollow(user: User) {
        viewModelScope.launch(Dispatchers.Main) {
            // The lock is set before publishing, so the flipped item is shown as locked while the
            // request runs.
            lockedUserIds.add(user.id)

            val userList = users.toMutableList()
            val index = userList.indexOfFirst { it.id == user.id }

            val oldUser = userList[index]
            val oldFollowState = oldUser.isFollowing
            // This is an optimistic flip: for example, isFollowing false is shown as true before
            // the call returns.
            userList[index] = oldUser.copy(isFollowing = !oldFollowState)
            users = userList

            publishLikedUsers()

            try {
                // The old state decides the call. Not following leads to followUser.getUser.
                // Following leads to the unfollow call, with analytics before it and success
                // tracked only if it does not throw.
                if (!oldFollowState) {
                    followUser.getUser(user.username!!)
                } else {
                    trackUnfollowUser(user.username)
                    unfollowUser.removeFollower(user.username!!)
                    trackUnfollowSuccess(user.username)
                }
            } catch (e: BaseDomainException) {
                Logger.error(e)
                // This restores the copy taken before the flip, matched by id. It does nothing if
                // that user is no longer in the list.
                replaceUser(oldUser)
                mutableErrorCode.postEvent(e.code)
            }

            // The lock is cleared after success or a handled domain error, and the list is
            // published again so the item is no longer shown as locked.
            lockedUserIds.remove(user.id)
            publishLikedUsers()
        }
    }

    private fun replaceUser(user: User) {
        val userList = users.toMutableList()
        val index = userList.indexOfFirst { it.id == user.id }
        if (index < 0) return
        userList[index] = user
        users = userList
    }

    /**
     * Each user becomes a view item marked locked when its id is in lockedUserIds. postValue lets
     * any thread call this.
     */
    private fun publishLikedUsers() {
        mutableLikedUsers.postValue(users.map {
            PostLikedUserViewItem(it, lockedUserIds.contains(it.id))
        })
    }

    private fun trackUnfollowUser(username: String?) {
        Analytics.getEventTrackers()
            .track(UserActionEvent.Unfollow(Source.UnfollowFrom.ChannelPostLikedUser, username))
    }

    private fun trackUnfollowSuccess(username: String?) {
        Analytics.getEventTrackers()
            .track(UserActionEvent.UnfollowSuccess(Source.UnfollowFrom.ChannelPostLikedUser, username))
    }
}
