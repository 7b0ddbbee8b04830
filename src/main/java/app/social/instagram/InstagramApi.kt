/*
 * Declares the form-encoded POST that exchanges an OAuth authorization code, sent with client id,
 * secret and redirect URI, for a short-lived token.
 */
package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramShortToken
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.POST
import retrofit2.Call

interface InstagramApi {
    @FormUrlEncoded
    @POST("oauth/access_token/")
    fun requestShortLivedToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("code") code: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String,
    ): Call<ACInstagramShortToken>
}
