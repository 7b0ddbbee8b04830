/*
 * Declares a media listing for the token's account with a caller-chosen field list, plus a fetch
 * of the same result type from any full URL passed in.
 */
package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramMediaResult
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.Call

interface InstagramMediaApi {
    @GET("me/media/")
    fun fetchMedia(
        @Query("access_token") auth: String,
        @Query("fields") fields: String
    ): Call<ACInstagramMediaResult>

    @GET
    fun fetchMediaByUrl(
        @Url url: String
    ): Call<ACInstagramMediaResult>
}
