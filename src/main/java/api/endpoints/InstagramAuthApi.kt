/*
 * Declares two requests that both take an auth code and a redirect uri. requestInstagramAuth also
 * takes client credentials and answers with a String. fetchInstagramToken answers with an
 * InstagramToken.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.social.accounts.InstagramToken

interface InstagramAuthApi {

    fun requestInstagramAuth(
        authCode: String,
        redirectUri: String,
        clientId: String,
        clientSecret: String,
        callback: BoundResponseHandler<String>
    )

    fun fetchInstagramToken(
        authCode: String,
        redirectUri: String,
        handler: BoundResponseHandler<InstagramToken>
    )

}
