package com.ixdenex.android.app.ui.screen.launcher

import com.ixdenex.android.app.data.util.isUserLoggedIn

/**
 * Tells whether a user is signed in (a seam for ShouldNavigateToLogin).
 */
interface IsLoggedInInterface {
    fun isLoggedIn(): Boolean
}

/** Asks the app's session (UserAuth). */
object IsLoggedInInterfaceDefault : IsLoggedInInterface {
    override fun isLoggedIn(): Boolean = isUserLoggedIn()
}
