/*
 * Joins a channel for the current user from the explore screen, as an extension on
 * ExploreChannelViewModel. It first rejects joins that cannot go ahead by sending a failure event
 * through sendEvent. Otherwise it calls joinChannelUseCase to update the membership. Only after
 * that call succeeds does it track an analytics join event and mark the channel as joined in the
 * UI. An exception from either stage becomes a JoinChannelFailure event instead of being thrown.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import analytics.Analytics
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.ExploreChannelViewModel.State
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.toUGChannel
import app.analytics.events.ChannelEvent
import app.user.currentUserId

internal suspend fun ExploreChannelViewModel.joinChannel(
    data: ExploreChannelData,
    position: Int,
    state: State,
    fromCategoryChannel: Boolean,
) {
    // The checks run in this order: membership, then ownership, then semi-private privacy. Only
    // the first case that matches sends its event, so an owner who is already a member gets
    // JoinChannelAlreadyMember.
    when {
        data.isMember -> sendEvent(JoinChannelAlreadyMember)
        data.ownerId == getCurrentUser()?.id -> sendEvent(JoinChannelOwnerError)
        data.privacy == UGChannel.Privacy.SEMI_PRIVATE.value -> sendEvent(JoinChannelNotMemberError)
        else -> {
            val membership = ChannelMembership(data.id, getCurrentUser()?.id)

            runCatching {
                joinChannelUseCase.updateMembership(membership)
            }.onFailure {
                sendEvent(JoinChannelFailure(it))
                // Returning here skips the analytics event and the UI update, so a channel is
                // marked joined only after the membership call succeeds.
                return
            }

            runCatching {
                // Send join event
                Analytics.getEventTrackers().track(
                    ChannelEvent.ChannelItemEvent.Join(
                        data.toUGChannel(),
                        Source.NavChannelTab,
                        position.toString(),
                        when (state) {
                            State.TRENDING -> Source.ChannelSection.Trending
                            State.CATEGORY -> Source.ChannelSection.Category
                            State.FORYOU, State.MORE -> Source.ChannelSection.ForYou
                        },
                        currentUserId()
                    )
                )

                // Update channel UI - indicate joined
                updateChannelUi(
                    state,
                    data.id,
                    data.title,
                    true,
                    true,
                    fromCategoryChannel,
                    data.slug
                )
            }.onFailure {
                sendEvent(JoinChannelFailure(it))
            }
        }
    }
}
