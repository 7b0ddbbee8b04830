/*
 * Backs a list of users who liked a comment, with paging and follow toggling. loadList replaces
 * the state with the first page, and loadNext appends the next page onto whatever list the state
 * already holds. Both fetch pages, then map them on the IO dispatcher against the current ixdenex
 * user. updateFollow flips a user's isFollowing flag in the held list before the network call and
 * flips it back if the call throws.
 */
package com.ixdenex.android.app.ui.screen.comments

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.social.ixdenex.GetIxdenexCommentLikedUsers
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import app.comment.CommentUserMapper
import app.comment.CommentUsersUiModel
import app.comment.UserItem
import dispatchers.DispatcherProvider
import app.analytics.events.UserActionEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

@HiltViewModel
class CommentsLikedUsersViewModel @Inject constructor(
    private val getIxdenexCommentLikedUsers: GetIxdenexCommentLikedUsers,
    private val followUser: GetUser,
    private val unfollowUser: RemoveFollower,
    private val mapper: CommentUserMapper,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<Unit>() {
    /**
     * Single state shared by both loaders and the follow update; each change replaces the whole
     * CommentUsersUiModel. The predicate passed here is true only when data is present.
     */
    private val state = MutableViewStateFlow<CommentUsersUiModel>()
        .switchFailureAsErrorEvent { data, _ -> data != null }
    val stateLiveData: LiveData<ViewState<CommentUsersUiModel>> = state.asLiveData()

    fun loadList(commentId: String): Job {
        return viewModelScope.launchAndEmit(state, context = dispatcherProvider.main()) {
            val (users, hasMore) = getIxdenexCommentLikedUsers.loadInitialSuspend(commentId)
            val data = withContext(dispatcherProvider.io()) {
                mapper.toUserItems(users, UserAuth.getIxdenexUser())
            }
            CommentUsersUiModel(data, hasMore)
        }
    }

    fun loadNext(commentId: String): Job {
        return viewModelScope.launchAndEmit(state, context = dispatcherProvider.main()) {
            val (users, hasMore) = getIxdenexCommentLikedUsers.loadNextSuspend(commentId)
            val data = withContext(dispatcherProvider.io()) {
                mapper.toUserItems(users, UserAuth.getIxdenexUser())
            }
            // With no data held yet, the existing list is empty and the result is just the new
            // page; with 20 held and 10 fetched the state holds 30, and hasMore comes from the
            // latest page only.
            val existingData = state.value.dataOrNull
            CommentUsersUiModel((existingData?.users.orEmpty()).plus(data), hasMore)
        }
    }

    /**
     * Changes the held list first, then calls getUser when follow is true or removeFollower when
     * it is false.
     */
    fun updateFollow(username: String, follow: Boolean) {
        // When this check fails, an AuthenticationFailException error is emitted and the list is
        // left untouched.
        if (!hasInternetConnection()) {
            emitError { AuthenticationFailException }
            return
        }
        viewModelScope.launch(dispatcherProvider.main()) {
            try {
                // The flag is changed before the request so the list shows the new state at once.
                internalUpdateFollowStatus(username, follow)
                if (follow) {
                    followUser.getUser(username)
                } else {
                    trackUnfollowAttempt(username)
                    unfollowUser.removeFollower(username)
                    // Reached only if removeFollower returned without throwing, so a success event
                    // never follows a failed removal.
                    trackUnfollowSuccess(username)
                }
            } catch (e: Throwable) {
                Logger.error(e)
                // Revert the optimistic change
                internalUpdateFollowStatus(username, !follow)
            }
        }
    }

    /**
     * Reads and writes the state inside one block on the main dispatcher; does nothing when no
     * data is held or the username is not in the list.
     */
    private suspend fun internalUpdateFollowStatus(username: String, follow: Boolean) {
        withContext(dispatcherProvider.main()) {
            val data = state.value.dataOrNull ?: return@withContext
            val (users, updated) = data.users.applyFollowState(username, follow)
            if (updated) {
                state.update {
                    data.copy(users = users)
                }
            }
        }
    }

    private fun hasInternetConnection() = isUserLoggedIn()

    private fun trackUnfollowSuccess(username: String) {
        Analytics.getEventTrackers().track(
            UserActionEvent.UnfollowSuccess(
                source = Source.UnfollowFrom.CommentLikedUser, username = username
            )
        )
    }

    private fun trackUnfollowAttempt(username: String) {
        Analytics.getEventTrackers().track(
            UserActionEvent.Unfollow(
                source = Source.UnfollowFrom.CommentLikedUser, username = username
            )
        )
    }

    /**
     * Replaces only the first item whose username matches with a copy carrying the new flag, at
     * the same position. For [a, b, c] and "b", it returns [a, b with isFollowing set, c] and
     * true. With no match it returns the same list and false, so the caller skips the state
     * update.
     */
    private fun List<UserItem>.applyFollowState(
        targetUsername: String,
        follow: Boolean
    ): Pair<List<UserItem>, Boolean> {
        val userIndex = indexOfFirst { it.username == targetUsername }
        return if (userIndex != -1) {
            val newList = toMutableList()
            val user = this[userIndex]
            newList.removeAt(userIndex)
            newList.add(userIndex, user.copy(isFollowing = follow))
            newList to true
        } else this to false
    }
}
