/*
 * Declares the profile requests; Call methods leave execution to the caller, and handler methods
 * deliver mapped User and upload-url values.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACDynamicPlusIcon
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.api.domain.pojo.UserInterests
import com.ixdenex.android.api.domain.pojo.response.ACBlockUserResponse
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import retrofit2.Call

/**
 * The signed-in user's and other users' profiles, blocking, interests and the profile picture
 * upload url, as their use cases call them. Implemented by UserProfileRepository over the
 * UserProfileApi service.
 */
interface ProfileApi {

    /**
     * Void? body: only success or failure matters to callers.
     */
    fun resendVerificationEmail(): Call<Void?>

    fun sendUserInterests(interests: UserInterests): Call<Void?>

    fun unblockUser(username: String): Call<ACBlockUserResponse>

    /**
     * username is nullable here and in getUser; what a null selects is left to the implementation.
     */
    suspend fun getProfile(username: String?): Call<ACUser>

    fun getImageUploadUrl(mimeType: String, callback: BoundResponseHandler<UserProfilePicUploadUrl>)

    suspend fun getPlusIcon(): Call<ACDynamicPlusIcon>

    fun getUser(username: String?, callback: BoundResponseHandler<User>)

    fun blockUser(username: String): Call<ACBlockUserResponse>

    /**
     * Sends the MutableUser and hands a User back through the handler.
     */
    fun updateUserInfo(user: MutableUser, callback: BoundResponseHandler<User>)

    /**
     * fetchUser only forwards to getProfile, so an implementation that overrides getProfile
     * changes both; loadCurrentUser does the same with getUser.
     */
    suspend fun fetchUser(username: String?): Call<ACUser> = getProfile(username)

    fun loadCurrentUser(username: String?, callback: BoundResponseHandler<User>) = getUser(username, callback)
}
