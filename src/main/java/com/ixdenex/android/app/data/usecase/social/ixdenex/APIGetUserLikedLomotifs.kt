/*
 * Loads one page of the lomotifs a user has liked on the IO dispatcher. A REFRESH fetches the
 * first page by username. Any other action follows the next-page URL kept from the last successful
 * load, so a REFRESH has to come first. Request failures and non-success status codes become
 * domain errors. A successful call returns the page's items and its next URL.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import api.endpoints.IxdenexApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.UserLomotifsUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.awaitResponse

class APIGetUserLikedLomotifs(private val api: IxdenexApi) :
    UserLomotifsUseCase {
    /**
     * Paging cursor shared across calls. It is written only after a page converts, so a failed
     * load keeps it on the same page for a retry.
     */
    private var nextPageUrl: String? = null
    override suspend fun loadUserLomotifs(
        username: String,
        action: LoadListAction
    ): Pair<List<IxdenexInfo>, String?> = withContext(Dispatchers.IO) {
        // A non-REFRESH action with no stored URL yields a null call. The method then returns an
        // empty list and a null URL without any network request.
        val call = when (action) {
            LoadListAction.REFRESH -> api.getLikedLomotifs(username)
            else -> nextPageUrl?.let { api.getLikedLomotifsNext(it) }
        }
        val loaded = call?.let {
            // Only failures while executing the request are mapped to domain errors
            val response = try {
                it.awaitResponse()
            } catch (e: Throwable) {
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!response.isSuccessful) {
                // The status code goes to mapErrorCode along with a lambda that reports whether
                // the sent request carried an Authorization header.
                val e = mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
                throw e
            }

            // No error, map to domain model
            response.code()
            ResponseTracker.onSuccessfulResponse()

            val body = response.body()
                ?: throw ResponseMissingException
            val result = body.convert() ?: throw ResponseMissingException
            // Saved before returning so the next non-REFRESH call continues from here. A null URL
            // means no further pages.
            nextPageUrl = result.nextItemListUrl
            result
        }
        (loaded?.items ?: emptyList()) to loaded?.nextItemListUrl
    }
}
