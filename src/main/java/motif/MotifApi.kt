package motif

import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The Retrofit service behind ClipApi and IxdenexApi: a user's videos and liked videos by
 * username, in the feed/user/ routes the list service uses.
 */
interface MotifApi {

    @GET("feed/user/{username}/lomotifs/")
    fun getUserLomotifs(@Path("username") username: String): Call<ACIxdenexListResponse>

    @GET("feed/user/{username}/lomotifs/liked/")
    fun getLikedLomotifs(@Path("username") username: String): Call<ACIxdenexListResponse>

    @GET
    fun getLomotifsByUrl(@Url url: String): Call<ACIxdenexListResponse>
}
