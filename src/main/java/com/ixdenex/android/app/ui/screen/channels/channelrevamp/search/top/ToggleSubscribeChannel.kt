/*
 * Runs a channel join or leave for the logged-in user and turns the outcome into view model state
 * updates. A join records a membership and then tracks a join event. A leave dispatches on the
 * channel's role string: a member's membership is removed and a leave event is tracked, a
 * collaborator is removed with the auth token, and any other role does nothing. After these steps
 * onSuccess runs, and only joins then apply JoinCompletedAction.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import analytics.Analytics
import app.analytics.events.ChannelEvent
import app.user.currentUserId
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.toUgChannel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ChannelFeatureException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Joins or leaves channelId for loggedInUser; any throwable other than cancellation is caught and
 * becomes a join or leave state update, never rethrown.
 */
internal suspend fun toggleSubscribeChannel(
    model: TopChannelSearchViewModel,
    isJoining: Boolean,
    channelId: String,
    loggedInUser: User,
    channel: ChannelSearchItem,
    position: Int,
    onSuccess: () -> Unit
) {
    try {
        if (isJoining) {
            model.joinChannel.updateMembership(
                ChannelMembership(
                    channelId, loggedInUser.id
                )
            )
            // This runs only after updateMembership returns, so a failed join logs no event; the
            // position is sent as its decimal string, so 3 becomes "3".
            Analytics.getEventTrackers().track(
                ChannelEvent.ChannelItemEvent.Join(
                    channel.toUgChannel(),
                    Source.NavChannelTab,
                    position.toString(),
                    Source.ChannelSection.SearchResult,
                    currentUserId()
                )
            )
        } else {
            // Roles are compared by their tag strings; a tag matching neither case falls into the
            // empty else branch, so nothing is removed but onSuccess still runs.
            when (channel.role) {
                ChannelRoles.MEMBER.tag -> {
                    model.leaveChannel.removeMembership(
                        ChannelMembership(channelId, loggedInUser.id)
                    )
                    Analytics.getEventTrackers().track(
                        ChannelEvent.ChannelLeft(
                            channel.toUgChannel(),
                            true,
                            currentUserId()
                        )
                    )
                }
                // A collaborator is removed using the auth token from userLoginState rather than a
                // membership object, and no leave event is tracked on this path.
                ChannelRoles.COLLABORATOR.tag ->
                    model.removeCollabFromChannel.removeMember(
                        channelId,
                        model.userLoginState.getAuthToken()
                    )
                else -> {
                }
            }
        }
        // This is reached only if every call above returned normally; for a leave, onSuccess is
        // the only success signal because no completed action is applied.
        onSuccess()
        if (isJoining) model.applyStateUpdate(JoinCompletedAction)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is never turned into a failed join or leave
        // state.
        throw e
    } catch (t: Throwable) {
        // Exceptions thrown by onSuccess or by analytics tracking also land here, so they are
        // reported as join or leave failures even after the membership call succeeded.
        if (isJoining) {
            when (t) {
                // Matched by equality against the shared exception object, so an already-member
                // error on a join counts as completed rather than failed.
                ChannelFeatureException.AlreadyMemberException -> {
                    model.applyStateUpdate(AlreadyMemberCompletedAction)
                }
                else -> {
                    model.applyStateUpdate(JoinFailedAction(t))
                }
            }
        } else {
            // Every leave failure, whatever its type, maps to LeaveFailedAction.
            model.applyStateUpdate(LeaveFailedAction(t))
        }
    }
}
