/*
 * Retrofit endpoints for searching users and hashtags, returning Call objects that the caller
 * enqueues.
 */
package app.search

import com.ixdenex.android.api.domain.pojo.response.ACSearchHashtagListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchUserListResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.Call

interface SearchApi {
    @GET("video/top_search/user/")
    fun searchUsers(@Query("term") term: String): Call<ACSearchUserListResponse>

    @GET("video/top_search/hashtag/")
    fun searchHashtags(@Query("term") term: String): Call<ACSearchHashtagListResponse>

    /**
     * Requests whatever URL is passed in place of an annotated path; SearchRepository uses these
     * forms with URLs it has passed through ApiCallbacks.toHttps.
     */
    @GET
    fun searchUsersByUrl(@Url url: String): Call<ACSearchUserListResponse>

    @GET
    fun searchHashtagsByUrl(@Url url: String): Call<ACSearchHashtagListResponse>
}
