/*
 * Retrofit calls for user search, either by username under user/search/ or by a full URL for later
 * result pages.
 */
package app.user.api

import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import retrofit2.Call

interface UserApi {
    @GET("user/search/{username}/")
    fun searchUser(@Path("username") username: String): Call<ACUserListResponse>

    @GET
    fun searchByUrl(@Url url: String): Call<ACUserListResponse>
}
