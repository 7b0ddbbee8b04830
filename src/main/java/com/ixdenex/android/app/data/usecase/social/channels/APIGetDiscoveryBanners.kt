/*
 * Fetches the discovery channel banners with one Retrofit call and converts the response body into
 * domain banners. It does not switch dispatcher, so it runs in the caller's coroutine context.
 * Transport failures are mapped to the same domain exceptions as the channel list loader, and a
 * success without a body throws ResponseMissingException.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelBannerFetcher
import api.endpoints.DiscoveryApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetDiscoveryBanners(private val api: DiscoveryApi):
    ChannelBannerFetcher
{
    override suspend fun fetchBanners(): List<ChannelBanner>
    {
        val call = api.listChannelBanners()
        // A ConnectException, UnknownHostException or NoConnectivityException becomes
        // NoConnectionException, a timeout becomes ConnectionTimeoutException, and bad JSON
        // becomes JsonFormatException; anything else propagates as thrown.
        val response = try {
            call.awaitResponse()
        } catch (exception: Throwable) {
            throw when (exception) {
                is NoConnectivityException,
                is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> exception
            }
        }
        return when {
            response.isSuccessful -> {
                response.code()
                HttpStatusCodes.OK
                // A successful response with a null body ends in ResponseMissingException instead
                // of an empty list.
                response.body()?.convert()
                    ?: throw ResponseMissingException
            }
            else -> {
                // The lambda tells whether the request carried an Authorization header
                throw mapErrorCode(response.code(), null) {
                    // mapErrorCode receives the HTTP code and builds the exception that is thrown
                    // for every non-success status.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }

    }
}
