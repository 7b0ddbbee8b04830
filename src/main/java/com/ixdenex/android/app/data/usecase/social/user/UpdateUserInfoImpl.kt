/*
 * Starts a user update by signalling onStart, then sends the MutableUser to the profile api.
 * UpdateUserInfoCallback turns the reply into onSuccess or onError on the same callback.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import api.endpoints.ProfileApi

class UpdateUserInfoImpl(private val api: ProfileApi) : UpdateUser {
    override fun updateUser(user: MutableUser, callback: UpdateUser.UpdateUserCallback) {
        callback.onStart()
        api.updateUserInfo(user, UpdateUserInfoCallback(callback))
    }
}
