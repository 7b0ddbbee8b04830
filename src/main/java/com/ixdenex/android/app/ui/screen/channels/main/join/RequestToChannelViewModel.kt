/*
 * Runs collaboration-request calls for a channel in viewModelScope and sends their progress to the
 * screen as RequestToChannelState effects through emitEffect. Each operation emits Loading first,
 * then either a success state or a failure state that carries the error. Successful calls also
 * post a CollabRequestUpdate on GlobalEventBus, with true after a request and false after a
 * deletion, so other listeners can track the channel's request status.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelMembershipStatus
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipQueryUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase2
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.CollabRequestUpdate
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RequestToChannelViewModel @Inject constructor(
    private val requestCollab: ChannelMembershipQueryUseCase,
    private val deleteRequestCollab: ChannelMembershipUseCase2,
    private val joinChannel: ChannelMembershipUpdateUseCase
) : BaseViewModel<RequestToChannelState>() {
    /**
     * Withdraws the user's collaboration request for the channel. Any Throwable thrown inside the
     * try, including one from emitting Loading, becomes DeleteCollabChannelRequestFailed, and no
     * bus event is posted in that case.
     */
    fun deleteCollabRequest(channelId: String, userId: String) {
        viewModelScope.launch {
            try {
                emitEffect { RequestToChannelState.Loading }
                deleteRequestCollab.getMembership(channelId, userId)
                // This is reached only when the use case returns without throwing, so the bus
                // never reports a withdrawal that failed.
                GlobalEventBus.post(CollabRequestUpdate(false, channelId))
                emitEffect { RequestToChannelState.Completed }
            } catch (requestFailed: Throwable) {
                emitEffect { RequestToChannelState.DeleteCollabChannelRequestFailed(requestFailed) }
            }
        }
    }

    fun requestCollab(actionSource: Source?, channel: UGChannel) {
        // If the channel id is null, nothing happens: no coroutine is started and no effect, not
        // even Loading, is emitted.
        channel.id?.let { channelId ->
            viewModelScope.launch {
                emitEffect { RequestToChannelState.Loading }
                try {
                    val response = requestCollab.getUserMembership(channelId)
                    // A pending request, or an existing collaborator role without status, counts as success
                    if (response?.status != ChannelMembershipStatus.REQUESTED.tag && !(response?.status == null && response?.role == ChannelRoles.COLLABORATOR.tag)) {
                        emitEffect { RequestToChannelState.RequestCollabChannelFailed(ProblemUnknownException.EMPTY, actionSource, channel) }
                    } else {
                        GlobalEventBus.post(CollabRequestUpdate(true, channelId))
                        emitEffect { RequestToChannelState.RequestedCollabChannel(actionSource, channel) }
                    }
                } catch (requestFailed: Throwable) {
                    // Loading is emitted before the try, so only errors from the query and the
                    // later emits end up here.
                    emitEffect { RequestToChannelState.RequestCollabChannelFailed(requestFailed, actionSource, channel) }
                }
            }
        }
    }
}
