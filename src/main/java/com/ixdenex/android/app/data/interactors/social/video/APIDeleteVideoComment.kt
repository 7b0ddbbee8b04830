/*
 * Sends the request that commentApi.getComment builds from a video id and a comment id, suspends
 * until the response arrives, and returns nothing on success. Any failure is thrown as a domain
 * exception instead. Transport exceptions are translated first. A successful status then either
 * returns at once or requires a body. Chosen error codes are handled next, and any other code goes
 * to the generic mapping in mapErrorCode.
 */
package com.ixdenex.android.app.data.interactors.social.video

import commentparams.CommentIdParams
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import api.client.HttpStatusCodes
import api.endpoints.CommentApi
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import app.comments.source.CommentReporter
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.SessionExpireException
import preferences.PreferenceStore
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIDeleteVideoComment(
  private val commentApi: CommentApi,
  private val preferences: PreferenceStore
) : CommentReporter {
  override suspend fun report(parameter: CommentIdParams) {
    // CommentIdParams destructures by position, so video is its first component and comment its
    // second.
    val (video, comment) = parameter

    val call = commentApi.getComment(video.videoId, comment.id)

    val response = try {
      call.awaitResponse()
    } catch (ex: Throwable) {
      throw when (ex) {
        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        // On error, try re-throwing
        else -> ex
      }
    }

    if (response.isSuccessful) {
      when (response.code()) {
        // These three statuses return at once even with an empty body. Any other 2xx status, for
        // example 202, returns only if a body was parsed, and throws ResponseMissingException
        // otherwise.
        HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> return
      }

      if (response.body() == null) {
        throw ResponseMissingException
      }

      return
    }

    val errorHandlers: ((Int, JsonElement?) -> Throwable?)? = { httpCode: Int, errorMessage: JsonElement? ->
      when (httpCode) {
        401 -> {
          // Delete current token
          preferences.putString("user_token", null)

          // The stored token is already null by the time the caller receives
          // SessionExpireException.
          SessionExpireException
        }
        403 -> {
          // No action
          null
        }
        404 -> NotFoundException.Video
        else -> null
      }
    }
    // A null result, as for 403 or any unlisted code, falls through to mapErrorCode below.
    val error = errorHandlers?.invoke(response.code(), response.errorBody()?.parseBodyJson())
    if (error != null) {
      throw error
    }

    // Fall back to the generic status-code mapping
    throw mapErrorCode(response.code(), null) {
      // Tells mapErrorCode whether the request that was actually sent carried an Authorization
      // header, read from the raw OkHttp request.
      response.raw().request.headers.names().contains("Authorization")
    }
  }
}
