/*
 * Posts a comment's text for a video, optionally under a parent id, and returns the server's reply
 * converted into a domain Comment. Transport exceptions become domain errors. A success without a
 * body becomes ResponseMissingException. Error statuses go through a small code table first and
 * then through the generic mapping.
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
import app.comments.source.CommentLoader
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIPostVideoComment(
  private val commentApi: CommentApi
) : CommentLoader {
  override suspend fun load(parameter: CommentIdParams): Comment {
    // Destructuring takes a third component here, parentId, which is passed to postComment
    // unchanged.
    val (video, comment, parentId) = parameter

    val call = commentApi.postComment(video.videoId, comment.text, parentId)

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
        // No status gets special handling, so every 2xx response needs a body.
        HttpStatusCodes.created -> {}
      }

      // A null body throws instead of returning, so callers always receive a Comment or an
      // exception.
      return response.body()?.convertTo() ?: throw ResponseMissingException
    }

    val errorHandlers: ((Int, JsonElement?) -> Throwable?)? = { httpCode: Int, errorMessage: JsonElement? ->
      when (httpCode) {
        // 403 and 404 both surface as NotFoundException.Video, so to the caller a forbidden post
        // looks the same as a missing video.
        403, 404 -> {
          NotFoundException.Video
        }
        // A 401 clears no token here and returns null, leaving the exception to mapErrorCode.
        401 -> {
          null
        }
        else -> null
      }
    }
    val error = errorHandlers?.invoke(response.code(), response.errorBody()?.parseBodyJson())
    if (error != null) {
      throw error
    }

    // Fall back to the generic status-code mapping
    throw mapErrorCode(response.code(), null) {
      // The header check lets mapErrorCode know whether the sent request was authenticated.
      response.raw().request.headers.names().contains("Authorization")
    }
  }
}
