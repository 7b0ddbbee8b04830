package com.ixdenex.android.util

import com.ixdenex.android.app.util.UserAuth

/** The app's sign-in session, read live (the older screens' name for it). */
object SessionUtils {
    @JvmStatic
    fun getSession(): SessionUtils = this

    fun isLoggedIn(): Boolean = UserAuth.isLoggedIn()

    /** The signed-in user's name, or null. */
    fun getUsername(): String? = if (isLoggedIn()) UserAuth.getUser()?.username else null
}
