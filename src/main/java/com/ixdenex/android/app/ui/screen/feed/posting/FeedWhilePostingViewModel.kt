/*
 * Loads the feed shown while an upload is running and follows users, reporting each outcome
 * through LiveData wrapped in Event. loadIxdenex posts a loading state, fetches a refreshed list,
 * maps it off the main thread, sets delete, report and mute flags against the current user, then
 * posts either the list or the domain error code. followUser posts success or failure, both
 * carrying the user. Both run in viewModelScope, so their work stops when the view model is
 * cleared.
 */
package com.ixdenex.android.app.ui.screen.feed.posting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.screen.feed.main.FeedUiModelMapper
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase as GetIxdenexList
import com.ixdenex.android.domain.usecase.social.ixdenex.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.FollowUser as FollowUserUseCase
import app.event2.OneTimeEvent as Event
import app.event2.postEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class FeedWhilePostingViewModel @Inject constructor(
        private val feedUiModelMapper: FeedUiModelMapper,
        private val getIxdenexList: GetIxdenexList,
        private val followUser: FollowUserUseCase
) : ViewModel() {
    /**
     * For each loadIxdenex call, observers get LoadingState2 and then one CompleteState or
     * FailedState.
     */
    sealed class FeedPostingState {
        object LoadingState2 : FeedPostingState()
        data class CompleteState(val videos: List<FeedVideo>) : FeedPostingState() {
            override fun toString(): String = "Complete(list=$videos)"
        }
        data class FailedState(val errorCode: Int) : FeedPostingState() {
            override fun toString(): String = "Failed(errorCode=$errorCode)"
        }
    }

    /**
     * Both variants keep the user that was passed in, so an observer can tell which follow request
     * finished.
     */
    sealed class FeedFollowState {
        data class SuccessState(val user: User) : FeedFollowState() {
            override fun toString(): String = "Success(user=$user)"
        }
        data class FailureState(val user: User, val errorCode: Int) : FeedFollowState() {
            override fun toString(): String = "Fail(user=$user, errorCode=$errorCode)"
        }
    }

    private val feedState: MutableLiveData<Event<FeedPostingState>> = MutableLiveData()
    fun getFeedState(): LiveData<Event<FeedPostingState>> = feedState

    private val followState: MutableLiveData<Event<FeedFollowState>> = MutableLiveData()
    fun getFollowState(): LiveData<Event<FeedFollowState>> = followState

    /**
     * Runs the mapping and flag marking on Dispatchers.Default and suspends the caller until the
     * list is ready.
     */
    private suspend fun convert(infoList: List<IxdenexInfo>) = withContext(Dispatchers.Default) {
        markPermissions(feedUiModelMapper.map(infoList))
    }

    // Only the owner of a video may delete or mute it; everyone else may report it.
    private fun markPermissions(feedVideoList: List<FeedVideo>): List<FeedVideo> {
        // Read once, so every video in the list is compared against the same user.
        val currentUser = currentUser()
        for (feedVideo in feedVideoList) {
            when {
                // With no current user, every video gets the non-owner flags.
                currentUser == null -> {
                    feedVideo.deletable = false
                    feedVideo.reportable = true
                    feedVideo.mutable = false
                }
                // Ownership is decided only by username equality, so a video whose info has no
                // user falls to the non-owner branch.
                feedVideo.info.user != null && currentUser.username == feedVideo.info.user.username -> {
                    feedVideo.deletable = true
                    feedVideo.reportable = false
                    feedVideo.mutable = true
                }
                else -> {
                    feedVideo.deletable = false
                    feedVideo.reportable = true
                    feedVideo.mutable = false
                }
            }
        }
        // Returns the same list it received, with the flags set in place on the mapped objects.
        return feedVideoList
    }

    fun loadIxdenex() {
        viewModelScope.launch {
            // Posted before the request starts, so the observer sees loading even when the request
            // fails at once.
            feedState.postEvent(FeedPostingState.LoadingState2)
            try {
                // Asks for a REFRESH of the DURING_UPLOAD feed with an empty string, an empty map
                // and no preloaded data.
                val response = getIxdenexList.executeCoroutine(
                        "", emptyMap(),
                        type = FeedType.DURING_UPLOAD,
                        action = LoadListAction.REFRESH, preloadedFeedData = null
                )
                // The try/catch is an expression, so either state flows into the let below and is
                // posted once.
                FeedPostingState.CompleteState(convert(response.lomotifs))
            } catch (e: BaseDomainException) {
                // Only a BaseDomainException becomes a FailedState, and its code is passed through
                // unchanged.
                FeedPostingState.FailedState(e.code)
            }.let {
                feedState.postEvent(it)
            }
        }
    }

    fun followUser(user: User) {
        viewModelScope.launch {
            try {
                // The call's return value is not used; reaching the next line without an exception
                // counts as success.
                followUser.getUser(user.username)
                FeedFollowState.SuccessState(user)
            } catch (e: BaseDomainException) {
                FeedFollowState.FailureState(user, e.code)
            }.let {
                followState.postEvent(it)
            }
        }
    }
}
