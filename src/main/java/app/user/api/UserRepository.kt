/*
 * Backs user search with UserApi, returning Retrofit calls that the caller still has to execute or
 * enqueue.
 */
package app.user.api

import api.endpoints.UserSearchApi
import app.api.callbacks.ApiCallbacks
import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import retrofit2.Call

/**
 * Implementation of User Search endpoints
 */
class UserRepository(private val userApi: UserApi) : UserSearchApi {
    override suspend fun searchUsers(user: String): Call<ACUserListResponse> {
        return userApi.searchUser(user)
    }

    override suspend fun loadNext(url: String): Call<ACUserListResponse> {
        // The next-page URL passes through ApiCallbacks.toHttps before the request is built.
        return userApi.searchByUrl(ApiCallbacks.toHttps(url))
    }
}
