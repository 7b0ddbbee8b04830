/*
 * Loads Facebook photos and videos for the Facebook media bucket and returns them as Media pages
 * with a cursor for the next page. loadBucketMedia first settles the Facebook session on the main
 * dispatcher. It uses a valid SDK token, fetches a stored token from the backend through
 * retrieveAccessToken, or falls back to connectLink when the backend has no token. Pages come from
 * FacebookMediaSource. buildMediaPage keeps the photo and video "after" cursors in instance
 * fields, and internalLoadMoreMedia sends them back later, so one instance carries paging state
 * between calls and a REFRESH is expected before MORE. Results become Media through the private
 * extension functions, and items without an id or data URL are dropped.
 */
package com.ixdenex.android.app.data.usecase.media

import android.content.Context
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.model.pojo.FacebookMedia
import com.ixdenex.android.app.model.pojo.FacebookMediaResult
import com.ixdenex.android.app.model.pojo.FacebookMediaResultType
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.media.BucketMediaLoader
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import config.FacebookMediaConfig
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.withContext
import app.media.FacebookMediaSource
import network.ResponseTracker
import retrofit2.awaitResponse
import api.endpoints.SocialAccountApi

class GetFacebookMediaList(
    context: Context,
    private val connectFacebook: SocialSessionService,
    private val socialUserApi: SocialAccountApi,
    private val mediaApi: FacebookMediaSource,
    private val dispatcherProvider: DispatcherProvider
): BucketMediaLoader {

    private val appContext = context
    /**
     * Holds the last photo "after" cursor between calls. It is replaced only when a PHOTO result
     * has a paging cursor object, and then with that cursor's after value, which may be null.
     * Loading the first page again does not clear it.
     */
    private var photoCursor: String? = null
    private var videoCursor: String? = null

    /**
     * Throws AlreadyLinkedException when the SDK's current token has a different userId from the
     * given token, and also when there is no current token, because a null userId never equals a
     * non-null one.
     */
    @Throws(SocialFeatureException.AlreadyLinkedException::class)
    private fun checkSameAccount(token: AccessToken) {
        val currToken = AccessToken.getCurrentAccessToken()
        if (currToken?.userId != token.userId) {
            // The token belongs to a different Facebook account than the current one
            throw SocialFeatureException.AlreadyLinkedException
        }
    }

    /**
     * True only when the SDK holds a current token that has not expired.
     */
    private fun isLoggedIn(): Boolean {
        val token = AccessToken.getCurrentAccessToken()
        return token != null && !token.isExpired
    }

    /**
     * Returns whether the caller should revoke the Facebook session. The result is true only when
     * the backend token has expired and CredentialsInvalidException is thrown during the revoke or
     * account check. Every other path that completes returns false, and other errors propagate to
     * the caller.
     */
    private suspend fun retrieveAccessToken(): Boolean = withContext(dispatcherProvider.io()) {
        try {
            val call = socialUserApi.getFacebookAccessToken()
            val apiCall = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Network and parse failures become domain errors, and any other throwable is
                // rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!apiCall.isSuccessful) {
                // The lambda tells mapErrorCode whether the sent request carried an Authorization
                // header.
                throw mapErrorCode(apiCall.code(), null) {
                    apiCall.raw().request.headers.names().contains("Authorization")
                }
            }
            ResponseTracker.onSuccessfulResponse()
            // A successful status with an empty body, or a body that converts to null, still fails
            // with ResponseMissingException.
            val token = apiCall.body()?.convert() ?: throw ResponseMissingException

            // The expiry is expected as UTC text with a literal Z, for example
            // "2030-01-01T00:00:00Z". A null or unparsable value leaves the expiry null, and a
            // parse error is only printed.
            val format = try {
                token.expirationDate?.let {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }

            // A missing token string or user id becomes an empty string. Permissions are passed as
            // null and the app id comes from resources.
            @Suppress("DEPRECATION")
            val newToken = AccessToken(
                    token.accessToken ?: "",
                    appId,
                    token.userId ?: "",
                    null,
                    null,
                    null,
                    AccessTokenSource.CLIENT_TOKEN,
                    format,
                    null,
                    null
            )

            // Don't link if token is expired
            if (newToken.isExpired) {
                // After revoking, checkSameAccount compares the fetched token with the SDK's
                // current one. A mismatch escapes as AlreadyLinkedException, and a match returns
                // false.
                try {
                    connectFacebook.revokeSession()
                    checkSameAccount(newToken)
                    false
                } catch (e: AccountException.CredentialsInvalidException) {
                    true
                }
            } else {
                // A valid backend token becomes the SDK's current token, so isLoggedIn can return
                // true on a later load.
                AccessToken.setCurrentAccessToken(newToken)
                false
            }
        } catch (e: NotFoundException.Unspecified) {
            // No stored token: link the current Facebook session instead
            connectLink()
            // After a successful link no revoke is requested.
            false
        }
    }

    /**
     * Revokes the session first, then posts the SDK's current token to the backend login. Success
     * saves the returned key through UserAuth. Failure disconnects Facebook and then maps 401 to
     * SessionExpireException, 403 to AlreadyTakenException and any other code to an unknown
     * problem.
     */
    private suspend fun connectLink() {
        withContext(dispatcherProvider.io()) {
            connectFacebook.revokeSession()
            val call = socialUserApi.loginWithSocialAccount(generateSocialTokenData())
            val apiCall = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (apiCall.isSuccessful) {
                ResponseTracker.onSuccessfulResponse()
                // A successful response with no body or no key throws ResponseMissingException,
                // and nothing is saved.
                val token = apiCall.body()?.key ?: throw ResponseMissingException
                UserAuth.saveToken(token)
            } else {
                val code = apiCall.code()

                connectFacebook.disconnect()

                throw when (code) {
                    401 -> SessionExpireException
                    403 -> SocialFeatureException.AlreadyTakenException
                    else -> ProblemUnknownException.getEmpty()
                }
            }
        }
    }

    /**
     * Fetches the first page, and the cursors it returns replace the stored ones.
     */
    private suspend fun internalLoadMedia(): Pair<List<Media>, String?> = withContext(dispatcherProvider.io()) {
        val response = mediaApi.fetchMediaList()
        buildMediaPage(response)
    }

    private suspend fun internalLoadMoreMedia(): Pair<List<Media>, String?> = withContext(dispatcherProvider.io()) {
        // Either cursor may still be null here, for example when no earlier page set it.
        val response = mediaApi.fetchMediaByUrls(photoCursor, videoCursor)
        buildMediaPage(response)
    }

    /**
     * Updates the stored cursors from each typed result and returns the photo cursor, or the video
     * cursor when the photo cursor is null. For example, photo after "p2" and video after "v2"
     * gives "p2". A later photo result with a null after value then gives "v2". A null response
     * returns an empty page with a null cursor and leaves both fields unchanged.
     */
    private fun buildMediaPage(response: List<FacebookMediaResult>?): Pair<List<Media>, String?> {
        if (response != null) {
            response.forEach {
                when (it.type) {
                    FacebookMediaResultType.PHOTO -> {
                        if (it.facebookMediaResultPaging?.pagingCursor != null) {
                            photoCursor = it.facebookMediaResultPaging?.pagingCursor?.after
                        }
                    }
                    FacebookMediaResultType.VIDEO -> {
                        if (it.facebookMediaResultPaging?.pagingCursor != null) {
                            videoCursor = it.facebookMediaResultPaging?.pagingCursor?.after
                        }
                    }
                    else -> Unit
                }
            }
            return response.toMediaList() to (photoCursor ?: videoCursor)
        }
        return emptyList<Media>() to null
    }

    /**
     * Builds the "facebook" login payload from the SDK's current token, with the expiry formatted
     * in the same UTC pattern that retrieveAccessToken parses. With no current token, every token
     * field is null.
     */
    private fun generateSocialTokenData(): SocialAccountUser {
        val currToken = AccessToken.getCurrentAccessToken()
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val token = SocialAccessToken(
                "facebook",
                currToken?.token,
                currToken?.userId,
                currToken?.expires?.let { format.format(it) }
        )
        return SocialAccountUser(token)
    }

    /**
     * Flattens every result's media. PHOTO and VIDEO results get their type-specific fields, and
     * any other type keeps only the base fields. An item is kept only when both dataUrl and id are
     * non-empty.
     */
    private fun List<FacebookMediaResult>.toMediaList(): List<Media> {
        val mediaList = mutableListOf<Media>()

        forEach { result ->
            result.media.forEach { fb ->
                var item = fb.toMedia()

                when (result.type) {
                    FacebookMediaResultType.PHOTO -> item = item.withImageFields(fb)
                    FacebookMediaResultType.VIDEO -> item = item.withVideoFields(fb)
                    else -> Unit
                }

                if (item.dataUrl.isNotEmpty() && item.id.isNotEmpty()) {
                    mediaList.add(item)
                }
            }
        }
        return mediaList
    }

    private fun FacebookMedia.toMedia(): Media {
        return Media(
                id ?: "",
                source = Media.Source.SOCIAL_FACEBOOK,
                duration = (length * 1000).toLong(),
                bucketName = MediaBucketType.Facebook.displayName,
                createdTime = createdTime,
                selected = ucc().containsSimilar(id ?: "", MediaType.UNKNOWN)
        )
    }

    private fun Media.withImageFields(fb: FacebookMedia): Media {
        // Reading index 0 requires imageList to have at least one entry. The first image is the
        // data and preview URL, and the second is the thumbnail when present.
        val url = fb.imageList[0].source ?: ""
        return copy(
            _dataUrl = url,
            thumbnailUrl = if (fb.imageList.size > 1) fb.imageList[1].source else url,
            previewUrl = url,
            type = MediaType.IMAGE,
            _title = fb.name ?: ""
        )
    }

    private fun Media.withVideoFields(fb: FacebookMedia): Media {
        val url = fb.source ?: ""
        return copy(
            _dataUrl = url,
            thumbnailUrl = fb.formatList.firstOrNull {
                it.width > 720
            }?.picture ?: fb.picture,
            previewUrl = url,
            type = MediaType.VIDEO,
            _title = fb.title ?: ""
        )
    }

    /**
     * Read from resources on first use, the first time retrieveAccessToken builds a token.
     */
    private val appId: String by lazy { appContext.getString(R.string.facebook_api_key) }

    /**
     * Returns a page of Facebook media and the cursor to send on the next MORE request.
     */
    override suspend fun loadBucketMedia(
        bucket: MediaBucket,
        type: LoadListAction
    ): Pair<List<Media>, String?> = withContext(dispatcherProvider.io()) {
        // Any bucket other than Facebook returns an empty page with no cursor.
        if (bucket?.id != MediaBucketType.Facebook.id) {
            return@withContext emptyList<Media>() to null
        }

        // The session decision runs on the main dispatcher, and retrieveAccessToken switches back
        // to io for its network calls.
        withContext(dispatcherProvider.main()) {
            val shouldRevoke = when {
                isLoggedIn() -> {
                    // Has access to FB and LM
                    val accessToken = AccessToken.getCurrentAccessToken()
                    accessToken?.permissions?.any {
                        FacebookMediaConfig.FACEBOOK_MEDIA_ACCESS_PERMISSIONS.contains(it)
                    } ?: false
                }
                isUserLoggedIn() -> {
                    // Has access to LM, but not FB
                    retrieveAccessToken()
                }
                else -> {
                    // Has access to neither FB nor LM
                    true
                }
            }

            // The session is revoked before loading, and loading continues either way.
            if (shouldRevoke) {
                connectFacebook.revokeSession()
            }
        }

        // REFRESH loads the first page and MORE continues from the stored cursors. Any other
        // action returns an empty page.
        when (type) {
            LoadListAction.REFRESH -> internalLoadMedia()
            LoadListAction.MORE -> internalLoadMoreMedia()
            else -> emptyList<Media>() to null
        }
    }
}
