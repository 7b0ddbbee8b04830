/*
 * Accepts a collaboration request for a user on a channel through the channel API and reports the
 * result to a membership callback. updateMembership calls onStart before the request. It then
 * gives the API a response handler bound to the same callback. That handler returns the channel
 * and user ids along with either the membership from the response or a mapped error code.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase
import api.endpoints.ChannelApi

class AcceptChannelCollabRequestImpl(private val api: ChannelApi) : ChannelMembershipUseCase {

    override fun updateMembership(channelId: String, userId: String, callback: ChannelMembershipUseCase.MembershipCallback) {
        callback.onStart()
        // The ids are kept in the handler so each success or error can be matched to the request
        // it answers.
        api.acceptCollabRequest(channelId, userId, AcceptChannelCollabCallback(callback, channelId, userId))
    }

    private class AcceptChannelCollabCallback(
        callback: ChannelMembershipUseCase.MembershipCallback,
        private val channelId: String,
        private val userId: String
    ) : BoundResponseHandler<ChannelMembership>(callback) {
        override fun onSuccess(statusCode: Int, membership: ChannelMembership?, headers: Map<String, String>) {
            (binding as ChannelMembershipUseCase.MembershipCallback).onSuccess(channelId, userId, membership!!)
        }

        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            (binding as ChannelMembershipUseCase.MembershipCallback).onError(channelId, userId, mapDefaultErrorCode(statusCode, errorCode))
        }
    }
}
