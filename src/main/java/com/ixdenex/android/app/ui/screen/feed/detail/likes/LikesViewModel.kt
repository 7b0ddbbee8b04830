/*
 * Backs a screen that lists the likes on one item and their total. The list comes from a Pager fed
 * by the like-count use case. Follow and unfollow change the matching rows in the pager state
 * before the request is sent, and on failure they put back that user's follow state from a
 * snapshot. Two global event listeners keep the list in step with follow changes and with likes
 * made elsewhere. The item id must be set, from saved state or setIxdenexId, before loadLikes
 * runs.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.likes

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.FollowUserUpdate
import app.event.LikeIxdenexUpdate
import app.pagination.withItems
import kotlinx.coroutines.flow.filterNotNull
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.TooManyRequestException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexLikeCountUseCase
import com.ixdenex.android.domain.usecase.social.user.FollowActions
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider

@HiltViewModel
class LikesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getLikeList: IxdenexLikeCountUseCase,
    private val manageFollowingUser: FollowActions,
    private val dispatcher: DispatcherProvider,
) : BaseViewModel<UnfollowState>() {
    /**
     * May be null until setIxdenexId is called.
     */
    private var ixdenexId: String? = savedStateHandle["ixdenex_id"]

    /**
     * The pager takes its items from the like-list use case, and the mapping lambda returns each
     * item unchanged.
     */
    private val likesPager = Pager<IxdenexLike>().consume(getLikeList) { it }
    /**
     * Observers get the public flow as LiveData, while every local edit in this class goes through
     * stateFlow.
     */
    val likes = likesPager.publicStateFlow.asLiveData()

    /**
     * Each read of this property builds a new LiveData, and null counts are dropped so observers
     * see a value only once a count exists.
     */
    val likesCount: LiveData<Int>
        get() = getLikeList.likeCount.filterNotNull().asLiveData()

    /**
     * Both listeners run in viewModelScope, so they stay active until the view model is cleared.
     */
    init {
        GlobalEventBus
            .listen(FollowUserUpdate::class.java)
            .onEach { event ->
                val targetUsername = event.user.username ?: return@onEach
                val likesPager = likesPager
                val currentLikes = likesPager.stateFlow.value.items
                if (currentLikes.isEmpty()) return@onEach

                // If building or writing the new list throws, the list read before the event is
                // written back.
                runCatching {
                    val newLikes = currentLikes.map { item ->
                        if (item.user.username == targetUsername) {
                            // Every row by that user is changed. For example, with rows A, B, A
                            // and an event for A with isFollow true, both A rows become following.
                            item.copy(user = item.user.copy(isFollowing = event.isFollow))
                        } else {
                            item
                        }
                    }
                    likesPager.stateFlow.update {
                        it.withItems(newLikes)
                    }
                }.onFailure {
                    likesPager.stateFlow.update {
                        it.withItems(currentLikes)
                    }
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(LikeIxdenexUpdate::class.java)
            .onEach { event ->
                if (event.ixdenexId != ixdenexId) return@onEach
                if (event.liked) {
                    // A new like reloads the first page so it shows up. invokeOnCompletion emits
                    // Idle once that job ends, whether it finishes or is cancelled.
                    loadLikes(firstPage = true).invokeOnCompletion {
                        emitEffect {
                            UnfollowState.Idle
                        }
                    }
                } else {
                    // An unlike is applied locally: the current user's rows are removed and the
                    // count is lowered without a reload.
                    likesPager.removeItems { like ->
                        like.user.username == getCurrentUser()?.username
                    }
                    getLikeList.decrementLikeCount()
                }
            }
            .launchIn(viewModelScope)
    }

    fun follow(user: User) = viewModelScope.launch(dispatcher.io()) {
        val targetUsername = user.username ?: return@launch
        val likesPager = likesPager
        val currentItems = likesPager.stateFlow.value.items

        // Optimistically mark the user as followed; the user's follow state is restored if the request fails
        runCatching {
            if (currentItems.isNotEmpty()) {
                val newList = currentItems.map { item ->
                    if (item.user.username == targetUsername) {
                        item.copy(user = item.user.copy(isFollowing = true))
                    } else {
                        item
                    }
                }
                likesPager.stateFlow.update {
                    it.withItems(newList)
                }
            }
            // The request is sent only after the list update, so the UI already shows the user as
            // followed while it runs.
            manageFollowingUser.followUser(targetUsername)
        }.onFailure {
            if (currentItems.isNotEmpty()) {
                restoreFollowState(currentItems, targetUsername)
            }
        }.onFailure {
            emitError { it }
        }
    }

    fun unfollow(user: User) = viewModelScope.launch(dispatcher.io()) {
        val username = user.username ?: return@launch
        val likesPager = likesPager
        // This snapshot supplies the follow state a failed request restores for the user; other
        // list changes made while the request runs are kept.
        val currentItems = likesPager.stateFlow.value.items

        runCatching {
            if (currentItems.isNotEmpty()) {
                val newList = currentItems.map { item ->
                    if (item.user.username == username) {
                        item.copy(user = item.user.copy(isFollowing = false))
                    } else {
                        item
                    }
                }
                likesPager.stateFlow.update {
                    it.withItems(newList)
                }
            }
            manageFollowingUser.unfollowUser(username)
        }.onFailure {
            if (currentItems.isNotEmpty()) {
                restoreFollowState(currentItems, username)
            }
        }.onFailure {
            // Rate-limit errors go to the general error channel, and any other failure becomes an
            // effect that carries the username.
            if (it !is TooManyRequestException) {
                emitEffect { UnfollowState.FailedToUnfollow(username) }
            } else {
                emitError { it }
            }
        }
    }

    /** Puts back the user's follow state from the snapshot, keeping other changes to the list. */
    private fun restoreFollowState(snapshot: List<IxdenexLike>, username: String) {
        // The previous state comes from the first matching snapshot row. Rows are mapped from the
        // current state, so rows added or removed while the request ran are kept.
        val previous = snapshot.firstOrNull { it.user.username == username }?.user ?: return
        likesPager.stateFlow.update { state ->
            state.withItems(state.items.map { item ->
                if (item.user.username == username) {
                    item.copy(user = item.user.copy(isFollowing = previous.isFollowing))
                } else {
                    item
                }
            })
        }
    }

    fun loadLikes(firstPage: Boolean) = viewModelScope.launch {
        val action = if (firstPage) LoadAction.First else LoadAction.More

        // The !! throws if no id came from saved state or from setIxdenexId before this call.
        getLikeList.load(
            action,
            IxdenexLikeCountUseCase.VideoId(ixdenexId!!)
        )
    }

    fun setIxdenexId(videoId: String) {
        // This also changes which like events the init listener accepts.
        ixdenexId = videoId
    }
}
