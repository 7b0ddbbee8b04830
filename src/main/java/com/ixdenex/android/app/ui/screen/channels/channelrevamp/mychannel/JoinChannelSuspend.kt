/*
 * Joins or leaves one channel depending on its current joined flag. It calls the matching use case
 * and updates the view model's cached channel data. For joins it also logs an analytics event and
 * posts a confirmation effect. Errors are turned into screen effects rather than rethrown.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import analytics.Analytics
import app.analytics.events.ChannelEvent
import com.ixdenex.android.app.data.util.getCurrentUser
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.toUGChannel
import com.ixdenex.android.domain.error.ChannelFeatureException

suspend fun joinChannelSuspend(data: ChannelData, model: MyChannelViewModel, position: Int) {

    try {

        // The data snapshot passed in is never refreshed, so every later check of isJoined sees
        // the value from before the call.
        if (data.isJoined) {
            // Leaving identifies the user by auth token, while joining below passes the current
            // user's id, which may be null.
            model.leaveChannelUseCase.removeMembership(
                ChannelMembership(
                    data.hashId,
                    model.loginStateUseCase.getAuthToken()
                )
            )
            model.updateLeftChannelStatic(data)
        } else {
            model.joinChannelUseCase.updateMembership(
                ChannelMembership(data.hashId, getCurrentUser()?.id)
            )

            Analytics.getEventTrackers().track(
                ChannelEvent.ChannelItemEvent.Join(
                    channelData = data.toUGChannel(),
                    actionSource = Source.NavChannelTab,
                    itemRank = position.toString(),
                    itemSection = Source.ChannelSection.Recommended,
                    joiningUserId = currentUserId()
                )
            )
            model.updateJoinedChannelStatic(data)
        }

        // This flips the cached flag at position: a join stores true and a leave stores false.
        model.updateUserDataStatic(position, !data.isJoined)

        // Only a join posts a confirmation; a successful leave posts nothing here.
        if (!data.isJoined) {
            model.postViewAction {
                MyChannelEffect.Joined(data.title)
            }
        }
    } catch (e: Throwable) {
        // Being a member already counts as a successful join
        if (e == ChannelFeatureException.AlreadyMemberException) {
            // The flag flip is repeated as on success. The static join or leave update and the
            // analytics event are skipped.
            model.updateUserDataStatic(position, !data.isJoined)

            model.postViewAction {
                MyChannelEffect.Joined(data.title)
            }
        } else {
            // Any other failure, whether from leaving or joining, is reported as JoinFailed.
            model.postViewAction {
                MyChannelEffect.JoinFailed(e)
            }
        }
    }
}
