/*
 * Starts Facebook login by launching FacebookLoginActivity with the requested permission names and
 * keeping the caller's callback in a shared field. The activity later invokes that callback and
 * clears it when it is destroyed. loginOrThrow turns this into a suspend call: success resumes
 * with the SDK result, and cancel or error resume with an exception.
 */
package com.ixdenex.android.social.fbLogin

import android.content.Context
import android.content.Intent
import com.ixdenex.android.domain.error.SocialFeatureException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object FacebookLogin {
    /**
     * Only one pending callback is held at a time, so a second login started before the first
     * finishes replaces the first callback.
     */
    var callback: ((LoginResult) -> Unit)? = null
        private set

    fun clearCallback() {
        callback = null
    }

    fun login(context: Context, permissionType: PermissionType, callback: (LoginResult) -> Unit) {
        this.callback = callback
        val intent = Intent(context, FacebookLoginActivity::class.java)
        // The "permissions" key must match the key FacebookLoginActivity reads before it calls the
        // SDK.
        intent.putStringArrayListExtra("permissions", ArrayList(permissionType.permissions))
        context.startActivity(intent)
    }

    /**
     * Launches from the main dispatcher and suspends until the callback delivers one of the three
     * outcomes.
     */
    suspend fun loginOrThrow(context: Context, permissionType: PermissionType): com.facebook.login.LoginResult = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            login(context, permissionType) { result ->
                when (result) {
                    LoginResult.Cancel -> {
                        // A result that arrives after the coroutine was cancelled is dropped
                        // rather than resumed. A user cancel becomes OperationCancelException for
                        // the caller.
                        if (continuation.context.isActive) continuation.resumeWithException(SocialFeatureException.OperationCancelException)
                    }
                    is LoginResult.Error -> {
                        // The throwable here has already been mapped to a domain error by
                        // FacebookLoginActivity.
                        if (continuation.context.isActive) continuation.resumeWithException(result.throwable)
                    }
                    is LoginResult.Success -> {
                        if (continuation.context.isActive) continuation.resume(result.loginResult)
                    }
                }
            }
        }
    }

    /**
     * The three outcomes the activity reports back through callback.
     */
    sealed class LoginResult {
        data class Success(val loginResult: com.facebook.login.LoginResult): LoginResult()
        data class Error(val throwable: Throwable): LoginResult()
        object Cancel: LoginResult()
    }

    /**
     * Each constant lists the read permission names handed to the SDK's login call.
     */
    enum class PermissionType(val permissions: List<String>) {
        General(listOf("public_profile", "user_photos", "user_videos", "email", "user_friends")),
        Social(listOf("public_profile", "email", "user_friends")),
        MediaAccess(listOf("user_photos", "user_videos")),
        UserFriends(listOf("user_friends")),
        Instagram(listOf("profile_picture, email"))
    }
}
