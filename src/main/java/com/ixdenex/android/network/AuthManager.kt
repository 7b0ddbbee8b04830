package com.ixdenex.android.network

import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.model.IxdenexUser

/** The signed-in user of the older screens: the session that [UserAuth] keeps. */
object AuthManager {
    @JvmStatic
    fun isLoggedIn(): Boolean = UserAuth.isLoggedIn()

    @JvmStatic
    fun getCurrentUser(): IxdenexUser? = UserAuth.getIxdenexUser()

    @JvmStatic
    fun setCurrentUser(user: IxdenexUser?) = UserAuth.setIxdenexUser(user)
}
