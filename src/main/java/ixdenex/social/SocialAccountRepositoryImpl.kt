/*
 * Implements SocialAccountApi on top of the Retrofit SocialUserApi. The suspend methods only build
 * and return a Call for the caller to execute. The callback methods enqueue the call at once and
 * report through BoundResponseHandler. They use BaseApiResponseCallback subclasses whose
 * convertBody pulls a single value out of the response body.
 */
package ixdenex.social

import app.callback.BoundResponseHandler
import app.api.callbacks.ApiCallbacks
import com.ixdenex.android.api.domain.pojo.ACAccessToken
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACEmailListData
import com.ixdenex.android.api.domain.pojo.ACFacebookAccessToken
import com.ixdenex.android.api.domain.pojo.EmailListData
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACSnapchatUser
import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import app.network3.ApiResponseCallback
import app.network3.BaseApiResponseCallback
import api.endpoints.SocialAccountApi
import retrofit2.Call

class SocialAccountRepositoryImpl(
    private val api: SocialUserApi
) : SocialAccountApi {
    override suspend fun listSocialUsers(url: String): Call<ACUserListResponse> {
        return api.getUsersFromUrl(url)
    }

    /**
     * Copies the emails into the ACEmailListData body that the endpoint takes.
     */
    override suspend fun findUsersByEmail(emailListData: EmailListData): Call<ACUserListResponse> {
        val data = with(emailListData) {
            ACEmailListData(emails)
        }
        return api.searchContactsByEmail(data)
    }

    /**
     * Like listSocialUsers, this takes an absolute URL, here handed to getUsersFromSearchUrl.
     */
    override suspend fun loadSocialUsersPage(url: String): Call<ACUserListResponse> {
        return api.getUsersFromSearchUrl(url)
    }

    override suspend fun listSuggestedUsers(): Call<ACUserListResponse> {
        return api.getFacebookFriends()
    }

    /**
     * When a token is present, it is sent as the body of a DELETE to user/connect/snapchat/; when
     * the user has no access token, no request is made and callback fails at once.
     */
    override fun linkSocialAccount(user: SocialAccountUser, callback: BoundResponseHandler<Void>) {
        val accessToken = user.accessToken?.accessToken
        if (accessToken != null) {
            api.deleteSnapchatConnection(accessToken).enqueue(ApiResponseCallback(callback))
        } else {
            // The -1 arguments and the UnsupportedOperationException go straight to callback
            // without any network call.
            callback.onFailure(-1, -1, null, UnsupportedOperationException())
        }
    }

    override suspend fun unlinkSocialAccount(user: SocialAccountUser): Call<Void> {
        return api.deleteFacebookConnection(user.convert())
    }

    override suspend fun getFacebookAccessToken(): Call<ACFacebookAccessToken> {
        return api.getFacebookAccessToken()
    }

    /**
     * Posts token as the form field access_token to user/connect/google/ and converts the reply
     * through ApiCallbacks.authKeyCallback.
     */
    override fun fetchSocialAccountStatus(
        token: String,
        callback: BoundResponseHandler<String>
    ) {
        api.connectGoogle(token).enqueue(
            ApiCallbacks.authKeyCallback(callback)
        )
    }

    /**
     * The request body is built from the user's fields, and the access token may be null here,
     * unlike in linkSocialAccount.
     */
    override fun fetchSocialAuthUrl(user: SocialAccountUser, callback: BoundResponseHandler<String>) {
        api.connectSnapchat(
            ACSnapchatUser(
                user.accessToken?.accessToken,
                user.displayName,
                user.username,
                user.profileUrl
            )
        ).enqueue(
            object : BaseApiResponseCallback<ACAuthKey, String>(callback) {
                // A null body maps to a null key.
                override fun convertBody(body: ACAuthKey?): String? = body?.key
            }
        )
    }

    override fun fetchAccessTokenUrl(callback: BoundResponseHandler<String>) {
        api.getSnapchatAccessToken().enqueue(
            object : BaseApiResponseCallback<ACAccessToken, String>(callback) {
                override fun convertBody(body: ACAccessToken?): String? {
                    return body?.accessToken
                }
            }
        )
    }

    override suspend fun loginWithSocialAccount(user: SocialAccountUser): Call<ACAuthKey> {
        return api.connectFacebook(user.convert())
    }

    /**
     * Uses the same endpoint as getFacebookAccessToken, but converts the body to a
     * SocialAccessToken.
     */
    override fun fetchSocialAccessToken(callback: BoundResponseHandler<SocialAccessToken>) {
        api.getFacebookAccessToken().enqueue(
            object: BaseApiResponseCallback<ACFacebookAccessToken, SocialAccessToken>(callback) {
                override fun convertBody(body: ACFacebookAccessToken?): SocialAccessToken? {
                    return body?.convert()
                }
            }
        )
    }

    /**
     * Reads the access token from the Instagram endpoint; a missing body yields null.
     */
    override fun fetchSocialLoginUrl(callback: BoundResponseHandler<String>) {
        api.getInstagramAccessToken().enqueue(
            object : BaseApiResponseCallback<ACAccessToken, String>(callback) {
                override fun convertBody(body: ACAccessToken?): String? {
                    return body?.accessToken
                }
            }
        )
    }

    /**
     * Sends a DELETE to user/connect/google/ without using token; convertBody returns Unit because
     * a Void body has no content.
     */
    override fun disconnectSocialAccount(token: String, callback: BoundResponseHandler<Unit>) {
        api.deleteGoogleConnection().enqueue(
            object : BaseApiResponseCallback<Void, Unit>(callback) {
                override fun convertBody(body: Void?) {}
            }
        )
    }
}
