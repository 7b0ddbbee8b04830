/*
 * Declares the GET that exchanges a short-lived token, passed as the access_token query parameter,
 * for the token the Graph API returns.
 */
package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramToken
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call

interface InstagramGraphApi {
    @GET("access_token")
    fun requestAccessToken(
        @Query("grant_type") grantType: String,
        @Query("client_secret") clientSecret: String,
        @Query("access_token") shortLivedToken: String
    ): Call<ACInstagramToken>
}
