/*
 * Loads one page of favorite lomotifs, returned as the items paired with the URL of the next page.
 * It calls either the first-page endpoint or a supplied page URL. Transport failures and failing
 * statuses are first turned into domain exceptions, but the outer catch absorbs every throwable.
 * Callers therefore only ever get a page or an empty list with a null next URL.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexListUseCase
import motiflist.MotifListApi
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIGetFavoriteLomotifs(
    private val api: MotifListApi
) : IxdenexListUseCase {

    /**
     * A null or blank nextUrl starts from the first page; any other value is requested as is.
     * Paging means passing back the second element of the previous result.
     */
    override suspend fun loadIxdenexList(nextUrl: String): Pair<List<IxdenexInfo>, String?> {
        return try {
            val response = try {
                if (nextUrl.isNullOrBlank()) api.getFavoriteLomotifs().awaitResponse() else
                    api.getLomotifsByUrl(nextUrl).awaitResponse()
            } catch (e: Throwable) {
                // Network, timeout and JSON errors are translated to domain errors here, yet they
                // still end in the outer catch and become an empty page.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (response.isSuccessful) {
                // A 201 and any other 2xx status give the same result: a missing body throws,
                // otherwise the converted items are paired with the converted next-page URL.
                if (response.code() == HttpStatusCodes.created) {
                    val body = response.body()
                    body ?: throw ResponseMissingException
                    body.convert().items to body.convert().nextItemListUrl
                } else {
                    val body = response.body()
                    body ?: throw ResponseMissingException
                    body.convert().items to body.convert().nextItemListUrl
                }
            } else {
                // The lambda tells mapErrorCode whether the outgoing request carried an
                // Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (e: Throwable) {
            // Any failure yields an empty page
            emptyList<IxdenexInfo>() to null
        }
    }

}
