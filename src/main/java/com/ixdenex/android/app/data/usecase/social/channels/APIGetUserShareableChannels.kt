/*
 * Loads a user's channels one page at a time from ChannelApi on the IO dispatcher. Each page is
 * returned together with a flag that says whether another page exists. A REFRESH fetches the first
 * page, and a MORE follows the next-page link kept from the last successful response, so MORE
 * yields data only after a REFRESH has stored a link. Transport errors become domain connection or
 * format errors. HTTP failures on refresh go through UserChannelsErrorMapper and then
 * mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACUGChannelListResponse
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.UserChannelsUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.Response
import retrofit2.awaitResponse

class APIGetUserShareableChannels(private val api: ChannelApi, private val dispatcher: DispatcherProvider) :
    UserChannelsUseCase {

    /**
     * This is the next-page URL from the last successful page. It is replaced on every success,
     * including a REFRESH, and failed requests leave it untouched.
     */
    private var nextPage: String? = null

    override suspend fun loadUserChannels(userId: String, action: LoadListAction): Pair<List<UGChannel>, Boolean> =
        withContext(dispatcher.io()) {
            when (action) {
                LoadListAction.REFRESH -> {
                    val call = api.fetchUserChannels(userId)
                    // Any throwable other than the listed ones, including coroutine cancellation,
                    // is rethrown unchanged.
                    val response = try {
                        call.awaitResponse()
                    } catch (e: Throwable) {
                        // Map transport failures to domain errors
                        throw when (e) {
                            is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                            is SocketTimeoutException -> ConnectionTimeoutException
                            is JsonSyntaxException -> JsonFormatException
                            else -> e
                        }
                    }
                    if (response.isSuccessful) {
                        channelsPage(response)
                    } else {
                        // A 404 becomes the empty ProblemUnknownException. Other codes give null
                        // here and fall through to mapErrorCode.
                        UserChannelsErrorMapper(response.code(), response.errorBody()?.parseBodyJson())?.let { throw it }
                        // The flag tells whether the failed request carried an auth header
                        throw mapErrorCode(response.code(), null) {
                            response.raw().request.headers.names().contains("Authorization")
                        }
                    }
                }
                LoadListAction.MORE -> {
                    // With no stored link, for example before any REFRESH or after the last page,
                    // this returns an empty list and false without sending a request.
                    val nextUrl = nextPage ?: return@withContext (emptyList<UGChannel>() to false)

                    val call = api.fetchUserChannelsNext(nextUrl)
                    val response = try {
                        call.awaitResponse()
                    } catch (e: Throwable) {
                        throw when (e) {
                            is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                            is SocketTimeoutException -> ConnectionTimeoutException
                            is JsonSyntaxException -> JsonFormatException
                            else -> e
                        }
                    }
                    if (response.isSuccessful) {
                        channelsPage(response)
                    } else throw mapErrorCode(response.code(), null) {
                        response.raw().request.headers.names().contains("Authorization")
                    }
                }
                else -> throw OperationInvalidException
            }
        }

    /**
     * Records the success with ResponseTracker, stores body.next for the following MORE and
     * converts the channels, so a null channel list yields an empty list. For example, next "p2"
     * gives (channels, true), while a null or empty next gives (channels, false).
     */
    private fun channelsPage(response: Response<ACUGChannelListResponse>): Pair<List<UGChannel>, Boolean> {
        response.code()
        ResponseTracker.onSuccessfulResponse()
        // A successful response without a body throws before nextPage changes, so the previous
        // link survives.
        val body = response.body() ?: throw ResponseMissingException
        nextPage = body.next
        val channels = body.channels?.convert()
            ?: listOf()
        return channels to !nextPage.isNullOrEmpty()
    }

}
