package com.ixdenex.android.app.model.user

import com.ixdenex.android.util.SessionUtils

/** The signed-in user of the older screens, from the app's session. */
class UserRepository(private val session: SessionUtils) {
    fun isLoggedIn(): Boolean = session.isLoggedIn()

    fun getUsername(): String? = session.getUsername()
}
