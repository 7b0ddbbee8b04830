/*
 * Holds the paged list of users who liked one comment and lets the screen follow or unfollow them
 * from that list. loadUsers fetches a page through getCommentLikes and writes loading, then
 * success or error, into listStateFlow, which the screen observes as listState; refresh starts the
 * list over and loadMore appends to it. toggleFollow flips one item's follow flag and locks it at
 * once, calls the follow or unfollow use case, then writes the final item back through
 * changeUserFollowState. Domain failures during follow changes reach the screen as codes on
 * errors, while load failures go into the list state.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail.likedlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.UserActionEvent
import app.event2.OneTimeEvent
import app.event2.postEvent
import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.app.ui.screen.channels.main.post.likedlist.PostLikedUserViewItem
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.posts.CommentLikesExecutor
import com.ixdenex.android.domain.usecase.social.posts.getCommentLikes
import com.ixdenex.android.domain.usecase.social.user.FollowUser
import com.ixdenex.android.domain.usecase.social.user.UnfollowUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import pagination.PaginateData

class LikedUserListViewModel(
    private val channelId: String,
    private val postId: String,
    private val commentId: String,
    private val getPostCommentLikes: CommentLikesExecutor,
    private val followUser: FollowUser,
    private val unfollowUser: UnfollowUser
) : ViewModel() {
    /**
     * Only follow and unfollow failures are sent here, as one-time events, so a code is not shown
     * again after it is handled; load failures are carried by the list state instead.
     */
    private val errorEvents = MutableLiveData<OneTimeEvent<Int>>()
    val errors: LiveData<OneTimeEvent<Int>> get() = errorEvents

    private val listStateFlow = MutableStateFlow<ViewState<PaginateData<PostLikedUserViewItem>>>(ViewState.nothing())
    val listState = listStateFlow.asLiveData()

    fun loadMore() {
        loadUsers(LoadListAction.MORE)
    }

    fun refresh() {
        loadUsers()
    }

    fun toggleFollow(userId: String, username: String) = viewModelScope.launch(Dispatchers.IO) {
        // Before any page has loaded there is no list to change, so the toggle does nothing.
        val data = listStateFlow.value.data ?: return@launch
        val list = data.list.toMutableList()
        val index = list.indexOfFirst { it.user.id == userId }
        val user = list[index]

        // The untouched item stays in user so a failed request can put it back exactly as it was.
        val isFollowing = user.user.isFollowing
        // Show the new follow state right away and lock the item until the request finishes
        val targetUser = user.copy(user = user.user.copy(isFollowing = !isFollowing), isLocked = true)
        list[index] = targetUser
        listStateFlow.value = listStateFlow.value.copy(data = data.copy(list = list))

        try {
            if (!isFollowing) {
                followUser.getUser(username)
            } else {
                // Unfollow is tracked before the request and again after it succeeds, while follow
                // sends no analytics here.
                recordUnfollow(username)
                unfollowUser.removeFollower(username)
                recordUnfollowSuccess(username)
            }
        } catch (e: BaseDomainException) {
            // Only BaseDomainException is caught: the original item is restored, which undoes the
            // flip and the lock, and its code is emitted.
            changeUserFollowState(user)
            errorEvents.postEvent(e.code)
            return@launch
        }
        // On success the flipped follow state is kept and only the lock is released.
        changeUserFollowState(targetUser.copy(isLocked = false))
    }

    private fun loadUsers(listAction: LoadListAction = LoadListAction.REFRESH) = viewModelScope.launch(Dispatchers.IO) {
        try {
            // The old list must be read before the next line replaces the state with loading,
            // which carries no data. For example, with 20 items held, MORE fetching 20 more yields
            // 40, while REFRESH starts from an empty list.
            val previousList = if (listAction == LoadListAction.MORE) listStateFlow.value.data?.list else null
            listStateFlow.value = ViewState.loading()
            val (items, nextUrl) = getCommentLikes(getPostCommentLikes, channelId, postId, commentId, listAction)
            // For MORE, new items are appended after the list the state held before loading was
            // set.
            val currentList = previousList?.toMutableList() ?: ArrayList()
            currentList.addAll(items.map { it.toViewItem() })
            // The first PaginateData argument is true only for REFRESH.
            listStateFlow.value =
                ViewState.success(PaginateData(listAction == LoadListAction.REFRESH, nextUrl, currentList))
        } catch (e: BaseDomainException) {
            // The error state carries only the code, so the items shown before loading are no
            // longer in the state.
            listStateFlow.value = ViewState.error(errorCode = e.code)
        }
    }

    /**
     * The item is looked up again by id in the current state, because the list may have changed
     * while the request ran; if the id is gone, the list is written back unchanged.
     */
    private fun changeUserFollowState(followingItem: PostLikedUserViewItem) {
        // Find in current list
        val userId = followingItem.user.id
        val currentState = listStateFlow.value
        val currentList = currentState.data?.list?.toMutableList() ?: ArrayList()
        val targetIndex = currentList.indexOfFirst { it.user.id == userId }
        if (targetIndex >= 0) {
            currentList[targetIndex] = followingItem
        }
        listStateFlow.value = listStateFlow.value.copy(data = currentState.data?.copy(list = currentList))
    }

    // Transformer
    private fun User.toViewItem() = PostLikedUserViewItem(
        user = this,
        isLocked = false
    )

    // Record
    private fun recordUnfollowSuccess(username: String) {
        Analytics.getEventTrackers().track(UserActionEvent.UnfollowSuccess(Source.UnfollowFrom.LikedUser, username))
    }

    private fun recordUnfollow(username: String) {
        Analytics.getEventTrackers().track(UserActionEvent.Unfollow(Source.UnfollowFrom.LikedUser, username))
    }
}
