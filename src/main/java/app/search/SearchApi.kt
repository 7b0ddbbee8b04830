package app.search

import com.ixdenex.android.api.domain.pojo.response.ACSearchHashtagListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchUserListResponse
import http.GetRequest
import http.QueryParam
import http.UrlParam
import retrofit2.Call

/**
 * Term searches use fixed paths; the ByUrl variants request whatever full URL the caller passes.
 */
interface SearchApi {
    @GetRequest("video/top_search/user/")
    fun searchUsers(@QueryParam("term") term: String): Call<ACSearchUserListResponse>

    @GetRequest("video/top_search/hashtag/")
    fun searchHashtags(@QueryParam("term") term: String): Call<ACSearchHashtagListResponse>

    /**
     * The whole request URL comes from the url argument, so no path is fixed here.
     */
    @GetRequest
    fun searchUsersByUrl(@UrlParam url: String): Call<ACSearchUserListResponse>

    @GetRequest
    fun searchHashtagsByUrl(@UrlParam url: String): Call<ACSearchHashtagListResponse>
}
