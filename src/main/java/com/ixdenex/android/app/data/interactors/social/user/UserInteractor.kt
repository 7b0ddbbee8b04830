package com.ixdenex.android.app.data.interactors.social.user

import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.app.model.user.UserRepository

/** Whether someone is signed in, and whether a user is the signed-in one. */
class UserInteractor(private val repository: UserRepository) {
    fun isLoggedIn(): Boolean = repository.isLoggedIn()

    fun getUsername(): String? = repository.getUsername()

    fun isCurrentUser(user: ACUser?): Boolean = user?.username != null && user.username == repository.getUsername()
}
