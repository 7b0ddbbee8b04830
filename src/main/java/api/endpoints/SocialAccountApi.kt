/*
 * Declares how external social accounts are linked, unlinked and used to log in, and how users are
 * found through them. The suspend methods still return a Retrofit Call that the calling coroutine
 * must then execute. linkSocialAccount and the fetch and disconnect methods return nothing and
 * deliver their result through a handler.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACFacebookAccessToken
import com.ixdenex.android.api.domain.pojo.EmailListData
import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import retrofit2.Call

interface SocialAccountApi {
    /**
     * listSocialUsers, findUsersByEmail and listSuggestedUsers return ACUserListResponse, as does
     * the url-taking loadSocialUsersPage.
     */
    suspend fun listSocialUsers(url: String): Call<ACUserListResponse>

    suspend fun findUsersByEmail(emailListData: EmailListData): Call<ACUserListResponse>

    suspend fun loadSocialUsersPage(url: String): Call<ACUserListResponse>

    suspend fun listSuggestedUsers(): Call<ACUserListResponse>

    fun linkSocialAccount(
        user: SocialAccountUser,
        handler: BoundResponseHandler<Void>
    )

    suspend fun unlinkSocialAccount(user: SocialAccountUser): Call<Void>

    suspend fun getFacebookAccessToken(): Call<ACFacebookAccessToken>

    fun fetchSocialAccountStatus(
        socialType: String,
        handler: BoundResponseHandler<String>
    )

    fun fetchSocialAuthUrl(
        user: SocialAccountUser,
        handler: BoundResponseHandler<String>
    )

    fun fetchAccessTokenUrl(
        handler: BoundResponseHandler<String>
    )

    /**
     * Answers with an ACAuthKey, the same type that login and register in AuthApi return.
     */
    suspend fun loginWithSocialAccount(user: SocialAccountUser): Call<ACAuthKey>

    fun fetchSocialAccessToken(
        handler: BoundResponseHandler<SocialAccessToken>
    )

    fun fetchSocialLoginUrl(handler: BoundResponseHandler<String>)

    fun disconnectSocialAccount(path: String, handler: BoundResponseHandler<Unit>)
}
