package com.ixdenex.android.app.ui.screen.channels.member

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.userlist.ChannelUserItemMapper
import app.ui.userlist.ChannelUsersUiModel
import app.ui.userlist.UserDialogEvent
import app.ui.userlist.UserItemMapper
import app.ui.userlist.UserListItem
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.usecase.social.channels.ChannelRoleUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelUserSearchUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelUsersUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.domain.usecase.social.user.BlockUser
import com.ixdenex.android.domain.usecase.social.user.FollowActions
import com.ixdenex.android.domain.usecase.social.user.ReportUser
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Members screen of a channel: the member list grouped by role, member search, follow/unfollow,
 * role changes, kick, block and report. The channel is handed over by the fragment.
 */
@HiltViewModel
class ChannelMembersViewModel @Inject constructor(
    private val getChannelMembersUseCase: ChannelUsersUseCase,
    internal val searchChannelMembersUseCase: ChannelUserSearchUseCase,
    private val channelRoleUseCase: ChannelRoleUseCase,
    private val kickChannelMemberUseCase: KickChannelMemberUseCase,
    private val followActions: FollowActions,
    private val blockUserUseCase: BlockUser,
    private val reportUserUseCase: ReportUser,
    internal val dispatcherProvider: DispatcherProvider
) : BaseViewModel<UserDialogEvent>() {

    internal val viewState: MutableViewStateFlow<ChannelUsersUiModel> = MutableViewStateFlow()
    val liveState: LiveData<ViewState<ChannelUsersUiModel>> = viewState.asLiveData()

    internal lateinit var channel: UGChannel
        private set

    internal val mapper: UserItemMapper by lazy { ChannelUserItemMapper(UserAuth.getIxdenexUser()) }

    private var searchJob: Job? = null

    fun setChannelAndRefresh(channel: UGChannel) {
        this.channel = channel
        refresh()
    }

    fun refresh() = loadUsers(LoadListAction.REFRESH)

    fun loadMore() = loadUsers(LoadListAction.MORE)

    private fun loadUsers(action: LoadListAction) {
        val channelId = channel.id ?: return
        viewModelScope.launchAndEmit(viewState, context = dispatcherProvider.io()) {
            val (users, nextPage) = getChannelMembersUseCase.execute(channelId, action)
            val current = viewState.value.value ?: ChannelUsersUiModel()
            val previousItems = if (action == LoadListAction.MORE) current.users else emptyList()
            current.copy(
                users = mapper.buildUserItems(channel = channel, previousItems = previousItems, users = users),
                hasMore = !nextPage.isNullOrBlank()
            )
        }
    }

    /** Starts a member search; a newer query cancels the one still running. */
    internal fun startFilteredUsersLoad(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch { loadFilteredUsers(query) }
    }

    /** launchAndEmit under the names loadFilteredUsers uses. */
    internal fun <T> CoroutineScope.launchAndEmit(
        state: MutableViewStateFlow<T>,
        emitInitialState: Boolean,
        dispatcher: CoroutineDispatcher,
        block: suspend CoroutineScope.(T) -> T
    ): Job = launchAndEmit(state, emitLoading = emitInitialState, context = dispatcher, block = block)

    /**
     * isFollowing is the state asked for. Unfollowing is confirmed first: without doFollow an
     * unfollow only raises the dialog, whose confirmation calls back with doFollow = true.
     */
    fun updateFollow(userId: String, username: String, doFollow: Boolean = false, isFollowing: Boolean) {
        if (!UserAuth.isLoggedIn()) {
            emitError(UpdateFollowAuthError)
            return
        }
        if (!isFollowing && !doFollow) {
            emitEffect(UpdateFollowDialogFactory(userId, username))
            return
        }
        viewModelScope.launch(dispatcherProvider.io()) {
            try {
                if (isFollowing) followActions.followUser(username) else followActions.unfollowUser(username)
                val previous = viewState.value.value ?: return@launch
                val updated = previous.copy(
                    users = previous.users.withFollowing(userId, isFollowing),
                    filteredUsers = previous.filteredUsers.withFollowing(userId, isFollowing)
                )
                viewState.update(
                    if (channel.ownerId == userId) UpdateCreatorFollowedStatus(updated, isFollowing)()
                    else UpdatedStateProvider(updated)()
                )
            } catch (e: Throwable) {
                emitError(UpdateFollowStatusError(e))
            }
        }
    }

    fun updateChannelUserRole(userId: String, role: ChannelRoles) {
        val channelId = channel.id ?: return
        emitEffect(DismissEventProvider)
        viewModelScope.launchAndEmit(viewState, emitLoading = false, context = dispatcherProvider.io()) {
            channelRoleUseCase.setMemberRole(channelId, userId, role.tag)
            // Headers are rebuilt from the refreshed list, so the user moves to the new role group.
            val (users, nextPage) = getChannelMembersUseCase.execute(channelId, LoadListAction.REFRESH)
            (viewState.value.value ?: ChannelUsersUiModel()).copy(
                users = mapper.buildUserItems(channel = channel, users = users),
                hasMore = !nextPage.isNullOrBlank()
            )
        }
    }

    fun removeUser(userId: String) = kick(userId, RemoveUserIdPredicate(userId))

    fun removeCollabFromChannel(userId: String) = kick(userId, RemoveCollabUserIdPredicate(userId))

    private fun kick(userId: String, predicate: (UserListItem.UserItem) -> Boolean) {
        val channelId = channel.id ?: return
        emitEffect(DismissEventProvider)
        viewModelScope.launchAndEmit(viewState, emitLoading = false, context = dispatcherProvider.io()) {
            kickChannelMemberUseCase.removeMember(channelId, userId)
            val current = viewState.value.value ?: ChannelUsersUiModel()
            current.copy(users = current.internalRemoveUser(predicate))
        }
    }

    fun blockUser(username: String) {
        emitEffect(DismissEventProvider)
        viewModelScope.launchAndEmit(viewState, emitLoading = false, context = dispatcherProvider.io()) {
            blockUserUseCase.blockUser(username, true)
            val current = viewState.value.value ?: ChannelUsersUiModel()
            current.copy(users = current.internalRemoveUser(BlockedUsernamePredicate(username)))
        }
    }

    fun reportUser(userId: String, reason: String, description: String?) {
        emitEffect(DismissEventProvider)
        viewModelScope.launch(dispatcherProvider.io()) {
            try {
                reportUserUseCase.reportUser(userId, reason, description.orEmpty())
                emitEffect(ReportedDialogEventProvider(reason))
            } catch (e: Throwable) {
                emitEffect(RetryReportUserDialogProvider(userId, reason, description.orEmpty()))
            }
        }
    }

    private fun List<UserListItem>.withFollowing(userId: String, isFollowing: Boolean): List<UserListItem> =
        map { if (it is UserListItem.UserItem && it.id == userId) it.copy(isFollowing = isFollowing) else it }
}

/**
 * Puts userItem in place of the entry with the same id. The flag tells whether one was found;
 * without a match the same list comes back.
 */
internal fun List<UserListItem>.replaceUserItem(userItem: UserListItem.UserItem): Pair<List<UserListItem>, Boolean> {
    val index = indexOfFirst { it is UserListItem.UserItem && it.id == userItem.id }
    if (index == -1) return this to false
    return toMutableList().apply { this[index] = userItem } to true
}
