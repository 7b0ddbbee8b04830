/*
 * Declares the Retrofit endpoints for a single ixdenex video, each keyed by the video id placed
 * into the path. Every method returns an unstarted Call, so the caller chooses when to enqueue it.
 * The fetch call and both PATCH calls share one path and one response type.
 */
package app.ixdenex.remote

import com.ixdenex.android.api.domain.pojo.ACEditIxdenexSignedUrlResponse
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.api.domain.pojo.ACIxdenexPrivacyInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface IxdenexInfoApi {

    @GET("video/ixdenex/{id}/")
    fun fetchIxdenex(
        @Path("id") videoId: String
    ): Call<ACIxdenexInfo>

    /**
     * Same endpoint as postIxdenexUpdate, but the body carries only the privacy info.
     */
    @PATCH("video/ixdenex/{id}/")
    fun postPrivacy(
        @Path("id") videoId: String,
        @Body info: ACIxdenexPrivacyInfo
    ): Call<ACIxdenexInfo>

    /**
     * The map is serialized as the PATCH body exactly as given, so only its keys are sent.
     */
    @PATCH("video/ixdenex/{id}/")
    fun postIxdenexUpdate(
        @Path("id") videoId: String,
        @Body requestMap: HashMap<String, Any>
    ): Call<ACIxdenexInfo>

    @GET("video/ixdenex/i/sign/edit/{id}/")
    fun fetchEditSignedUrl(
        @Path("id") videoId: String
    ): Call<ACEditIxdenexSignedUrlResponse>
}
