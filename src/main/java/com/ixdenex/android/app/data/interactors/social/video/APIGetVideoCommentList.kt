/*
 * Loads pages of comments for a video, or of replies to one comment. It returns the converted
 * comments, the total count and whether another page exists. A refresh request starts from the
 * first page. A non-refresh request follows the link kept in previousUrl from the last successful
 * response, so the instance holds paging state and the calls depend on their order. Network
 * exceptions and error statuses are thrown as domain exceptions, with unhandled codes going to
 * mapErrorCode.
 */
package com.ixdenex.android.app.data.interactors.social.video

import commentparams.CommentListResult
import commentparams.CommentListParams
import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import api.client.HttpStatusCodes
import com.ixdenex.android.api.domain.pojo.convertTo
import api.endpoints.CommentApi
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import app.comments.source.CommentListFetcher
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIGetVideoCommentList(
  private val commentApi: CommentApi
) : CommentListFetcher {

  /**
   * Null until the first successful page, and reset to null whenever a response carries no
   * previous link.
   */
  private var previousUrl: String? = null

  private fun hasMorePages(data: List<*>?, nextUrl: String?): Boolean {
    // Both conditions must hold. For example, an empty page that still has a link reports no more
    // pages.
    return !TextUtils.isEmpty(nextUrl) && !data.isNullOrEmpty()
  }

  override suspend fun fetch(params: CommentListParams): CommentListResult {
    val call = when (params) {
      is CommentListParams.CommentsPageRequest -> {
        if (params.isRefresh) {
          commentApi.listComments(videoId = params.videoId)
        } else {
          // With no stored link this branch yields null, and the elvis below turns that into
          // OperationInvalidException. A non-refresh fetch before any refresh therefore fails
          // without making a network call.
          previousUrl?.let {
            commentApi.loadCommentPage(it)
          }
        }
      }
      is CommentListParams.SubCommentsRequest -> {
        if (params.isRefresh) {
          commentApi.listCommentReplies(commentId = params.commentId)
        } else {
          previousUrl?.let {
            commentApi.loadCommentPageByUrl(it)
          }
        }
      }
    } ?: throw OperationInvalidException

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
        // The created branch does nothing, so every 2xx status goes on to read the body.
        HttpStatusCodes.created -> {}
      }

      val model = response.body() ?: throw ResponseMissingException
      // The link is overwritten even when it is null, and hasMore is computed from this rewritten
      // value rather than the raw one. After a page without a link, the next non-refresh fetch
      // throws OperationInvalidException.
      previousUrl = model.previous?.replace("http://", "https://")
      return CommentListResult(
        results = model.comments.convertTo,
        totalCount = model.count,
        hasMore = hasMorePages(model.comments, previousUrl)
      )
    }

    val errorHandlers: ((Int, JsonElement?) -> Throwable?)? = { httpCode: Int, _: JsonElement? ->
      when (httpCode) {
        401 -> {
          // A 401 clears the saved token through UserAuth but returns null, so mapErrorCode still
          // chooses the exception.
          UserAuth.saveToken(null)

          null
        }
        403 -> {
          // No action
          null
        }
        // A 404, like a 403, is left to the generic mapping below.
        404 -> {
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
      // Passes mapErrorCode whether this request went out with an Authorization header.
      response.raw().request.headers.names().contains("Authorization")
    }
  }
}
