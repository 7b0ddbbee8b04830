/*
 * Suspending wrapper over GetUserProfile.loadUserProfile that runs on Dispatchers.Default and
 * waits for the adapter to resume it.
 */
@file:JvmName("GetUserProfileKt")

package com.ixdenex.android.domain.usecase.social.user

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixdenex.android.domain.entity.social.user.User
import kotlin.coroutines.suspendCoroutine

suspend fun getUserProfile(executor: GetUserProfile, username: String? = null) = withContext(Dispatchers.Default) {
    // A null username goes straight to the executor, and the wait ends only when a callback fires.
    suspendCoroutine<User?> {
        executor.loadUserProfile(username, GetUserProfileCallbackAdapter(it))
    }
}
