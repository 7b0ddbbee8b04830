/*
 * Loads one page of a category's clips on the IO dispatcher and converts it to a
 * CategoryClipsBundle. REFRESH requests the first page by slug. MORE follows the next value saved
 * from the last successful response, so one instance holds the paging position for one list, and
 * MORE only fetches after an earlier load. Network failures and HTTP errors are translated into
 * domain exceptions.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import api.endpoints.AtomicClipsApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.CategoryClipsBundle
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import dispatchers.DispatcherProvider
import app.data.clip.CategoryClipsSource

class APIGetCategoryClipsBundle(
    private val api: AtomicClipsApi,
    private val dispatcher: DispatcherProvider
) : CategoryClipsSource {

    /**
     * This is the next-page value from the latest parsed body. It is null before any load or when
     * the server sent none, and in both cases MORE returns an empty bundle.
     */
    private var next: String? = null

    override suspend fun getCategoryClips(
        slug: String,
        action: LoadListAction
    ): CategoryClipsBundle = withContext(dispatcher.io()) {
        // Any action other than REFRESH or MORE throws OperationInvalidException before a request
        // is made.
        val call = when (action) {
            LoadListAction.REFRESH -> api.getCategoryClips(slug)
            LoadListAction.MORE -> {
                val nextAvailable = next
                if (nextAvailable != null) {
                    api.getMoreCategoryClips(nextAvailable)
                } else {
                    // No further page to load
                    return@withContext CategoryClipsBundle()
                }
            }
            else -> throw OperationInvalidException
        }
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw when (e) {
                is NoConnectivityException -> NoConnectionException
                is JsonSyntaxException -> JsonFormatException
                is SocketTimeoutException -> ConnectionTimeoutException
                is ConnectException, is UnknownHostException -> NoConnectionException
                else -> e
            }
        }
        if (!response.isSuccessful) {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        // noContent is not among the exempt codes here, so a bodiless 204 throws
        // ResponseMissingException. An OK or created response with no body still fails at the
        // conversion step below.
        if (response.code() != HttpStatusCodes.OK && response.code() != HttpStatusCodes.created && response.body() == null) {
            throw ResponseMissingException
        }
        // next is overwritten from every successful body, including a REFRESH, so the following
        // MORE fetches the page after the one just loaded.
        val bundle = response.body()?.also {
            next = it.next
        }?.convert() ?: throw ResponseMissingException
        return@withContext bundle
    }
}
