/*
 * Declares the Retrofit endpoints for posting clips, listing categories and requesting a signed
 * URL; each returns a Call that has not run yet.
 */
package upload2

import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexCategoryListResponse
import com.ixdenex.android.api.domain.pojo.video.Video
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.Call

interface IxdenexUploadApi {
    @POST("video/ixdenex_clips/")
    fun uploadClips(@Body video: Video): Call<Video>

    @GET("video/categories_discovery/")
    fun fetchCategories(): Call<ACIxdenexCategoryListResponse>

    /**
     * The clip count is sent as the clips query parameter, so 3 gives ?clips=3.
     */
    @GET("video/ixdenex/i/sign_clips/")
    fun signClips(
        @Query("clips") clipCount: Int
    ): Call<IxdenexProjectSignedUrl>
}
