package com.ixdenex.android.app.data.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.usecase.social.user.UpdateUserInfo
import api.endpoints.ProfileApi

class UpdateUserInfoImpl(private val api: ProfileApi) : UpdateUserInfo {
    /**
     * onStart comes before the request. The result arrives through UpdateUserInfoCallback.
     */
    override fun updateUser(user: MutableUser, callback: UpdateUserInfo.Callback) {
        callback.onStart()
        api.updateUserInfo(user, UpdateUserInfoCallback(callback))
    }
}
