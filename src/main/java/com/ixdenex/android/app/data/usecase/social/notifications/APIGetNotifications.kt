/*
 * Loads paged notification lists from NotificationApi and from the local store, behind the
 * NotificationLoader interface. execute sends NEW to a cache-or-network load, REFRESH to a
 * first-page load and MORE to a fetch of the stored next-page URL. Each network path maps
 * transport and JSON exceptions to domain errors and throws a mapped error for a failed status. On
 * success it tells ResponseTracker, then converts the body twice into a GetNotificationResult. The
 * instance keeps the next-page URL and the cache flags between calls, so MORE returns an empty
 * result until a REFRESH or an earlier MORE has stored a URL.
 */
package com.ixdenex.android.app.data.usecase.social.notifications

import network.ResponseTracker
import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.ACNotificationListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.notifications.GetNotificationResult
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import api.endpoints.NotificationApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import logging.Logger
import app.notifications.NotificationLoader
import retrofit2.awaitResponse
import app.data.store.LocalDataSource

class APIGetNotifications(
    private val api: NotificationApi,
    private val cache: LocalDataSource,
    private val dispatcherProvier: DispatcherProvider
) : NotificationLoader {

    private var previousPageUrl: String? = null
    /**
     * Cursor for MORE. Both REFRESH branches and each loaded MORE page write it; NEW never does.
     */
    private var nextPageUrl: String? = null
    /**
     * When true, REFRESH deletes the stored notifications and info and goes to the network. When
     * false, REFRESH serves stored data if there is any.
     */
    private var useCacheOnLoad: Boolean = true
    /**
     * When true, a REFRESH served from the store sets useCacheOnLoad back to true, so the next
     * REFRESH goes to the network.
     */
    private var resetCacheOnRefresh: Boolean = true
    /**
     * Gates the extra listNotifications call made whenever a loaded page reports unseenCount above
     * zero; that call's result is discarded.
     */
    private var prefetchUnseen: Boolean = true

    // Maps network and parsing failures to domain errors
    private fun Throwable.toDomainError(): Throwable = when (this) {
        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        else -> this
    }

    private suspend fun loadMoreNotifications(): GetNotificationResult {
        // A null or blank URL skips the request and falls through to the default empty result at
        // the end.
        nextPageUrl?.takeIf { it.isNotBlank() }?.let { url ->
            val call = api.loadNotificationPage(url)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Exceptions other than the listed network and JSON types, cancellation included,
                // are rethrown unchanged.
                throw e.toDomainError()
            }
            if (response.isSuccessful.not()) {
                // The lambda tells mapErrorCode whether the sent request carried an Authorization
                // header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            response.code()
            ResponseTracker.onSuccessfulResponse()
            response.body()?.convert()?.convert()?.let {
                // The prefetch runs before the cursor is updated. If it throws, nextPageUrl keeps
                // its old value and this page is not returned.
                if (it.notificationInfo.unseenCount > 0 && prefetchUnseen) {
                    loadNewNotificationSilently()
                }
                nextPageUrl = it.notificationInfo.nextPageUrl
                // This is a non-local return from loadMoreNotifications, so the throw below is
                // reached only when the body or a conversion yields null.
                return it
            }
            throw ResponseMissingException
        }

        return GetNotificationResult()
    }

    private suspend fun loadNewNotificationSilently(): GetNotificationResult {
        dispatcherProvier.io()
        Logger.d("Silently Loading New Notifications")
        val call = api.listNotifications()
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw e.toDomainError()
        }
        if (response.isSuccessful.not()) {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        response.code()
        ResponseTracker.onSuccessfulResponse()
        // Both conversions are null-safe, so a missing body or a null from either step ends in
        // ResponseMissingException.
        return response.body()?.convert()?.convert() ?: throw ResponseMissingException
    }

    private suspend fun loadNewNotifications(
        silentLoad: Boolean,
        notiCache: Pair<List<Notification>, NotificationInfo>?
    ): GetNotificationResult {
        Logger.d("Get New Notifications")
        val notifications = mutableListOf<Notification>()
        var info = NotificationInfo()
        notiCache?.let {
            notifications.addAll(it.first)
            info = it.second
        }
        // silentLoad forces the network even when cached items exist. Otherwise, a non-empty cache
        // is used once: the stored copy is deleted and the passed pair is returned.
        return if (notifications.isEmpty() || silentLoad) {
            // Load new notifications
            loadNewNotificationSilently()
        } else {
            Logger.i("Has Cached New Notifications")
            // Clear Cache
            cache.deleteNotifications("notifications")
            cache.clearNotificationInfo()
            // The third argument is true only when the cached info has a next-page URL.
            // nextPageUrl is not updated here, so a later MORE uses whatever REFRESH or MORE last
            // stored.
            GetNotificationResult(
                notifications,
                info,
                info.nextPageUrl != null
            )
        }
    }

    override suspend fun execute(
        action: LoadListAction,
        notiCache: Pair<List<Notification>, NotificationInfo>,
        silentLoad: Boolean
    ): GetNotificationResult = when (action) {
        // notiCache is always non-null here, although loadNewNotifications also accepts null.
        LoadListAction.NEW -> loadNewNotifications(silentLoad, notiCache)
        LoadListAction.REFRESH -> loadNotifications()
        LoadListAction.MORE -> loadMoreNotifications()
    }

    suspend fun loadNotifications(): GetNotificationResult = withContext(dispatcherProvier.io()) {
        // Load cached if required
        var info = NotificationInfo()
        val cached = mutableListOf<Notification>()
        if (useCacheOnLoad) {
            cache.deleteNotifications("notifications")
            cache.clearNotificationInfo()
        } else {
            cached.addAll(cache.getNotifications("notifications"))
            info = cache.getNotificationInfo()
        }

        // The list is empty when useCacheOnLoad has just cleared the store or when the store held
        // nothing; either case triggers the network call.
        if (cached.isEmpty()) {
            val call = api.listNotifications()
            // For example, 401 or -1 yields null, so control falls through to mapErrorCode. A 500
            // yields ProblemUnknownException.getEmpty(), which is thrown directly.
            val errorMapper = { statusCode: Int, _: Any? ->
                if (statusCode == -1 || statusCode == 401) null else ProblemUnknownException.getEmpty()
            }
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                throw e.toDomainError()
            }
            if (response.isSuccessful.not()) {
                // The parsed error body is passed in, but the mapper ignores its second parameter.
                errorMapper(response.code(), response.errorBody()?.parseBodyJson())?.let { throw it }
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            response.code()
            ResponseTracker.onSuccessfulResponse()
            val result = response.body()?.convert()?.convert() ?: throw ResponseMissingException
            // Prefetch new notifications
            if (result.notificationInfo.unseenCount > 0 && prefetchUnseen) {
                loadNewNotificationSilently()
            }
            nextPageUrl = result.notificationInfo.nextPageUrl
            previousPageUrl = result.notificationInfo.previousPageUrl
            result
        } else {
            if (info.unseenCount > 0 && prefetchUnseen) {
                loadNewNotificationSilently()
            }
            if (resetCacheOnRefresh) {
                useCacheOnLoad = true
            }

            // The cursor comes from the stored info, so MORE continues from where the cached list
            // ended.
            this@APIGetNotifications.nextPageUrl = info.nextPageUrl
            // This is the only construction in the class that passes a fourth argument, and it
            // sets it to true.
            GetNotificationResult(
                cached,
                info,
                info.nextPageUrl != null,
                true
            )
        }
    }
}
