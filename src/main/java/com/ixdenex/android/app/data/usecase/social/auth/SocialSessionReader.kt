/*
 * Reads UserAuth: getAuthToken returns the user id when logged in, and an empty string when logged
 * out or when the id is null.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.app.util.UserAuth
import javax.inject.Inject

class SocialSessionReader @Inject constructor() {

    suspend fun getAuthToken(): String =
        if (UserAuth.isLoggedIn()) {
            UserAuth.getUserId().orEmpty()
        } else ""

    suspend fun isLoggedIn(): Boolean = UserAuth.isLoggedIn()
}
