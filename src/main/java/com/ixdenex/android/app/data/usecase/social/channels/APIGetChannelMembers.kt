/*
 * Loads a channel's members from the channel API one page at a time, keeping the cursor for the
 * next page between calls. NEW and REFRESH fetch the first page, and MORE fetches from the stored
 * cursor. Transport failures become domain errors, failed status codes go through mapErrorCode,
 * and a missing body raises ResponseMissingException.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelUsersUseCase

import api.endpoints.ChannelApi
import network.ResponseTracker

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.awaitResponse

class APIGetChannelMembers(private val api: ChannelApi) :
    ChannelUsersUseCase {

    /**
     * The cursor is shared by calls for every channel id, so MORE follows whatever the previous
     * call stored, whatever id is passed.
     */
    private var nextPage: String? = null

    override suspend fun execute(id: String, action: LoadListAction): Pair<List<User>, String?> {
        val response = try {
            when (action) {
                LoadListAction.NEW,
                LoadListAction.REFRESH -> {
                    api.getChannelMembers(id).awaitResponse()
                }
                LoadListAction.MORE -> {
                    // With no stored cursor, MORE returns an empty list and a null cursor without
                    // a network call.
                    val page = nextPage ?: return emptyList<User>() to null
                    api.getChannelMembersPage(page).awaitResponse()
                }
            }
        } catch (e: Throwable) {
            // Refused connections, unknown hosts and no connectivity all become
            // NoConnectionException; any other throwable is rethrown unchanged.
            when (e) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> throw NoConnectionException

                is SocketTimeoutException -> throw ConnectionTimeoutException

                is JsonSyntaxException -> throw JsonFormatException

                else -> {
                    throw e
                }
            }
        }

        if (!response.isSuccessful) {
            throw mapErrorCode(response.code(), null) {
                // mapErrorCode gets a check of whether the sent request carried an Authorization
                // header.
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        ResponseTracker.onSuccessfulResponse()
        response.body()?.let {
            // This is set even when it is null, so after the last page the next MORE returns
            // empty.
            nextPage = it.next
            val mapped = it.convert()
            return mapped.items to it.next
        }

        throw ResponseMissingException
    }
}
