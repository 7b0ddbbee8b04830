package com.ixdenex.android.app.data.util

import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.user.User

/**
 * The signed-in user, or null when no one is logged in (or no user has been cached yet).
 */
fun getCurrentUser(): User? = if (UserAuth.isLoggedIn()) UserAuth.getUser() else null

/** The signed-in user's token, or null when no one is logged in. */
fun getUserToken(): String? = if (UserAuth.isLoggedIn()) UserAuth.getToken() else null
