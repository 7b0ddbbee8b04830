/*
 * Implements a two-step token flow. requestInstagramAuth trades an authorization code for a
 * short-lived token string, and fetchInstagramToken trades that token for an InstagramToken
 * through the Graph API. Both calls are enqueued asynchronously, and each result reaches the
 * caller's handler through a BaseApiResponseCallback subclass that only maps the response body.
 */
package app.social.instagram

import api.endpoints.InstagramAuthApi
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramShortToken
import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramToken
import com.ixdenex.android.domain.entity.social.accounts.InstagramToken

class InstagramAuthRepository(
    private val instagramApi: InstagramApi,
    private val instagramGraphApi: InstagramGraphApi
) : InstagramAuthApi {

    override fun requestInstagramAuth(
        code: String,
        id: String,
        key: String,
        redirectUri: String,
        callback: BoundResponseHandler<String>
    ) {
        // The grant type is fixed to authorization_code, and id and key are sent as client id and
        // client secret.
        instagramApi.requestShortLivedToken(
            clientId = id,
            clientSecret = key,
            code = code,
            grantType = "authorization_code",
            redirectUri = redirectUri
        ).enqueue(InstagramShortTokenCallback(callback))
    }

    override fun fetchInstagramToken(key: String, shortLivedToken: String, callback: BoundResponseHandler<InstagramToken>) {
        instagramGraphApi.requestAccessToken(
            grantType = "ig_exchange_token",
            clientSecret = key,
            shortLivedToken = shortLivedToken
        ).enqueue(InstagramTokenCallback(callback))
    }

    /**
     * A success with a null body or a null token reaches the handler as a null string.
     */
    class InstagramShortTokenCallback(callback: BoundResponseHandler<String>) : BaseApiResponseCallback<ACInstagramShortToken, String>(callback) {
        override fun convertBody(body: ACInstagramShortToken?): String? {
            return body?.token
        }
    }

    class InstagramTokenCallback(callback: BoundResponseHandler<InstagramToken>) : BaseApiResponseCallback<ACInstagramToken, InstagramToken>(callback) {
        override fun convertBody(body: ACInstagramToken?): InstagramToken? {
            return body?.convert()
        }
    }
}
