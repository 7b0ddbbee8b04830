/*
 * Declares the Retrofit endpoints for linking, reading and removing social account connections and
 * for fetching user lists. Each method returns an unexecuted Call.
 */
package ixdenex.social

import com.ixdenex.android.api.domain.pojo.ACAccessToken
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACEmailListData
import com.ixdenex.android.api.domain.pojo.ACFacebookAccessToken
import com.ixdenex.android.api.domain.pojo.ACFacebookUser
import com.ixdenex.android.api.domain.pojo.response.ACSnapchatUser
import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url
import retrofit2.Call

interface SocialUserApi {

    /**
     * Paths are relative to the base URL configured for the Retrofit instance.
     */
    @GET("user/connect/facebook/friends/")
    fun getFacebookFriends(): Call<ACUserListResponse>

    /**
     * Search for users that match any of the emails in the post body
     */
    @POST("user/search/?source=contacts/")
    fun searchContactsByEmail(@Body emailListData: ACEmailListData): Call<ACUserListResponse>

    /**
     * Only this endpoint sends the IXDENEX-API-VERSION header, and it sets it to 2.
     */
    @Headers("IXDENEX-API-VERSION: 2")
    @POST("user/connect/facebook/")
    fun connectFacebook(@Body user: ACFacebookUser): Call<ACAuthKey>

    @POST("user/connect/snapchat/")
    fun connectSnapchat(@Body user: ACSnapchatUser): Call<ACAuthKey>

    /**
     * FormUrlEncoded sends accessToken as the access_token form field instead of a JSON body.
     */
    @POST("user/connect/google/")
    @FormUrlEncoded
    fun connectGoogle(@Field("access_token") accessToken: String): Call<ACAuthKey>

    // get endpoints
    @GET("user/connect/snapchat/")
    fun getSnapchatAccessToken(): Call<ACAccessToken>

    @GET("user/connect/facebook/")
    fun getFacebookAccessToken(): Call<ACFacebookAccessToken>

    @GET("user/connect/instagram/")
    fun getInstagramAccessToken(): Call<ACAccessToken>

    //get (absolute)
    @GET
    fun getUsersFromUrl(@Url url: String): Call<ACUserListResponse>

    @GET
    fun getUsersFromSearchUrl(@Url url: String): Call<ACUserListResponse>

    // delete
    @HTTP(method = "DELETE", path = "user/connect/snapchat/", hasBody = true)
    fun deleteSnapchatConnection(@Body token: String?): Call<Void>

    @HTTP(method = "DELETE", path = "user/connect/facebook/", hasBody = true)
    fun deleteFacebookConnection(@Body user: ACFacebookUser): Call<Void>

    @HTTP(method = "DELETE", path = "user/connect/google/", hasBody = true)
    fun deleteGoogleConnection(): Call<Void>

}
