/*
 * A Retrofit interface whose methods each build a Call for one video action, with the id placed
 * into the path. A Call does nothing until the caller runs execute or enqueue.
 */
package video.api

import com.ixdenex.android.api.domain.pojo.ACLikes
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.Call
import retrofit2.http.Path

interface VideoActionApi {

    @DELETE("video/ixdenex/{videoId}/")
    fun getVideoInfo(@Path("videoId") videoId: String): Call<ACIxdenexInfo>

    /**
     * The like and unlike paths are identical, and only the HTTP method differs.
     */
    @POST("video/ixdenex/{ixdenexId}/like/")
    fun like(@Path("ixdenexId") id: String): Call<ACLikes>

    @DELETE("video/ixdenex/{ixdenexId}/like/")
    fun unlike(@Path("ixdenexId") id: String): Call<Void>

    @POST("marketing/ixdenex/{ixdenexId}/superlike/")
    fun superlike(@Path("ixdenexId") id: String): Call<Void>

}
