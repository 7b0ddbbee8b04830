package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramMediaResult
import http.GetRequest
import http.QueryParam
import http.UrlParam
import retrofit2.Call

interface InstagramMediaApi {
    /**
     * The token goes in the access_token parameter, and fields chooses the attributes of each
     * media item.
     */
    @GetRequest("me/media/")
    fun fetchMedia(
        @QueryParam("access_token") auth: String,
        @QueryParam("fields") fields: String
    ): Call<ACInstagramMediaResult>

    /**
     * No path is given here, so the whole request address comes from the url argument.
     */
    @GetRequest
    fun fetchMediaByUrl(
        @UrlParam url: String
    ): Call<ACInstagramMediaResult>
}
