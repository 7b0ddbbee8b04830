/*
 * Loads the discovery category list in one request, running both the request and the conversion on
 * the provider's io dispatcher. It keeps no paging state, so calls are independent. Transport and
 * Gson parse failures become domain errors, and a non-success status throws the error built by
 * mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.DiscoveryCategoriesUseCase
import dispatchers.DispatcherProvider
import api.endpoints.DiscoveryApi
import network.ResponseTracker

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.withContext

import retrofit2.awaitResponse

class APIGetDiscoveryFeaturedItems(
    private val api: DiscoveryApi,
    private val dispatcher: DispatcherProvider
) : DiscoveryCategoriesUseCase {
    override suspend fun getDiscoveryCategories(): List<DiscoveryCategory> {
        return withContext(dispatcher.io) {
            val call = api.listDiscoveryCategories()
            // Transport and parsing failures are mapped to domain errors
            val result = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Anything not matched, including coroutine cancellation, is rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            result.run {
                if (!isSuccessful) {
                    throw mapErrorCode(code(), null) {
                        // Lets mapErrorCode know whether the sent request carried an Authorization
                        // header.
                        raw().request.headers.names().contains("Authorization")
                    }
                }
                // Recorded before the body is checked, so a missing body still counts as a
                // successful response here.
                ResponseTracker.onSuccessfulResponse()
                // A null body throws ResponseMissingException instead of yielding an empty list.
                // The converted list is the value withContext returns.
                body()?.let { responseBody -> responseBody.convert() } ?: throw ResponseMissingException
            }
        }
    }
}
