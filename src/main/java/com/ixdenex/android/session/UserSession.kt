package com.ixdenex.android.session

import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.model.IxdenexUser
import logging.Logger

/**
 * The session of the signed-in user as the screens ask for it. The user itself is held in one place
 * only, [UserAuth]; this object reads and writes through it and keeps the session's own flags.
 */
object UserSession {

    /** When the last login of this process happened (System.currentTimeMillis), 0 before any. */
    @JvmStatic
    var lastLoginTime: Long = 0L
        private set

    @JvmStatic
    fun isLoggedIn(): Boolean = UserAuth.isLoggedIn()

    @JvmStatic
    fun getUser(): IxdenexUser? = if (UserAuth.isLoggedIn()) UserAuth.getIxdenexUser() else null

    @JvmStatic
    fun getCurrentUser(): IxdenexUser? = getUser()

    @JvmStatic
    fun setUser(user: User?) {
        UserAuth.setUser(user)
    }

    /** Applies the edited profile fields to the signed-in user. */
    @JvmStatic
    fun update(user: MutableUser) {
        val current = UserAuth.getUser() ?: return
        UserAuth.setUser(
            current.copy(
                name = user.name,
                email = user.email,
                imageUrl = user.image ?: current.imageUrl,
                gender = user.gender,
                username = user.username ?: current.username,
                caption = user.caption,
                birthday = user.birthday,
                country = user.country,
                state = user.state,
                city = user.city,
                latitude = user.latitude,
                longitude = user.longitude,
                isEmailVerified = user.isEmailVerified ?: current.isEmailVerified,
                categories = user.categories,
                bioLink = user.bioLink,
                likedTabPrivacy = user.likedTabPrivacy
            )
        )
    }

    @JvmStatic
    fun logLogin() {
        lastLoginTime = System.currentTimeMillis()
        Logger.i(this, "login at $lastLoginTime")
    }

    /** The share screen of this session keeps its back button: nothing in the session hides it. */
    @JvmStatic
    fun shouldHideBackButton(): Boolean = false

    /** The older editor keeps its own export: the session turns on no newer export flow. */
    @JvmStatic
    fun isNewExportFlowEnabled(): Boolean = false
}
