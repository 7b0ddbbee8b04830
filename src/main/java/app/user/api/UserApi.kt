package app.user.api

import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import http.GetRequest
import http.Path
import http.UrlParam
import retrofit2.Call

interface UserApi {
    /**
     * No path is given here; the url argument supplies the whole request URL.
     */
    @GetRequest("user/search/{username}/")
    fun searchUser(@Path("username") username: String): Call<ACUserListResponse>

    @GetRequest
    fun searchByUrl(@UrlParam url: String): Call<ACUserListResponse>
}
