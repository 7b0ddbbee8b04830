package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramShortToken
import http.FormEncoded
import http.FormField
import http.POST
import retrofit2.Call

interface InstagramApi {
    /**
     * Exchanges the code from the login redirect for a short-lived token. Under OAuth 2.0,
     * redirectUri must match the one used to obtain the code.
     */
    @FormEncoded
    @POST("oauth/access_token/")
    fun requestShortLivedToken(
        @FormField("client_id") clientId: String,
        @FormField("client_secret") clientSecret: String,
        @FormField("code") code: String,
        @FormField("grant_type") grantType: String,
        @FormField("redirect_uri") redirectUri: String,
    ): Call<ACInstagramShortToken>
}
