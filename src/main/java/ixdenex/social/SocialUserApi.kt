package ixdenex.social

import com.ixdenex.android.api.domain.pojo.ACAccessToken
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACEmailListData
import com.ixdenex.android.api.domain.pojo.ACFacebookAccessToken
import com.ixdenex.android.api.domain.pojo.ACFacebookUser
import com.ixdenex.android.api.domain.pojo.response.ACSnapchatUser
import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import http.Body
import http.Field
import http.FormUrlEncoded
import http.GetRequest
import http.HTTP
import http.Headers
import http.POST
import http.UrlParam
import retrofit2.Call

interface SocialUserApi {

    @GetRequest("user/connect/facebook/friends/")
    fun getFacebookFriends(): Call<ACUserListResponse>

    /**
     * Search for users that match any of the emails in the post body
     */
    @POST("user/search/?source=contacts/")
    fun searchContactsByEmail(@Body emailListData: ACEmailListData): Call<ACUserListResponse>

    /**
     * Only this call sends API version 2 in a header.
     */
    @Headers("IXDENEX-API-VERSION: 2")
    @POST("user/connect/facebook/")
    fun connectFacebook(@Body user: ACFacebookUser): Call<ACAuthKey>

    @POST("user/connect/snapchat/")
    fun connectSnapchat(@Body user: ACSnapchatUser): Call<ACAuthKey>

    /**
     * access_token is sent as a form field, not a JSON body.
     */
    @POST("user/connect/google/")
    @FormUrlEncoded
    fun connectGoogle(@Field("access_token") accessToken: String): Call<ACAuthKey>

    // get endpoints
    @GetRequest("user/connect/snapchat/")
    fun getSnapchatAccessToken(): Call<ACAccessToken>

    @GetRequest("user/connect/facebook/")
    fun getFacebookAccessToken(): Call<ACFacebookAccessToken>

    @GetRequest("user/connect/instagram/")
    fun getInstagramAccessToken(): Call<ACAccessToken>

    //get (absolute)
    @GetRequest
    fun getUsersFromUrl(@UrlParam url: String): Call<ACUserListResponse>

    /**
     * Both URL methods take the request URL as a parameter instead of a fixed path.
     */
    @GetRequest
    fun getUsersFromSearchUrl(@UrlParam url: String): Call<ACUserListResponse>

    // delete
    @HTTP(method = "DELETE", path = "user/connect/snapchat/", hasBody = true)
    fun deleteSnapchatConnection(@Body token: String?): Call<Void>

    /**
     * These DELETE requests are declared through HTTP with hasBody = true so a body can be
     * attached.
     */
    @HTTP(method = "DELETE", path = "user/connect/facebook/", hasBody = true)
    fun deleteFacebookConnection(@Body user: ACFacebookUser): Call<Void>

    @HTTP(method = "DELETE", path = "user/connect/google/", hasBody = true)
    fun deleteGoogleConnection(): Call<Void>

}
