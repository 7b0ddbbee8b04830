/*
 * Relays block results from BoundResponseHandler to a ManageBlockUser.Callback. The constructor
 * passes that callback to the base class, and each method reads it back by casting binding.
 */
package com.ixdenex.android.app.data.usecase.social.user

import app.callback.BoundResponseHandler as BaseApiCallback
import com.google.gson.JsonObject
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.user.ManageBlockUser

class BlockUserCallback(callback: ManageBlockUser.Callback) :
    BaseApiCallback<Boolean>(callback) {
    override fun onFailure(code: Int, fallbackCode: Int, metadata: JsonObject?, t: Throwable) {
        val listener = binding as ManageBlockUser.Callback
        // Only status 401 is replaced, by 521; for example code 500 with fallbackCode 7 reports 7.
        listener.onFailure(
                BaseDomainException(
                    if (code == 401) {
                        521
                    } else {
                        fallbackCode
                    }
                )
        )
    }

    override fun onSuccess(code: Int, data: Boolean?, headers: Map<String, String>) {
        // data may be null and is passed on unchanged; the status code and headers are dropped.
        val listener = binding as ManageBlockUser.Callback
        listener.onSuccess(data)
    }
}
