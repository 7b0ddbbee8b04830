/*
 * Turns the post API's callback for an edited post into a coroutine result. Success resumes with
 * the returned post, and failure resumes with a BaseDomainException built from the error code and
 * cause.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class EditPostCallback(private val continuation: Continuation<ChannelPost>) :
    BoundResponseHandler<ChannelPost>() {
    override fun onFailure(code: Int, errorCode: Int, error: JsonObject?, t: Throwable) {
        continuation.resumeWithException(BaseDomainException(errorCode, t))
    }

    override fun onSuccess(code: Int, response: ChannelPost?, headers: Map<String, String>) {
        // A null response throws NullPointerException here rather than resuming.
        continuation.resume(response!!)
    }
}
