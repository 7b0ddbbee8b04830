/*
 * Runs a member search for the query and puts the results into the view state's filtered list, or
 * leaves search mode when the query is blank.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import androidx.lifecycle.viewModelScope
import app.ui.userlist.ChannelUsersUiModel

internal suspend fun ChannelMembersViewModel.loadFilteredUsers(query: String) {
    if (query.isBlank()) {
        viewState.update {
            val innerModel = viewState.value.data ?: ChannelUsersUiModel()
            innerModel.copy(
                filteredUsers = emptyList(),
                inSearchMode = false,
                hasSearchMore = false
            )
        }
        return
    }
    // Without a channel id, nothing is searched and the state stays as it is.
    val channelId = channel.id ?: return
    // This snapshot is taken before the launch, so the in-search flag is applied to the data as it
    // stood when the query arrived.
    val innerModel = viewState.value.data?.copy(inSearchMode = true)
    viewModelScope.launchAndEmit(
        state = viewState,
        emitInitialState = false,
        dispatcher = dispatcherProvider.io()
    )  {
        viewState.update(innerModel)
        val (filteredUsers, pageToken) = searchChannelMembersUseCase.execute(
            id = channelId,
            keyword = query
        )
        val newUserList = mapper.buildUserItems(
            channel = channel,
            users = filteredUsers
        )
        // hasSearchMore is true only when the use case returns a non-blank page token; with no
        // current data, a default model is emitted instead.
        viewState.value.data?.copy(
            filteredUsers = newUserList,
            inSearchMode = true,
            hasSearchMore = !pageToken.isNullOrBlank()
        ) ?: ChannelUsersUiModel()
    }
}
