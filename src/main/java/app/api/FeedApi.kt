package app.api

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACChannelBanner
import com.ixdenex.android.api.domain.pojo.ACDiscoveryCategory
import com.ixdenex.android.api.domain.pojo.ACHashtag
import com.ixdenex.android.api.domain.pojo.response.ACDiscoveryCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACHashtagListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchTopListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSuggestedListResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    // SUGGESTED VIDEOS
    // ================

    /**
     * Get suggested videos
     */
    @GET("video/suggested/")
    fun getSuggestedVideos(): Call<ACSuggestedListResponse>

    // Lomotifs
    // ========

    /**
     * Get next page of lomotifs by URL
     */
    @GET
    fun fetchIxdenexNextByUrl(@Url url: String): Call<ACIxdenexListResponse>

    /**
     * Get a page of lomotifs by URL
     */
    @GET
    fun fetchIxdenexPageByUrl(@Url url: String): Call<ACIxdenexListResponse>

    /**
     * Get next page of ixdenex feed by URL
     */
    @GET
    fun fetchIxdenexFeedByUrl(@Url url: String): Call<ACIxdenexListResponse>

    /**
     * Get lomotifs by URL
     */
    @GET
    fun fetchIxdenexListByUrl(@Url url: String): Call<ACIxdenexListResponse>

    /**
     * Set a favorite ixdenex
     */
    @POST("/v1/video/ixdenex/{ixdenex_id}/favorite/")
    fun favoriteIxdenex(@Path("ixdenex_id") ixdenexId: String): Call<Void>

    /**
     * Un-favorite a ixdenex, returns a json object
     */
    @DELETE("/v1/video/ixdenex/{ixdenex_id}/favorite/")
    fun unfavoriteIxdenex(@Path("ixdenex_id") ixdenexId: String): Call<JsonObject>

    /**
     * Get lomotifs of channel by latest upload
     */
    @GET("feed/channel/{channelId}/lomotifs/recent/")
    fun getChannelRecentLomotifs(@Path("channelId") channelId: String): Call<ACIxdenexListResponse>

    /**
     * Get top lomotifs of channel
     */
    @GET("feed/channel/{channelId}/lomotifs/top/")
    fun getChannelTopLomotifs(@Path("channelId") channelId: String): Call<ACIxdenexListResponse>

    /**
     * Get clip lomotifs by clip id
     */
    @GET("/v1/clips/{clip_id}/lomotifs/")
    fun getClipLomotifs(@Path("clip_id") clip_id: String): Call<ACIxdenexListResponse>

    // HASHTAGS
    // ========

    /**
     * Get hashtag info by name
     */
    @GET("feed/hashtag/{hashtag}/")
    fun getHashtag(@Path("hashtag") hashtag: String): Call<ACHashtag>

    /**
     * Get hashtag lomotifs by name
     */
    @GET("feed/hashtag/{hashtag}/lomotifs/")
    fun getHashtagLomotifs(@Path("hashtag") hashtag: String): Call<ACIxdenexListResponse>

    /**
     * Get top hashtag lomotifs by name
     */
    @GET("feed/hashtag/{hashtag}/lomotifs/top/")
    fun getTopHashtagLomotifs(@Path("hashtag") hashtag: String): Call<ACIxdenexListResponse>

    /**
     * Favorite hashtag
     */
    @POST("feed/hashtag/{hashtag}/favorite/")
    fun favoriteHashtag(@Path("hashtag") hashtag: String): Call<JsonObject>

    /**
     * Un-favorite hashtag
     */
    @DELETE("feed/hashtag/{hashtag}/favorite/")
    fun unfavoriteHashtag(@Path("hashtag") hashtag: String): Call<JsonObject>

    /**
     * Get favorite hashtags
     */
    @GET("feed/hashtag/user/favorites/")
    fun getFavoriteHashtags(): Call<ACHashtagListResponse>

    /**
     * Get favorite hashtags for specific username
     */
    @GET("feed/hashtag/user/favorites/")
    fun getFavoriteHashtagsByUser(@Query("username") username: String): Call<ACHashtagListResponse>

    /**
     * Get next page of hashtags by URL
     */
    @GET
    fun fetchHashtagListByUrl(@Url url: String): Call<ACHashtagListResponse>

    // DISCOVER BY
    // ===========

    /**
     * Get featured discovery categories
     */
    @GET("feed/discovery-by-category/featured-content/")
    fun getFeaturedDiscoveryCategories(): Call<List<ACDiscoveryCategory>>

    /**
     * Get list of discovery categories
     */
    @GET("feed/discovery-by-category/")
    fun getDiscoveryCategories(@Query("type") type: String, @Query("page") page: Int?): Call<ACDiscoveryCategoryListResponse>

    /**
     * Search top results by type and term
     */
    @GET("video/top_search/{type}/")
    fun searchTop(@Path("type") type: String, @Query("term") keyword: String): Call<ACSearchTopListResponse>

    /**
     * Get top search results by URL
     */
    @GET
    fun fetchSearchTopByUrl(@Url url: String): Call<ACSearchTopListResponse>

    /**
     * Get discovery banners
     */
    @GET("feed/discovery/banners/")
    fun getDiscoveryBanners(): Call<List<ACChannelBanner>>
}
