/*
 * Keeps one screen state that holds two user lists, fb friends and contact friends, each with its
 * own next-page URL, and exposes it as LiveData. Each load writes into the shared _state through
 * launchAndEmit: it may replace both lists, reload one list from the start, or append the next
 * page to one list. Follow and unfollow change the state first: the matching row is flipped in
 * both lists, the remote call runs after that, and a failure flips the row back. Follow updates
 * that arrive on GlobalEventBus go through the same flip, so changes made on other screens show up
 * in these lists. Every public load first checks isUserLoggedIn and emits an empty model when that
 * check is false.
 */
package com.ixdenex.android.app.ui.screen.finduser.social

import android.content.Context
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.UserActionEvent
import app.event.FollowUserUpdate
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.model.social.ixdenex.PushRegistrar
import com.ixdenex.android.app.ui.screen.finduser.FindUserItem
import com.ixdenex.android.app.ui.screen.finduser.FindUserUiModelMapper
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.mvvm.Success
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import dispatchers.DispatcherProvider
import user.search.FindFriendResult
import user.search.FriendListService

class FindSocialUserViewModel @AssistedInject constructor(
    private val userIdManager: PushRegistrar,
    @Assisted private val connectFacebookAccount: SocialSessionService,
    private val socialDataSource: FriendListService,
    private val followUser: GetUser,
    private val unfollowUser: RemoveFollower,
    private val findUserUiModelMapper: FindUserUiModelMapper,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<SocialUserListItem>() {

    /**
     * The predicate passed here is true only when a state value already exists and its emptyKind
     * is null.
     */
    private val _state: MutableViewStateFlow<FindSocialUsersUiModel> = MutableViewStateFlow<FindSocialUsersUiModel>()
        .switchFailureAsErrorEvent { stateValue, _ -> stateValue != null && stateValue.emptyKind == null }

    init {
        // The collector runs in viewModelScope, so it stops when the view model is cleared.
        // Updates whose user has no username are dropped.
        GlobalEventBus.listen(FollowUserUpdate::class.java)
            .onEach { update ->
                update.user.username?.let { username ->
                    updateFollowStatusOfState(username, update.isFollow)
                }
            }
            .launchIn(viewModelScope)
    }

    private fun createUiModel(
        fbFriendsResult: FindFriendResult?,
        contactFriendsResult: FindFriendResult?
    ): FindSocialUsersUiModel {
        // A null result or a null userList leaves the list null rather than empty, so a source
        // that was never loaded stays distinct from one that returned no users.
        val fbFriendList = fbFriendsResult?.userList?.let { findUserUiModelMapper.toUiModels(it) }
        val contactFriendList = contactFriendsResult?.userList?.let { findUserUiModelMapper.toUiModels(it) }

        return FindSocialUsersUiModel(
            fbFriends = fbFriendList,
            contactFriends = contactFriendList,
            fbNextPageUrl = fbFriendsResult?.nextUrl,
            contactsNextPageUrl = contactFriendsResult?.nextUrl,
            isUserLoggedIn = isNetworkAvailable()
        )
    }

    private fun emptyUiModel() = FindSocialUsersUiModel(
        fbFriends = null,
        contactFriends = null,
        isUserLoggedIn = isNetworkAvailable()
    )

    /**
     * Reads the device's email list through the given context, uploads it, and returns the
     * matching users. Errors are not caught here; they reach the caller's launchAndEmit block.
     */
    private suspend fun getFriedsFromContacts(context: Context): FindFriendResult {
        val contactList = socialDataSource.readEmailList(context)
        return socialDataSource.uploadEmailList(contactList)
    }

    /**
     * Connection errors are rethrown so the caller can react to them. Any other failure, including
     * one from registerDevices, is logged and returns null, which callers treat as having no fb
     * result.
     */
    private suspend fun getFriedsFromFB(): FindFriendResult? =
        try {
            userIdManager.registerDevices()
            socialDataSource.fetchFriends()
        } catch (e: Throwable) {
            Logger.error(e)
            when (e) {
                is NoConnectionException, is ConnectionTimeoutException -> throw e
                else -> null
            }
        }

    /**
     * The login check stands in for network availability and gates every load and the follow
     * toggle.
     */
    private fun isNetworkAvailable() = isUserLoggedIn()

    private fun sendUnfollowEvent(username: String) {
        Analytics.getEventTrackers().track(UserActionEvent.Unfollow(Source.UnfollowFrom.FindUser, username))
    }

    /**
     * Runs on the io dispatcher and returns true if either list changed. It returns false when no
     * state value has been loaded yet.
     */
    private suspend fun updateFollowStatusOfState(
        userName: String,
        willFollow: Boolean,
    ): Boolean = withContext(dispatcherProvider.io()) {
        // Update fb friends
        val previousValue = _state.value.value ?: return@withContext false
        val (updatedFBFriends, fbUpdated) =
            updateFollowStatusInList(previousValue.fbFriends, userName, willFollow)
        if (fbUpdated) {
            _state.update {
                previousValue.copy(
                    fbFriends = updatedFBFriends
                )
            }
        }
        // Update contact friends
        val (updatedContactFriends, contactUpdated) =
            updateFollowStatusInList(previousValue.contactFriends, userName, willFollow)
        // This copy is built from previousValue and carries updatedFBFriends as well, so the fb
        // change written just above is kept rather than replaced.
        if (contactUpdated) {
            _state.update {
                previousValue.copy(
                    fbFriends = updatedFBFriends,
                    contactFriends = updatedContactFriends
                )
            }
        }
        fbUpdated || contactUpdated
    }

    /**
     * Returns the list together with a changed flag. For example, with [a(isFollowing=false), b],
     * the name "a" and willFollow=true, index is 0 and the result is a new list with a following,
     * plus true. If a was already following, the flag is false. Because the item is replaced at
     * the same index, the list order is kept.
     */
    private fun updateFollowStatusInList(
        list: List<FindUserItem.UserItem>?,
        userName: String,
        willFollow: Boolean
    ): Pair<List<FindUserItem.UserItem>?, Boolean> {
        if (list == null) return null to false
        val index = list.indexOfFirst { it.rawUserName == userName }
        if (index == -1) return list to false
        val mList = list.toMutableList()
        val targetItem = list[index]
        if (targetItem.isFollowing == willFollow) return mList to false
        mList.removeAt(index)
        mList.add(
            index,
            targetItem.copy(
                isFollowing = willFollow
            )
        )
        return mList to true
    }

    fun getLiveState() = _state.asLiveData()

    fun loadContactFriendsFromStart(context: Context): Job = viewModelScope.launchAndEmit(_state, false, NoOpUiEvent) {
        if (!isNetworkAvailable()) emptyUiModel()
        else {
            val stateValue = _state.value
            val contactFriends = getFriedsFromContacts(context)
            // The effect is emitted when the contact result is empty, but the block still goes on
            // and stores an empty contact list.
            if (contactFriends.userList.isEmpty()) emitEffect {
                SocialUserListItem.LoadMoreItem
            }
            val contactFriendList = findUserUiModelMapper.toUiModels(contactFriends.userList)
            // Keeps the fb list and its URL from an existing Success state. Otherwise it starts
            // from an empty model.
            if (stateValue is Success)
                stateValue.value.copy(
                    contactFriends = contactFriendList,
                    contactsNextPageUrl = contactFriends.nextUrl
                )
            else emptyUiModel().copy(
                contactFriends = contactFriendList,
                contactsNextPageUrl = contactFriends.nextUrl
            )
        }
    }

    /**
     * Effects come in this order: EmptyStateItem once the session is obtained, then HeaderItem
     * after the fetch, then ErrorItem when the list is null or empty, in which case the earlier
     * state is returned unchanged.
     */
    fun loadFBFriendsFromStart(): Job = viewModelScope.launchAndEmit(_state, false, NoOpUiEvent) {
        if (!isNetworkAvailable()) emptyUiModel()
        else {
            // Captured before any network call, so every return below is built from the value read
            // at this point.
            val stateValue = _state.value.value ?: emptyUiModel()
            try {
                connectFacebookAccount.getSession()
                emitEffect { SocialUserListItem.EmptyStateItem }
                val fbFriendsResult = getFriedsFromFB()
                emitEffect {
                    SocialUserListItem.HeaderItem
                }
                val fbFriendList = fbFriendsResult?.userList
                if (fbFriendList.isNullOrEmpty()) {
                    emitEffect { SocialUserListItem.ErrorItem }
                    return@launchAndEmit stateValue
                }
                stateValue.copy(
                    fbFriends = findUserUiModelMapper.toUiModels(fbFriendList),
                    fbNextPageUrl = fbFriendsResult?.nextUrl
                )
            } catch (e: Throwable) {
                Logger.warn("social : $e")
                stateValue
            }
        }
    }

    /**
     * Does nothing when no state exists or there is no next page, so calling it past the last page
     * is harmless. The appended state is copied from the value read before the launch.
     */
    fun loadMoreContactFriends() {
        val previousValue = _state.value.value ?: return
        if (previousValue.contactsNextPageUrl == null) return

        viewModelScope.launchAndEmit(_state, false) {
            val nextContactFriendsInfo = socialDataSource.fetchFriendPage(previousValue.contactsNextPageUrl)
            // Contact pages are mapped on the io dispatcher. The fb page in loadMoreFBFriends is
            // mapped on the current dispatcher.
            val nextContactFriends = withContext(dispatcherProvider.io()) {
                findUserUiModelMapper.toUiModels(nextContactFriendsInfo.userList)
            }
            val currentList = previousValue.contactFriends ?: emptyList()
            previousValue.copy(
                contactFriends = currentList + nextContactFriends,
                contactsNextPageUrl = nextContactFriendsInfo.nextUrl
            )
        }
    }

    fun loadMoreFBFriends() {
        val previousValue = _state.value.value ?: return
        if (previousValue.fbNextPageUrl == null) return

        viewModelScope.launchAndEmit(_state, false) {
            // The fb next page is fetched with fetchEmailPage, while contact pages use
            // fetchFriendPage.
            val contactFriendsResult = socialDataSource.fetchEmailPage(previousValue.fbNextPageUrl)
            val contactFriendList = findUserUiModelMapper.toUiModels(contactFriendsResult.userList)
            val currentList = previousValue.fbFriends ?: emptyList()
            previousValue.copy(
                fbFriends = currentList + contactFriendList,
                fbNextPageUrl = contactFriendsResult.nextUrl
            )
        }
    }

    fun loadSocialFriends(
        context: Context,
        loadFBFriends: Boolean,
        loadContactFriends: Boolean
    ): Job = viewModelScope.launchAndEmit(_state) {
        if (!isNetworkAvailable()) emptyUiModel()
        else {
            var fbFriendsResult: FindFriendResult? = null
            if (loadFBFriends) {
                try {
                    connectFacebookAccount.getSession()
                    fbFriendsResult = getFriedsFromFB()
                } catch (e: Throwable) { }
            }
            var contactFriendsResult: FindFriendResult? = null
            if (loadContactFriends) {
                contactFriendsResult = getFriedsFromContacts(context)
            }
            // When neither source produced a result, isUserLoggedIn is set to true directly
            // rather than re-read.
            if (fbFriendsResult == null && contactFriendsResult == null) {
                FindSocialUsersUiModel(fbFriends = null, contactFriends = null, isUserLoggedIn = true)
            } else createUiModel(fbFriendsResult, contactFriendsResult)
        }
    }

    fun updateFollowStatus(username: String, willFollow: Boolean) {
        // When the login check fails, only an error is emitted and the state stays as it was.
        if (!isNetworkAvailable()) {
            emitError { SessionExpireException }
            return
        }
        viewModelScope.launch {
            try {
                // Skips the remote call when no row changed, meaning the user is in neither list
                // or is already in the wanted state.
                if (!updateFollowStatusOfState(username, willFollow)) return@launch
                if (willFollow) {
                    followUser.getUser(username)
                } else {
                    // The analytics event is sent before the remote unfollow, so it is recorded
                    // even if that call fails.
                    sendUnfollowEvent(username)
                    unfollowUser.removeFollower(username)
                }
            } catch (e: Throwable) {
                // The revert flips only the rows that still hold the new value, and its Boolean
                // result is ignored.
                Logger.error(e)
                // Revert the optimistic state change
                updateFollowStatusOfState(username, !willFollow)
            }
        }
    }
}
