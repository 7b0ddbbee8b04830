package app.clip.api

import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import com.ixdenex.android.api.domain.pojo.ACCategoryClipsBundle
import com.ixdenex.android.api.domain.pojo.ACClipsDiscoveryDataBundle
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACClipCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ClipDetailsUpdateResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AtomicClipsApi {

    /**
     * Call<Void> carries no body, so only the response status tells success. The same body type
     * serves both the privacy-only update and the full update.
     */
    @PATCH("clips/{clip_id}/")
    fun updateClip(
            @Path("clip_id") id: String,
            @Body body: ClipDetailsUpdateResponse
    ): Call<Void>

    /**
     * This endpoint returns next clip list page.
     */
    @GET
    fun fetchFavoritesPageByUrl(@Url url: String): Call<ACAtomicClipsListResponse>

    /**
     * This endpoint gets clip detail.
     */
    @GET("clips/{clip_id}/")
    fun fetchClip(@Path("clip_id") id: String): Call<ACAtomicClip>

    /**
     * This endpoint removes a clip from the favorite's list.
     */
    @DELETE("clips/{clip_id}/favorite/")
    fun removeFavorite(@Path("clip_id") clipId: String): Call<Void>


    /**
     * This endpoint returns next category list page.
     */
    @GET
    fun fetchCategoryListByUrl(@Url url: String): Call<ACClipCategoryListResponse>

    /**
     * This endpoint returns list of clip categories.
     */
    @GET("clips/clip-category/")
    fun fetchClipCategories(@Query("page") page: Int = 1):
            Call<ACClipCategoryListResponse>

    /**
     * This endpoint returns data for displaying the clip discovery section.
     */
    @GET("clips/clip-category-discovery/")
    fun fetchClipCategoryDiscovery(): Call<ACClipsDiscoveryDataBundle>

    /**
     * This endpoint search for a clip with a search term.
     */
    @GET("clips/search/")
    fun searchClips(
            @Query("term") searchTerm: String,
            @Query("page") page: Int = 1
    ): Call<ACAtomicClipsListResponse>

    /**
     * Returns clips list by [url]
     */
    @GET
    fun fetchClipsByUrl(@Url url: String): Call<ACAtomicClipsListResponse>

    /**
     * Returns clip category bundle by [url]
     */
    @GET
    fun fetchCategoryClipsByUrl(@Url url: String):
            Call<ACCategoryClipsBundle>

    /**
     * Adds a clip to the favorite's list.
     */
    @POST("clips/{clip_id}/favorite/")
    fun addFavorite(@Path("clip_id") clipId: String): Call<Void>

    /**
     * This endpoint returns the next clip list page.
     */
    @GET
    fun fetchClipsPageByUrl(@Url url: String):
            Call<ACAtomicClipsListResponse>

    /**
     * This endpoint returns all the clips in a given clip category.
     */
    @GET("clips/clip-category/{category_slug}/")
    fun fetchCategoryClips(
            @Path("category_slug")
            slug: String,
            @Query("page")
            page: Int = 1
    ): Call<ACCategoryClipsBundle>

    /**
     * This endpoint returns the trending clips.
     */
    @GET("clips/trending-clips/")
    fun fetchTrendingClips(): Call<ACAtomicClipsListResponse>

    /**
     * This endpoint returns a user's favourite clips list.
     */
    @GET("clips/user/favorites/")
    fun fetchUserFavorites(
        @Query("username") username: String
    ): Call<ACAtomicClipsListResponse>
}
