/*
 * Drives a follower-or-following user list screen for one profile. setUserName picks the list kind
 * and the profile, loads the first page and subscribes to global bus events that keep the list in
 * step with follow actions taken on the other tab. Page loads, search results and optimistic
 * follow or unfollow edits all land in one view-state flow, which the view reads as LiveData.
 * lastState holds the last unfiltered list so that clearing a search can bring it back.
 * setUserName must run first, because until then requests go out with an empty user name and a
 * null listType, which maps to the following list.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.UserHashtagsUseCase
import com.ixdenex.android.domain.usecase.social.user.FollowUser
import com.ixdenex.android.domain.usecase.social.user.GetRelativeUserList
import com.ixdenex.android.domain.usecase.social.user.SearchRelativeUserList
import com.ixdenex.android.domain.usecase.social.user.UnfollowUser
import com.ixdenex.android.mvvm.AsUiEvent
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.event.FollowerCountUpdate
import app.event.FollowerUserUpdate
import app.event.FollowingCountUpdate
import app.event.FollowingUserUpdate
import exceptions.SilentDomainException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.analytics.events.UserActionEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt-injected view model whose one-off UI effects are UserFollowViewEvent values.
 */
@HiltViewModel
class UserFollowerViewModel @Inject constructor(
    private val getUserList: GetRelativeUserList,
    private val searchUserList: SearchRelativeUserList,
    private val followUser: FollowUser,
    private val unfollowUser: UnfollowUser,
    private val getFavoriteHashtags: UserHashtagsUseCase,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<UserFollowViewEvent>() {

    /**
     * Single source of screen state; viewState.value.value is the current model and is null until
     * something has been loaded.
     */
    private val viewState = MutableViewStateFlow<UserFollowerUiModel>()
    /**
     * Set only by setUserName; it picks the request endpoints, the bus events posted and heard,
     * and the analytics sources.
     */
    private var listType: Type? = null
    private var userName: String? = null
    /**
     * Snapshot of the unfiltered list, written after a refresh and after each following-list page
     * but never by search, so restoreUser returns to the browsing list.
     */
    private var lastState: UserFollowerUiModel? = null
    /**
     * Serializes the read-copy-write in updateUserFollowStatus so two overlapping toggles cannot
     * each copy the same old list and drop the other's change.
     */
    private val stateMutex = Mutex()
    /**
     * Read once at construction; follow and unfollow change its followingCount in place and
     * broadcast the new value.
     */
    private val currentUser: User? = getCurrentUser()

    /**
     * Any value other than FOLLOWER, null included, maps to the following list.
     */
    private fun getRelativeListType(choosedType: Type?): GetRelativeUserList.ListType {
        return if (choosedType == Type.FOLLOWER) {
            GetRelativeUserList.ListType.FOLLOWER
        } else {
            GetRelativeUserList.ListType.FOLLOWING
        }
    }

    private fun getSearchListType(choosedType: Type?): SearchRelativeUserList.ListType {
        return if (choosedType == Type.FOLLOWER) {
            SearchRelativeUserList.ListType.FOLLOWER
        } else {
            SearchRelativeUserList.ListType.FOLLOWING
        }
    }

    /**
     * Full refresh: shows loading, fetches the first page, decorates it, then stores it both as
     * lastState and as the view state.
     */
    private fun getUserFollowingList() {
        viewState.setLoading()
        viewModelScope.launch {
            try {
                val data = getUserList.getRelativeUsers(userName.orEmpty(), LoadListAction.REFRESH, getRelativeListType(listType)).run {
                    UserFollowerUiModel(
                        count = this.totalCount,
                        users = toUserFollowItems(this.users),
                        hasMore = this.hasMore
                    )
                }
                // A follower list broadcasts its total to the follower counter; a following list
                // broadcasts to the following counter and also loads the profile's hashtags, with
                // null names turned into empty strings.
                if (listType != Type.FOLLOWING) {
                    GlobalEventBus.post(FollowerCountUpdate(data.count))
                } else {
                    GlobalEventBus.post(FollowingCountUpdate(data.count))

                    val hashtags = getFavoriteHashtags.getUserHashtags(userName.orEmpty())
                    data.hashtags = hashtags.map { it.name ?: "" }
                }
                // Viewer fields are filled only for a logged-in viewer with a username;
                // isViewingOwnList is true when that username equals the profile being shown.
                if (isUserLoggedIn()) {
                    currentUser?.username?.let {
                        data.viewingUserName = it
                        data.isViewingOwnList = it == userName
                    }
                }

                lastState = data
                viewState.update { data }
            } catch (err: Throwable) {
                emitEffect { UserFollowViewEvent.DisplayFailedLoadUsers(err) }
            }
        }
    }

    /**
     * Puts the saved unfiltered list back after a search is cleared; does nothing when no list has
     * been loaded yet.
     */
    fun restoreUser() {
        lastState?.let { lastData ->
            viewState.update { lastData }
        }
    }

    /**
     * Reads the signed-in user from UserAuth on every call instead of currentUser, and returns an
     * empty string when no user is signed in.
     */
    fun getUserFollowerName(): String {
        return UserAuth.getUser()?.username ?: ""
    }

    fun getViewStateLiveData(): LiveData<ViewState<UserFollowerUiModel>> {
        return viewState.asLiveData()
    }

    /**
     * Logged only after the server call succeeds; the source is the follower list when listType is
     * FOLLOWER and the following list otherwise.
     */
    private fun trackUnfollowTap(username: String) {
        val source = if (listType == Type.FOLLOWER) {
            Source.UnfollowFrom.FollowerList
        } else {
            Source.UnfollowFrom.FollowingList
        }
        Analytics.getEventTrackers().track(UserActionEvent.UnfollowSuccess(source = source, username = username))
    }

    /**
     * Logged as soon as the user taps unfollow, before any request is made.
     */
    private fun trackUnfollowStart(username: String) {
        val source = if (listType == Type.FOLLOWER) {
            Source.UnfollowFrom.FollowerList
        } else {
            Source.UnfollowFrom.FollowingList
        }
        Analytics.getEventTrackers().track(UserActionEvent.Unfollow(source = source, username = username))
    }

    private suspend fun updateFollowStatusForUser(user: UserFollowItem, isFollow: Boolean) {
        updateUserFollowStatus(user.username, isFollow)
    }

    /**
     * Returns the new list and whether it changed. Example: for [a, b], adding c gives ([a, b, c
     * with isFollowing true], true), removing b gives ([a], true), removing z gives the input and
     * false. A null list always gives (null, false).
     */
    private fun addOrRemoveUserInList(
        users: List<UserFollowItem>?,
        user: UserFollowItem,
        isAddedItem: Boolean
    ): Pair<List<UserFollowItem>?, Boolean> {
        return if (users == null) {
            users to false
        } else {
            val mutableList = users.toMutableList()
            if (isAddedItem) {
                mutableList.add(user.copy(isFollowing = true))
                mutableList to true
            } else {
                val userIndex = users.indexOfFirst { it.username == user.username }

                if (userIndex != -1) {
                    mutableList.removeAt(userIndex)
                    mutableList to true
                } else {
                    users to false
                }
            }
        }
    }

    /**
     * Switches to the io dispatcher and edits under the lock. The state is written only when a row
     * with that username was found.
     */
    private suspend fun updateUserFollowStatus(userName: String, willFollow: Boolean) {
        withContext(dispatcherProvider.io) {
            stateMutex.withLock {
                // With no model loaded, return@withContext leaves the whole block, so nothing is
                // written.
                val value = viewState.value.value ?: return@withContext
                val (userList, hasBeenUpdated) = updateFollowStatusInList(value.users, userName, willFollow)
                if (hasBeenUpdated) {
                    viewState.update { value.copy(users = userList ?: emptyList()) }
                }
            }
        }
    }

    /**
     * Keeps the row's position: for [a, b, c], setting b to false removes b at index 1 and puts
     * the updated copy back at index 1.
     */
    private fun updateFollowStatusInList(
        users: List<UserFollowItem>?,
        userName: String,
        isFollow: Boolean
    ): Pair<List<UserFollowItem>?, Boolean> {
        return if (users == null) {
            users to false
        } else {
            val userIndex = users.indexOfFirst { it.username == userName }

            if (userIndex != -1) {
                val mutableList = users.toMutableList()
                val user = mutableList[userIndex]
                mutableList.removeAt(userIndex)
                mutableList.add(userIndex, user.copy(isFollowing = isFollow))
                mutableList to true
            } else {
                users to false
            }
        }
    }

    /**
     * Appends the next page of the profile's list. It stops at once when nothing is loaded or the
     * last page said hasMore was false.
     */
    fun loadMoreFollowingList() {
        // ensure there is more to load
        val value = viewState.value.value ?: return
        if (value.hasMore.not()) return

        // The model returned by this block is handed to launchAndEmit together with viewState.
        viewModelScope.launchAndEmit(viewState, false) {
            val loadData = getUserList.getRelativeUsers(
                userName.orEmpty(),
                LoadListAction.MORE,
                getRelativeListType(listType)
            ).run {
                UserFollowerUiModel(
                    count = this.totalCount,
                    users = toUserFollowItems(this.users),
                    hasMore = this.hasMore
                )
            }

            // Re-reads the state after the request, so follow toggles made while it ran are kept;
            // falls back to the snapshot taken before the call.
            val current = viewState.value.value ?: value
            val updatedList = current.users + loadData.users
            // count becomes the number of rows now held, not the server total: 20 loaded plus a
            // page of 20 gives 40.
            val newState = current.copy(
                count = updatedList.size,
                users = updatedList,
                hasMore = loadData.hasMore
            )
            // Keeps lastState in step so that clearing a search later restores the longer list.
            lastState = newState
            newState
        }
    }

    /**
     * Next page of search results; the keyword should match the one passed to searchList. Unlike
     * the following-list paging, it leaves lastState unchanged.
     */
    fun loadMoreSearchResult(keyword: String) {
        // ensure there is more to load
        val value = viewState.value.value ?: return
        if (value.hasMore.not()) return

        viewModelScope.launchAndEmit(viewState, false) {
            val loadData = searchUserList.searchUsers(
                userName.orEmpty(), keyword, LoadListAction.MORE, getSearchListType(listType)
            ).run {
                UserFollowerUiModel(
                    count = this.totalCount,
                    users = toUserFollowItems(this.users),
                    hasMore = this.hasNext
                )
            }

            val current = viewState.value.value ?: value
            val updatedList = current.users + loadData.users
            current.copy(
                count = updatedList.size,
                users = updatedList,
                hasMore = loadData.hasMore
            )
        }
    }

    fun reloadFollowingList() {
        getUserFollowingList()
    }

    /**
     * First page of search results; it replaces the state and sends DisplayFailedLoadUsers on
     * failure.
     */
    fun searchList(keyword: String) {
        viewState.setLoading()
        viewModelScope.launchAndEmit(
            viewState, emitFailure = AsUiEvent { UserFollowViewEvent.DisplayFailedLoadUsers(it) }
        ) {
            searchUserList.searchUsers(
                userName.orEmpty(), keyword, LoadListAction.REFRESH, getSearchListType(listType)
            ).let {
                UserFollowerUiModel(
                    count = it.totalCount,
                    users = toUserFollowItems(it.users),
                    hasMore = it.hasNext
                )
            }
        }
    }

    /**
     * Each call launches another bus collector in viewModelScope, and that collector runs until
     * the view model is cleared.
     */
    fun setUserName(
        username: String,
        type: Type
    ) {
        this.listType = type
        userName = username

        getUserFollowingList()

        // On a follower list, outside changes only flip a row's follow flag; on a following list,
        // they add or remove whole rows.
        if (type == Type.FOLLOWER) {
            GlobalEventBus.listen<FollowerUserUpdate>()
                .onEach { updateFollowStatusForUser(it.userFollowItem, it.isFollow) }
                .launchIn(viewModelScope)
        } else {
            GlobalEventBus.listen<FollowingUserUpdate>()
                .onEach { updateUserData(it.userFollowItem, it.isItemAdded) }
                .launchIn(viewModelScope)
        }
    }

    private val queryFlow = MutableStateFlow("")
    /**
     * Debounced query handling: typing "a" then "ab" within 500 ms searches only "ab", repeats of
     * the same query are skipped, and an empty query restores lastState. The initial empty value
     * also reaches restoreUser.
     */
    private val queryJob = queryFlow
        .debounce(500)
        .distinctUntilChanged()
        .onEach {
            if (it.isEmpty()) {
                restoreUser()
            } else {
                searchList(it)
            }
        }
        .launchIn(viewModelScope)

    fun updateQuery(data: String) {
        queryFlow.value = data
    }

    /**
     * Optimistic unfollow: the row flips to not-following before the request; a domain error flips
     * it back.
     */
    fun unfollow(user: UserFollowItem) {
        val userName = user.username
        trackUnfollowStart(userName)

        viewModelScope.launch {
            try {
                updateUserFollowStatus(userName, false)

                unfollowUser.removeFollower(userName)

                trackUnfollowTap(userName)

                // Lowers the viewer's following count, broadcasts it, then tells the other tab:
                // unfollowing someone seen on the follower list removes them from the following
                // list, and the reverse.
                currentUser?.let { safeViewingUser ->
                    safeViewingUser.followingCount -= 1

                    GlobalEventBus.post(FollowingCountUpdate(safeViewingUser.followingCount))

                    if (listType == Type.FOLLOWER) {
                        GlobalEventBus.post(FollowingUserUpdate(user, false))
                    } else {
                        GlobalEventBus.post(FollowerUserUpdate(user, false))
                    }
                }
            } catch (err: BaseDomainException) {
                updateUserFollowStatus(userName, true)

                // A silent error gets a no-op effect; any other domain error shows an unfollow
                // error naming the user.
                if (err is SilentDomainException) {
                    emitEffect { UserFollowViewEvent.DisplayNothing }
                } else {
                    emitEffect { UserFollowViewEvent.DisplayUnfollowError(userName) }
                }
            }
        }
    }

    /**
     * Optimistic follow: the row flips to following first, then the server call is made, and a
     * domain error flips it back.
     */
    fun follow(user: UserFollowItem) {
        val viewingUser = currentUser

        val userName = user.username

        viewModelScope.launch {
            try {
                updateUserFollowStatus(userName, true)

                followUser.getUser(userName)

                // The analytics source depends on which list is shown and on whether the viewer is
                // looking at their own profile.
                val source = if (listType == Type.FOLLOWING) {
                    if (currentUser?.username == this@UserFollowerViewModel.userName) {
                        Source.FollowAction.OwnProfileFollowing
                    } else {
                        Source.FollowAction.OtherProfileFollowing
                    }
                } else {
                    if (currentUser?.username == this@UserFollowerViewModel.userName) {
                        Source.FollowAction.OwnProfileFollower
                    } else {
                        Source.FollowAction.OtherProfileFollower
                    }
                }
                Analytics.getEventTrackers().track(UserActionEvent.Follow(ownerId = user.id, source = source))

                // Raises the viewer's following count and tells the other tab, where a following
                // list appends the newly followed user.
                if (viewingUser != null) {
                    val currentFollowingCount = viewingUser.followingCount
                    viewingUser.followingCount = currentFollowingCount + 1
                    GlobalEventBus.post(FollowingCountUpdate(viewingUser.followingCount))

                    if (listType == Type.FOLLOWER) {
                        GlobalEventBus.post(FollowingUserUpdate(user, true))
                    } else {
                        GlobalEventBus.post(FollowerUserUpdate(user, true))
                    }
                }
            } catch (err: BaseDomainException) {
                updateUserFollowStatus(userName, false)

                // Only a silent error sends an effect here; other domain errors just revert the
                // row.
                if (err is SilentDomainException) {
                    emitEffect { UserFollowViewEvent.DisplayNothing }
                }
            }
        }
    }

    /**
     * Runs on the io dispatcher and, unlike updateUserFollowStatus, without the mutex. It is
     * called by the following-list bus collector to add or remove a row, and writes only when the
     * list changed.
     */
    suspend fun updateUserData(useritem: UserFollowItem, isAddedItem: Boolean) {
        withContext(dispatcherProvider.io) {
            val value = viewState.value.value ?: return@withContext
            val (userList, hasBeenUpdated) = addOrRemoveUserInList(value.users, useritem, isAddedItem)

            if (hasBeenUpdated) {
                viewState.update { value.copy(users = userList ?: emptyList()) }
            }
        }
    }

}
