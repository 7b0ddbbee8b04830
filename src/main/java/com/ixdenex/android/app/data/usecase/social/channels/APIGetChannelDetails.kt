/*
 * Fetches one channel by id through ChannelApi and converts the response body into a UGChannel.
 * Connection failures become NoConnectionException, timeouts become ConnectionTimeoutException,
 * and Gson syntax errors become JsonFormatException. A 404 becomes NotFoundException.Channel,
 * other error statuses go through mapErrorCode, and an empty body raises ResponseMissingException.
 * Unlike the clips loader, it keeps no state between calls.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelByIdUseCase
import api.endpoints.ChannelApi
import network.ResponseTracker
import retrofit2.awaitResponse

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetChannelDetails constructor(private val api: ChannelApi) : ChannelByIdUseCase {

    override suspend fun getChannel(id: String): UGChannel {
        val call = api.getChannelById(id)

        // Only failures of the network call itself are mapped to domain errors
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Any exception not listed, coroutine cancellation included, is rethrown unchanged.
            throw when(e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (!response.isSuccessful) {
            val code = response.code()
            response.errorBody()?.parseBodyJson()
            when(code) {
                // For this lookup, a 404 means the requested channel id does not exist. Other
                // codes are mapped with a lazy check for an Authorization header on the request.
                404 -> throw NotFoundException.Channel
                else -> throw mapErrorCode(
                    statusCode = code,
                    errorCode = null,
                    hasAuthorizationInRequest = { response.raw().request.headers.names().contains("Authorization") }
                )
            }
        }
        // Success is reported before the body is checked, so a successful status with no body
        // still counts here.
        ResponseTracker.onSuccessfulResponse()
        return response.body()?.let {
            it.convert()
        }?: throw ResponseMissingException
    }
}
