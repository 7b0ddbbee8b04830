/*
 * Loads a user's channel list page by page on the IO dispatcher and returns the items with a flag
 * saying whether another page exists. REFRESH queries by user and order, while MORE follows the
 * next-page URL kept from the last successful response, so a MORE call depends on an earlier load.
 * Network and parse failures are rethrown as domain exceptions.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.UserSortedChannelsUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetUserChannels(
  private val api: ChannelApi,
  private val dispatcherProvider: DispatcherProvider
) : UserSortedChannelsUseCase {
  /**
   * Shared between calls and overwritten by every successful response, including with null when
   * the server gives no next page.
   */
  private var nextItemListUrl: String? = null

  override suspend fun loadSortedChannels(
    userId: String,
    orderBy: String?,
    action: LoadListAction
  ): Pair<List<UGChannel>, Boolean> {
    return withContext(dispatcherProvider.io()) {
      val result = try {
        // Any action other than REFRESH or MORE returns an empty list and false without sending a
        // request.
        when (action) {
          LoadListAction.REFRESH -> {
            api.getChannels(userId, orderBy).awaitResponse()
          }
          LoadListAction.MORE -> {
            // The non-null assertion throws if no earlier response stored a next-page URL.
            api.getChannelsByUrl(nextItemListUrl!!).awaitResponse()
          }
          else -> return@withContext emptyList<UGChannel>() to false
        }
      } catch (e: Throwable) {
        // Connectivity, timeout and JSON errors become domain exceptions, and any other throwable
        // is rethrown unchanged.
        when (e) {
          is NoConnectivityException, is ConnectException, is UnknownHostException -> {
            throw NoConnectionException
          }
          is SocketTimeoutException -> {
            throw ConnectionTimeoutException
          }
          is JsonSyntaxException -> {
            throw JsonFormatException
          }
          else -> throw e
        }
      }
      if (!result.isSuccessful) {
        // The lambda tells mapErrorCode whether the request carried an Authorization header.
        throw mapErrorCode(result.code(), null) {
          // whether the request was sent with an Authorization header
          result.raw().request.headers.names().contains("Authorization")
        }
      }
      result.code()
      ResponseTracker.onSuccessfulResponse()
      val body = result.body() ?: throw ResponseMissingException
      val list = body.convert()
      // A null or empty next URL both give false.
      val hasNext = !list.nextItemListUrl.isNullOrEmpty()
      nextItemListUrl = list.nextItemListUrl
      return@withContext list.items to hasNext
    }
  }
}
