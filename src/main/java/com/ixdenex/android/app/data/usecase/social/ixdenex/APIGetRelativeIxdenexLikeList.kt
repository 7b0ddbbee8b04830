/*
 * Fetches a video's likes one page at a time: the first page by video id, and later pages from the
 * next URL that the previous page returned. Each successful page updates the inherited
 * mutableLikeCount and is returned as PaginationData with its next URL. Failures are rethrown as
 * domain exceptions: network problems map to connection or timeout errors, malformed JSON maps to
 * JsonFormatException, and HTTP errors go through mapErrorCode. Both loaders follow the same steps
 * and differ only in the request they send.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexLikeCountUseCase
import dispatchers.DispatcherProvider
import api.endpoints.LikeListApi
import network.ResponseTracker
import retrofit2.awaitResponse
import kotlinx.coroutines.withContext

/**
 * @param  api  Describes public API end-points for a list of like.
 */
class APIGetRelativeIxdenexLikeList(
    private val api: LikeListApi,
    private val dispatcher: DispatcherProvider
) : IxdenexLikeCountUseCase() {
    /**
     * Both overrides unwrap the VideoId value, and the shared loaders do the work on the IO
     * dispatcher.
     */
    override suspend fun fetchFirstPage(input: IxdenexLikeCountUseCase.VideoId): PaginationData<IxdenexLike> {
        return loadFirstPage(input.value)
    }

    override suspend fun fetchMorePage(input: IxdenexLikeCountUseCase.VideoId, url: String): PaginationData<IxdenexLike> {
        return loadMorePage(input.value, url)
    }

    protected suspend fun loadFirstPage(input: String): PaginationData<IxdenexLike>{
        return withContext(dispatcher.io()) {
            try {
                // awaitResponse suspends until the call finishes, and any error it throws is
                // caught below and translated.
                val response = api.listVideoLikes(input).awaitResponse()
                if (response.isSuccessful) {
                    //successful response
                    response.code()
                    ResponseTracker.onSuccessfulResponse()
                    // A success with no body throws ResponseMissingException, which the catch
                    // block rethrows unchanged.
                    val data = response.body() ?: throw ResponseMissingException
                    // The count arrives as a string: "15" becomes 15, and null or non-numeric text
                    // becomes 0. Every page overwrites the count.
                    mutableLikeCount.value = data.count?.toIntOrNull() ?: 0
                    val nextPage = data.next
                    // A missing like list gives an empty page, but nextUrl is still passed
                    // through.
                    val likeList = data.likeList?.convert() ?: emptyList()
                    return@withContext PaginationData<IxdenexLike>(
                        nextUrl = nextPage,
                        data = likeList
                    )
                }
                // A non-success status is turned into an exception by mapErrorCode. The lambda
                // tells it whether the sent request carried an Authorization header. That
                // exception then passes through the catch below.
                throw mapErrorCode(response.code(), null) {
                    return@mapErrorCode response.raw().request.headers.names().contains("Authorization")
                }

            } catch (error: Throwable) {
                // Connectivity and unknown-host errors become NoConnectionException, a socket
                // timeout becomes ConnectionTimeoutException, and a JSON syntax error becomes
                // JsonFormatException. Every other error, including the ones thrown above, is
                // rethrown as it is.
                return@withContext throw  when (error) {
                    is NoConnectivityException -> NoConnectionException
                    is java.net.ConnectException -> NoConnectionException
                    is java.net.UnknownHostException -> NoConnectionException
                    is java.net.SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> error
                }
            }
        }
    }

    /**
     * input is not used. The page is chosen only by url, which is the next link from the previous
     * PaginationData.
     */
    protected suspend fun loadMorePage(input: String, url: String) : PaginationData<IxdenexLike>{
        return withContext(dispatcher.io()) {
            try {
                val response = api.loadVideoLikesPage(url).awaitResponse()
                if (response.isSuccessful) {
                    //successful response
                    response.code()
                    ResponseTracker.onSuccessfulResponse()
                    val data = response.body() ?: throw ResponseMissingException
                    mutableLikeCount.value = data.count?.toIntOrNull() ?: 0
                    val nextPage = data.next
                    val likeList = data.likeList?.convert() ?: emptyList()
                    return@withContext PaginationData<IxdenexLike>(
                        nextUrl = nextPage,
                        data = likeList
                    )
                }
                throw mapErrorCode(response.code(), null) {
                    return@mapErrorCode response.raw().request.headers.names().contains("Authorization")
                }

            } catch (error: Throwable) {
                return@withContext throw  when (error) {
                    is NoConnectivityException -> NoConnectionException
                    is java.net.ConnectException -> NoConnectionException
                    is java.net.UnknownHostException -> NoConnectionException
                    is java.net.SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> error
                }
            }
        }
    }

}
