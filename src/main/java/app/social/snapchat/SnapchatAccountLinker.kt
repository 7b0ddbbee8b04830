/*
 * Links the user's Snapchat account to the app's backend account. refreshAccount clears any
 * existing Snapchat token, asks the backend for a new one and stores it in SnapchatTokenStore. If
 * Snapchat login still holds, it then fetches the Snapchat profile, and linkAccount sends that
 * profile, with the stored token, back to the backend. The token store is the state shared between
 * the two steps, so linkAccount must run after the token is set.
 */
package app.social.snapchat

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import api.endpoints.SocialAccountApi
import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.login.models.UserDataResponse
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback
import app.snapchat.SnapchatTokenStore
import analytics3.AnalyticsEvents

class SnapchatAccountLinker @Inject constructor(@ApplicationContext private val context: Context, private val socialUserApi: SocialAccountApi) {

    /**
     * Obtained once from the injected application context and used for every login check and for
     * the token revoke.
     */
    private val authTokenManager = SnapLogin.getAuthTokenManager(context)

    fun refreshAccount() {
        // Without an app login no request is made; only a failed link is tracked.
        if (isUserLoggedIn()) {
            // When isUserLoggedIn() holds, the stored token is cleared before a new one is requested, so a
            // failed request leaves no earlier token behind.
            if (authTokenManager.isUserLoggedIn()) {
                SnapchatTokenStore.getInstance().setAccessToken(null)
                authTokenManager.revokeToken()
            }
            socialUserApi.fetchAccessTokenUrl(object : BoundResponseHandler<String>() {

                override fun onSuccess(code: Int, body: String?, headers: Map<String, String>) {
                    SnapchatTokenStore.getInstance().setAccessToken(body)
                    // Reports success whenever the body is non-null, before the Snapchat profile
                    // is fetched or linked.
                    AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.SnapchatAuth, body != null)
                    // Without isUserLoggedIn() holding here, nothing is linked, even though the token was
                    // stored.
                    if (authTokenManager.isUserLoggedIn()) {
                        // The query asks for the Bitmoji avatar, display name and external id,
                        // which are the fields linkAccount reads.
                        SnapLogin.fetchUserData(
                                context,
                                "{me{bitmoji{avatar}, displayName, externalId}}",
                                null,
                                object : FetchUserDataCallback {
                                    override fun onSuccess(userDataResponse: UserDataResponse?) {
                                        linkAccount(userDataResponse)
                                    }

                                    override fun onFailure(isNetworkError: Boolean, statusCode: Int) {
                                    }
                                })
                    }
                }

                override fun onFailure(code: Int, subCode: Int, json: JsonObject?, t: Throwable) {
                }

            })
        } else {
            AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.SnapchatAuth, false)
        }
    }

    private fun linkAccount(userDataResponse: UserDataResponse?) {
        // Nothing is linked without the "me" part of the response
        val meData = userDataResponse?.data?.me ?: return
        // The Snapchat external id becomes the account's username; avatar and display name may
        // each be null.
        val username = meData.externalId
        val avatarUrl = meData.bitmojiData?.avatar
        val displayName = meData.displayName

        val info = SocialAccountUser()
        info.username = username
        info.displayName = displayName
        info.profileUrl = avatarUrl
        info.accessToken = SocialAccessToken()
        // Reads the token stored by the success handler in refreshAccount, so this depends on that
        // write happening first.
        info.accessToken?.accessToken = SnapchatTokenStore.getInstance().accessToken
        // Sends the assembled profile to the backend; its reply is not used.
        socialUserApi.fetchSocialAuthUrl(
                info,
                object : BoundResponseHandler<String>() {

                    override fun onSuccess(code: Int, body: String?, headers: Map<String, String>) {
                    }

                    override fun onFailure(code: Int, subCode: Int, json: JsonObject?, t: Throwable) {
                    }

                })
    }
}
