package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramToken
import http.GetRequest
import http.QueryParam
import retrofit2.Call

interface InstagramGraphApi {
    /**
     * Takes the short-lived token in the access_token parameter and returns the exchanged token as
     * ACInstagramToken.
     */
    @GetRequest("access_token")
    fun requestAccessToken(
        @QueryParam("grant_type") grantType: String,
        @QueryParam("client_secret") clientSecret: String,
        @QueryParam("access_token") shortLivedToken: String
    ): Call<ACInstagramToken>
}
