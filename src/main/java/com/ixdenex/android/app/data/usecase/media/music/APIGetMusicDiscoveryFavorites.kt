/*
 * Loads favourite music entries from MusicApi page by page. It serves both as a pair of suspend
 * page fetches and as a listener-based execute. fetchFirstPage calls the favourites endpoint and
 * fetchMorePage follows a next-page URL. Both run on the IO dispatcher, turn transport failures
 * into domain errors, send non-success codes through mapErrorCode, and convert the body into a
 * PaginationData holding the entries and the next URL. execute picks one of them by action and
 * stores the returned URL in nextFavoritesUrl, so a MORE call only continues after an earlier call
 * has set that field.
 */
package com.ixdenex.android.app.data.usecase.media.music

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryEntriesUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicFavoritesUseCase
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.endpoints.MusicApi
import dispatchers.DispatcherProvider
import api.client.HttpStatusCodes
import retrofit2.awaitResponse

/**
 * The callback path keeps its paging position in this instance, so REFRESH and then MORE must go
 * to the same object.
 */
class APIGetMusicDiscoveryFavorites(
    private val api: MusicApi,
    private val dispatcherProvider: DispatcherProvider
) : MusicDiscoveryEntriesUseCase(), MusicFavoritesUseCase {

    /** The next page of the callback form below; null before the first page and after the last. */
    private var nextFavoritesUrl: String? = null

    /**
     * The same list in its callback form (the older music picker's favourites): REFRESH loads the
     * first page, MORE the page after the last one loaded (none after the last page).
     */
    override fun execute(action: LoadListAction, listener: MusicFavoritesUseCase.MusicFavoritesListener) {
        // onStart runs on the caller's thread before any network work, while onSuccess and onError
        // are called from the IO coroutine.
        listener.onStart()
        CoroutineScope(dispatcherProvider.io).launch {
            try {
                // The property is copied into a local so the non-null check in the when below
                // smart-casts, which a mutable property cannot.
                val nextUrl = nextFavoritesUrl
                val page = when {
                    // Any action other than MORE, REFRESH included, restarts from the first page.
                    action != LoadListAction.MORE -> fetchFirstPage(Unit)
                    // MORE with no stored URL, because nothing has loaded yet or the last page was
                    // reached, gives an empty page with a null next URL and makes no request.
                    nextUrl != null -> fetchMorePage(Unit, nextUrl)
                    else -> PaginationData(null, emptyList())
                }
                // The field is replaced, not merged, so after the last page it becomes null and
                // each later MORE returns an empty page.
                nextFavoritesUrl = page.nextUrl
                listener.onSuccess(page.data, page.nextUrl)
            } catch (e: BaseDomainException) {
                listener.onError(e)
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than reported, and it must be caught before the
                // general Exception handler below.
                throw e
            } catch (e: IOException) {
                // An IOException the fetchers left untranslated is reported as no connection, and
                // anything else falls through to the JSON format error.
                listener.onError(NoConnectionException)
            } catch (e: Exception) {
                listener.onError(JsonFormatException)
            }
        }
    }

    override suspend fun fetchMorePage(input: Unit, url: String): PaginationData<MDEntry> =
        withContext(dispatcherProvider.io) {
            val response = try {
                api.loadMusicEntries(url).awaitResponse()
            } catch (e: Throwable) {
                // No connectivity, refused connections and unknown hosts all become
                // NoConnectionException, socket timeouts become ConnectionTimeoutException and
                // Gson parse errors become JsonFormatException. Any other throwable is rethrown
                // unchanged.
                throw when (e) {
                    is NoConnectivityException, is ConnectException -> NoConnectionException
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!response.isSuccessful) {
                // The lambda lets mapErrorCode check whether the request actually sent carried an
                // Authorization header, and the exception it returns is thrown.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            // Status code values are read here but not used
            response.code()
            HttpStatusCodes.created
            // A successful response without a body fails with ResponseMissingException.
            val wrapper = response.body() ?: throw ResponseMissingException
            val list = wrapper.convert()
            // A null nextItemListUrl is what execute treats as having no further page.
            PaginationData(list.nextItemListUrl, list.items)
        }

    override suspend fun fetchFirstPage(input: Unit): PaginationData<MDEntry> =
        withContext(dispatcherProvider.io) {
            val response = try {
                // This follows the same handling as fetchMorePage, differing only in the request,
                // which is the fixed favourites endpoint, and the Unit input goes unused.
                api.listFavoriteMusic().awaitResponse()
            } catch (e: Throwable) {
                throw when (e) {
                    is NoConnectivityException, is ConnectException -> NoConnectionException
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!response.isSuccessful) {
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            // Status code values are read here but not used
            response.code()
            HttpStatusCodes.created
            val wrapper = response.body() ?: throw ResponseMissingException
            val list = wrapper.convert()
            PaginationData(list.nextItemListUrl, list.items)
        }
}
