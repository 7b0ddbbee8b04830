/*
 * Loads pages of clip categories from the clips API on the IO dispatcher and converts them to
 * domain ClipCategory objects. REFRESH requests the first page. MORE requests the page named by
 * the cursor saved from the previous response, so each instance keeps pagination state between
 * calls. Connection, timeout and JSON parse failures become domain errors. Unsuccessful HTTP
 * responses are passed to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import api.endpoints.AtomicClipsApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACClipCategoryListResponse
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.ClipCategory
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.awaitResponse
import app.data.clip.ClipCategorySource

class APIGetClipCategories(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : ClipCategorySource {
    /**
     * Cursor taken from body.next of the last successful response. Null means MORE has nothing to
     * load. Every successful response replaces it, including a REFRESH.
     */
    private var nextPage: String? = null

    override suspend fun getCategories(action: LoadListAction): List<ClipCategory> {
        return withContext(dispatcherProvider.io()) {
            val call = when (action) {
                LoadListAction.REFRESH -> api.getClipCategories()
                // With no saved cursor, MORE returns an empty list and makes no network call, for
                // example after the last page or before any REFRESH.
                LoadListAction.MORE -> nextPage?.let { api.getClipCategories(it) } ?: return@withContext listOf<ClipCategory>()
                else -> throw OperationInvalidException
            }

            var response: Response<ACClipCategoryListResponse>
            try {
                response = call.awaitResponse()
            } catch (ex: Throwable) {
                // Connection failures become NoConnectionException, timeouts become
                // ConnectionTimeoutException and Gson syntax errors become JsonFormatException.
                // Any other throwable is rethrown unchanged.
                throw when(ex) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> ex
                }
            }

            if (response.isSuccessful) {
                val code = response.code()
                val status = HttpStatusCodes.created
                when (code) {
                    status -> {

                    }
                    else -> {

                    }
                }

                // The cursor is updated only after a body is confirmed, so a missing body leaves
                // the previous cursor in place.
                val body = response.body() ?: throw ResponseMissingException
                nextPage = body.next
                body.results.map { it.convert() }
            } else {
                // The lambda tells mapErrorCode whether the request that was sent carried an
                // Authorization header.
                throw mapErrorCode(response.code(), null) {
                    // check if authorization header was found
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
