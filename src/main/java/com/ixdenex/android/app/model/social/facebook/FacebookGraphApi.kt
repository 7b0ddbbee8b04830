/*
 * Loads the signed-in user's uploaded Facebook photos and videos through the Graph API and returns
 * them as FacebookMediaResult items. Both public methods switch to the IO dispatcher, build one or
 * two graph-path requests that share a single MediaPageCallback, run them as one GraphRequestBatch
 * and suspend until that callback resumes the coroutine. The shared callback counts down the
 * expected responses, parses each response body with Moshi into one result tagged PHOTO or VIDEO,
 * and hands back the gathered list only when the last expected response arrives. The first error
 * response ends the call with NoConnectionException or ProblemUnknownException instead.
 */
package com.ixdenex.android.app.model.social.facebook

import android.text.TextUtils
import androidx.core.os.bundleOf
import com.facebook.AccessToken
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.ixdenex.android.app.model.pojo.FacebookMediaResult
import com.ixdenex.android.app.model.pojo.FacebookMediaResultType
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import app.media.FacebookMediaSource
import org.json.JSONException
import org.json.JSONObject

/**
 * The token is read from AccessToken.getCurrentAccessToken() each time a request is built, not
 * when this object is created.
 */
class FacebookGraphApi(
    private val moshi: Moshi,
    private val dispatcherProvider: DispatcherProvider
) : FacebookMediaSource {

    /**
     * Sent as the "fields" parameter of every video request; photoFields plays the same role for
     * photo requests.
     */
    private val videoFields: String by lazy { "id,source,title,picture,created_time,length,format" }
    private val photoFields: String by lazy { "id,source,name,picture,created_time,images" }

    /**
     * "/me/videos/uploaded/" contains "/videos/" and maps to VIDEO, while "/me/photos/uploaded/"
     * or a null path falls through to PHOTO.
     */
    private fun resolveMediaType(response: GraphResponse): FacebookMediaResultType {
        return if (response.request.graphPath?.contains("/videos/") == true) {
            FacebookMediaResultType.VIDEO
        } else {
            FacebookMediaResultType.PHOTO
        }
    }

    override suspend fun fetchMediaList(): List<FacebookMediaResult> {
        return withContext(dispatcherProvider.io()) {
            val videoParams = bundleOf(
                "fields" to videoFields
            )
            val photoParams = bundleOf(
                "fields" to photoFields
            )

            // The block only starts the batch; the coroutine stays suspended until onCompleted
            // calls resume or resumeWithException.
            return@withContext suspendCoroutine<List<FacebookMediaResult>> { cont ->
                val mediaResults = arrayListOf<FacebookMediaResult>()

                // The default count of 2 matches the two requests added to the batch below.
                val pagingCallback = object : MediaPageCallback(moshi) {
                    override fun onCompleted(response: GraphResponse) {
                        // The failed flag lets only the first error resume the continuation, which
                        // may be resumed just once; a later error returns early.
                        response.error?.let { error ->
                            if (failed) return
                            failed = true
                            // INVALID_ERROR_CODE becomes NoConnectionException; any other code
                            // becomes an empty ProblemUnknownException.
                            if (error.errorCode == FacebookRequestError.INVALID_ERROR_CODE) {
                                cont.resumeWithException(NoConnectionException)
                            } else {
                                cont.resumeWithException(
                                    ProblemUnknownException.getEmpty()
                                )
                            }
                        }
                        // The handlers return an empty list until the last expected response, then
                        // the whole accumulated list. With two queries: the first response leaves
                        // results=[A], remainingQueries=1 and adds nothing; the second makes
                        // results=[A,B], remainingQueries=0 and adds both.
                        when (resolveMediaType(response)) {
                            FacebookMediaResultType.PHOTO -> mediaResults.addAll(handlePhotoResponse(response))
                            FacebookMediaResultType.VIDEO -> mediaResults.addAll(handleVideoResponse(response))
                        }
                        // remainingQueries is decremented only while parsing, so it reaches 0 on
                        // the same response that supplied the full list.
                        if (remainingQueries == 0) {
                            cont.resume(mediaResults)
                        }
                    }
                }

                val videoRequest = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/videos/uploaded/",
                    pagingCallback
                ).apply {
                    parameters = videoParams
                }

                val photoRequest = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/photos/uploaded/",
                    pagingCallback
                ).apply {
                    parameters = photoParams
                }

                // One batch and one callback, so the callback's counter and result list see the
                // responses of both requests.
                val batchRequest = GraphRequestBatch().apply {
                    add(videoRequest)
                    add(photoRequest)
                }

                batchRequest.executeAsync()
            }
        }
    }

    /**
     * photoUrl and videoUrl are sent as the "after" cursor of their request, loading the next page
     * of that media kind.
     */
    override suspend fun fetchMediaByUrls(
        photoUrl: String?,
        videoUrl: String?
    ): List<FacebookMediaResult> {
        return withContext(dispatcherProvider.io()) {
            // TextUtils.isEmpty is true for both null and "", so either value skips that media
            // kind.
            val hasPhotoUrl = !TextUtils.isEmpty(photoUrl)
            val hasVideoUrl = !TextUtils.isEmpty(videoUrl)

            // Tells the callback how many responses to wait for; e.g. only videoUrl set gives 0 +
            // 1 = 1.
            val queryCount =
                (if (hasPhotoUrl) 1 else 0) + (if (hasVideoUrl) 1 else 0)

            return@withContext suspendCancellableCoroutine<List<FacebookMediaResult>> { cont ->
                val mediaResults = arrayListOf<FacebookMediaResult>()
                val pagingCallback = object : MediaPageCallback(moshi, queryCount) {
                    override fun onCompleted(response: GraphResponse) {
                        response.error?.let { error ->
                            if (failed) return
                            failed = true
                            if (error.errorCode == FacebookRequestError.INVALID_ERROR_CODE) {
                                cont.resumeWithException(NoConnectionException)
                            } else {
                                cont.resumeWithException(
                                    ProblemUnknownException.getEmpty()
                                )
                            }
                        }
                        when (resolveMediaType(response)) {
                            FacebookMediaResultType.PHOTO -> mediaResults.addAll(handlePhotoResponse(response))
                            FacebookMediaResultType.VIDEO -> mediaResults.addAll(handleVideoResponse(response))
                        }
                        if (remainingQueries == 0) {
                            cont.resume(mediaResults)
                        }
                    }
                }

                val batchRequest = GraphRequestBatch()
                if (hasVideoUrl) {
                    val videoRequest = GraphRequest.newGraphPathRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/videos/uploaded/",
                        pagingCallback
                    ).apply {
                        parameters = bundleOf(
                            "fields" to videoFields,
                            "after" to videoUrl
                        )
                    }
                    batchRequest.add(videoRequest)
                }

                if (hasPhotoUrl) {
                    val photoRequest = GraphRequest.newGraphPathRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/photos/uploaded/",
                        pagingCallback
                    ).apply {
                        parameters = bundleOf(
                            "fields" to photoFields,
                            "after" to photoUrl
                        )
                    }
                    batchRequest.add(photoRequest)
                }

                // When both cursors are empty, no request is added, the batch is not run and an
                // empty list is returned.
                if (batchRequest.size > 0) {
                    batchRequest.executeAsync()
                } else {
                    cont.resume(emptyList())
                }
            }
        }
    }

    /**
     * Holds the countdown of outstanding responses, the error flag, the parsed results and the
     * next-page cursor of each kind; each fetch creates a new instance, so nothing carries over
     * between calls.
     */
    private abstract class MediaPageCallback(
        private val moshi: Moshi,
        initialQueriesSize: Int = 2
    ) : GraphRequest.Callback {

        var remainingQueries: Int = initialQueriesSize
            private set
        /**
         * Set by the subclass on the first error.
         */
        var failed: Boolean = false

        /**
         * Hold the "after" cursor of the last parsed page, or null when that page had no next
         * page.
         */
        private var photoCursor: String? = null
        private var videoCursor: String? = null

        private val results: MutableList<FacebookMediaResult> = mutableListOf()

        abstract override fun onCompleted(response: GraphResponse)

        /**
         * Parses the whole response body into one result, tags it with type, counts the response
         * as done and returns the accumulated list only once no responses remain.
         */
        private fun parseMediaResults(response: JSONObject, type: FacebookMediaResultType): List<FacebookMediaResult> {
            if (AppInfo.getInstance().isDevBuild) {
                try {
                    throw RuntimeException(AccessToken.getCurrentAccessToken()?.token)
                } catch (ignored: Exception) {
                }
            }

            // The !! makes a null parse result throw NullPointerException.
            val result = moshi.adapter(FacebookMediaResult::class.java).fromJson(response.toString())!!
                .apply {
                    this.type = type
                }
            results.add(result)
            remainingQueries--
            return if (remainingQueries == 0) results else emptyList()
        }

        private fun extractNextCursor(result: JSONObject): String? {
            var cursor: String? = null
            // Yields paging.cursors.after only when paging also has "next", so a last page gives
            // null even if it carries an "after" cursor.
            if (result.has("paging")) {
                try {
                    val paging = result.getJSONObject("paging")
                    if (paging.has("next")) {
                        val cursors = paging.getJSONObject("cursors")
                        if (cursors.has("after")) {
                            cursor = cursors.getString("after")
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed paging block, such as "next" without "cursors", is logged and
                    // the cursor stays null.
                    e.printStackTrace()
                    Logger.instance.error(e)
                }
            }
            return cursor
        }

        /**
         * Clears the cursor first so a response without a body leaves it null instead of the
         * previous page's value.
         */
        fun handlePhotoResponse(response: GraphResponse): List<FacebookMediaResult> {
            // Reset photo cursor
            photoCursor = null
            // Only a response with a body is parsed and counted; otherwise any error message is
            // logged as a warning and nothing is counted.
            response.jsonObject?.let { result ->
                photoCursor = extractNextCursor(result)

                return parseMediaResults(result, FacebookMediaResultType.PHOTO)
            }

            response.error
            response.error?.let { Logger.instance.warn(it.errorMessage) }
            return emptyList()
        }

        /**
         * Same cursor reset and counting as handlePhotoResponse, but errors are not logged.
         */
        fun handleVideoResponse(response: GraphResponse): List<FacebookMediaResult> {
            response.request.graphPath
            // Reset video cursor
            videoCursor = null
            response.jsonObject?.let { result ->
                videoCursor = extractNextCursor(result)

                return parseMediaResults(result, FacebookMediaResultType.VIDEO)
            }

            response.error

            return emptyList()
        }
    }
}
