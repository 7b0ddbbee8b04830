/*
 * Implements ProfileApi on top of UserProfileApi. Some methods return the raw Call for the caller
 * to execute. The others enqueue immediately with callbacks that convert API objects into domain
 * types before calling the handler. Update requests choose between a full profile update and a
 * social update based on the user's email.
 */
package app.user.profile

import app.callback.BoundResponseHandler
import app.api.callbacks.ApiCallbacks
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACProfilePicSignedUrl
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.api.domain.pojo.UserInterests
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.forSocialUpdatePayload
import com.ixdenex.android.api.domain.pojo.forUpdatePayload
import com.ixdenex.android.api.domain.pojo.response.ACBlockUserResponse
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import api.endpoints.ProfileApi
import app.network3.BaseApiResponseCallback
import retrofit2.Call

class UserProfileRepository(private val userProfileApi: UserProfileApi) :
    ProfileApi {

    class UserCallback(callback: BoundResponseHandler<User>) :
        BaseApiResponseCallback<ACUser, User>(callback) {
        /**
         * A null body yields null; otherwise ACUser.convert produces the domain User.
         */
        override fun convertBody(body: ACUser?): User? = body?.convert()
    }

    class ProfilePicUrlCallback(callback: BoundResponseHandler<UserProfilePicUploadUrl>) :
        BaseApiResponseCallback<ACProfilePicSignedUrl, UserProfilePicUploadUrl>(callback) {
        override fun convertBody(body: ACProfilePicSignedUrl?): UserProfilePicUploadUrl? =
            body?.convert()
    }

    override fun resendVerificationEmail(): Call<Void?> = userProfileApi.resendVerificationEmail()

    override fun sendUserInterests(interests: UserInterests): Call<Void?> =
        userProfileApi.updateInterests(interests)

    override fun unblockUser(username: String): Call<ACBlockUserResponse> =
        userProfileApi.unblockUser(username)

    override suspend fun getProfile(username: String?): Call<ACUser> =
        username?.let { userProfileApi.getUserByUsername(it) } ?: userProfileApi.getProfile()

    override fun getImageUploadUrl(
        mimeType: String,
        callback: BoundResponseHandler<UserProfilePicUploadUrl>
    ) = userProfileApi.getProfilePicUploadUrl(mimeType).enqueue(ProfilePicUrlCallback(callback))

    /**
     * Returns the navbar icon Call unexecuted; suspend does not run it.
     */
    override suspend fun getPlusIcon() = userProfileApi.getNavbarIcon()

    override fun getUser(username: String?, callback: BoundResponseHandler<User>) =
        username?.let { userProfileApi.getUserByUsername(it).enqueue(ApiCallbacks.userCallback(callback)) }
            ?: userProfileApi.getProfile().enqueue(ApiCallbacks.userCallback(callback))

    override fun blockUser(username: String): Call<ACBlockUserResponse> {
        val json = JsonObject()
        // Produces the body {"target_user": username}.
        json.addProperty("target_user", username)
        return userProfileApi.blockUser(json)
    }

    override fun updateUserInfo(user: MutableUser, callback: BoundResponseHandler<User>) {
        if (!user.email.isNullOrEmpty()) {
            userProfileApi.updateProfile(user.forUpdatePayload()).enqueue(UserCallback(callback))
        } else {
            userProfileApi.updateSocialProfile(user.forSocialUpdatePayload())
                .enqueue(ApiCallbacks.updateUserCallback(callback))
        }
    }

}
