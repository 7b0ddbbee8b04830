/*
 * Callback-style contract that submits a MutableUser and reports either the returned user or a
 * BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.error.BaseDomainException

interface UpdateUser {
    interface UpdateUserCallback {
        fun onStart()
        fun onSuccess(user: MutableUser)
        fun onError(e: BaseDomainException)
    }
    fun updateUser(user: MutableUser, callback: UpdateUserCallback)
}
