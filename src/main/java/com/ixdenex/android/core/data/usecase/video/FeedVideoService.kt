/*
 * Declares the Retrofit endpoints that the older feed use cases call, and builds one shared client
 * for them. On the first get(), the companion lazily creates a single service with the base URL
 * and auth provider from ApiSpecsCatalog and the app's Gson. Its OkHttp client carries an
 * AuthenticatedHeaders interceptor on every request. Each use case then hands the returned Call to
 * VideoCall.
 */
package com.ixdenex.android.core.data.usecase.video

import app.di.OkHttpClientFactory
import app.network.headers.AuthenticatedHeaders
import app.network2.ServiceModule
import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.api.domain.pojo.video.Video
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import specs.ApiSpecsCatalog

/** The backend calls of the older feed's use cases, as the signed-in user, parsed with the app's Gson. */
interface FeedVideoService {
    @GET("video/ixdenex/feed/")
    fun getFeed(@Query("feed_name") feedName: String): Call<Page>

    @GET("video/ixdenex/feed/following/")
    fun getFollowingFeed(): Call<Page>

    /**
     * Takes the full next-page address exactly as the server sent it in Page.next, in place of a
     * path relative to the base URL.
     */
    @GET
    fun getPage(@Url url: String): Call<Page>

    @GET("user/profile/")
    fun getCurrentUser(): Call<User>

    @POST("video/ixdenex/{id}/like/")
    fun like(@Path("id") id: String): Call<Void>

    /**
     * Same path as like; only the HTTP method differs.
     */
    @DELETE("video/ixdenex/{id}/like/")
    fun unlike(@Path("id") id: String): Call<Void>

    @DELETE("video/ixdenex/{id}/")
    fun delete(@Path("id") id: String): Call<Void>

    @PATCH("video/ixdenex/{id}/")
    fun update(@Path("id") id: String, @Body fields: Map<String, @JvmSuppressWildcards Any>): Call<Video>

    @POST("community/report/video/{id}/")
    fun report(@Path("id") id: String, @Body fields: Map<String, String>): Call<Void>

    /** One page of a video list. */
    class Page {
        // Null when there is no further page; GetFeedVideos treats that as the end of the feed.
        @SerializedName("next") var next: String? = null
        @SerializedName("results") var results: List<Video>? = null
    }

    companion object {
        /**
         * Kotlin's lazy builds the service once, on the first get(), and returns the same instance
         * afterwards.
         */
        private val service: FeedVideoService by lazy {
            Retrofit.Builder()
                .baseUrl(ApiSpecsCatalog.commonAuthSpecs().environment.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(ServiceModule.provideGson()))
                .client(OkHttpClientFactory.createOkHttpClientBuilder(emptySet())
                    .addInterceptor(AuthenticatedHeaders(ApiSpecsCatalog.commonAuthSpecs().provider)).build())
                .build()
                .create(FeedVideoService::class.java)
        }

        @JvmStatic
        fun get(): FeedVideoService = service
    }
}
