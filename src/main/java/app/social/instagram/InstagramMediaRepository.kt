/*
 * The suspend functions only build Call objects; nothing is sent until the caller executes or
 * enqueues them.
 */
package app.social.instagram

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramMediaResult
import retrofit2.Call

class InstagramMediaRepository(
    private val instagramMediaApi: InstagramMediaApi,
) : api.endpoints.InstagramMediaApi {
    /**
     * Requests a fixed set of media fields, comma-separated, as the fields query value.
     */
    override suspend fun fetchInstagramMedia(igToken: String): Call<ACInstagramMediaResult> {
        return instagramMediaApi.fetchMedia(
            igToken,
            "id,username,media_type,caption,media_url,thumbnail_url,timestamp,children,permalink"
        )
    }

    override suspend fun fetchInstagramMediaByUrl(url: String): Call<ACInstagramMediaResult> {
        return instagramMediaApi.fetchMediaByUrl(url)
    }
}
