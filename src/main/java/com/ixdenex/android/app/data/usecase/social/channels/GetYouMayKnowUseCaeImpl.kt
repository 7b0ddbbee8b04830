/*
 * Loads one page of the "you may also like" channel list through the channel API as a suspend
 * call. It returns the converted channels and the next-page URL. REFRESH fetches the first page
 * and MORE follows the given URL. Network and JSON failures are translated into domain exceptions,
 * and an unsuccessful HTTP response is turned into an exception by mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelDataUseCase
import api.endpoints.ChannelApi
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class GetYouMayKnowUseCaeImpl(private val api: ChannelApi) : ChannelDataUseCase {

    override suspend fun loadChannelData(url: String?, action: LoadListAction): Pair<List<ChannelData>, String?> {
        val pager = when (action) {
            LoadListAction.REFRESH -> api.getYouMayAlsoLike()
            // With a null url for MORE, or any other action, no request is made and an empty page
            // with a null next URL is returned.
            LoadListAction.MORE -> url?.let { api.getYouMayAlsoLikeByUrl(it) } ?: return Pair(emptyList(), null)
            else -> return Pair(emptyList(), null)
        }

        val response = try {
            pager.awaitResponse()
        } catch (t: Throwable) {
            // For example, an UnknownHostException while offline becomes NoConnectionException;
            // exception types not listed here are rethrown unchanged.
            throw when (t) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> t
            }
        }
        return if (response.isSuccessful) {
            when (response.code()) {
                HttpStatusCodes.created -> {}
                else -> {}
            }
            // A successful response without a body raises ResponseMissingException instead of
            // returning an empty page.
            val body = response.body() ?: throw ResponseMissingException
            val loadedResponse = body.results.map { it.convert() }
            val next = body.next
            Pair(loadedResponse, next)
        } else {
            // This lambda checks whether the outgoing request carried an Authorization header; its
            // body runs only if mapErrorCode invokes it.
            val tokenExpired = {
                response.raw()
                    .request
                    .headers
                    .names()
                    .contains("Authorization")
            }
            throw mapErrorCode(response.code(), null, tokenExpired)
        }
    }
}
