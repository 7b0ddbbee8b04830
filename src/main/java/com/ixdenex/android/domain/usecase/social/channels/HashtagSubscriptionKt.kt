/*
 * Turns two callback-based calls into suspending functions by using suspendCoroutine: subscribing
 * to a hashtag through HashtagSubscribeUseCase, and unsubscribing through
 * DeleteChannelUseCase.deleteChannel. Each function suspends until its callback reports
 * completion, which resumes with Unit, or reports an error, which is rethrown to the caller as the
 * BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun HashtagSubscribeUseCase.awaitSubscribeHashtag(hashtag: String) {
    // onStart is ignored, so the coroutine resumes only on onComplete or onFailure;
    // suspendCoroutine throws IllegalStateException if the callback resumes it more than once.
    return suspendCoroutine {
        subscribeHashtag(hashtag, object : HashtagSubscribeUseCase.HashtagSubscribeCallback {
            override fun onStart() {
            }

            override fun onFailure(error: BaseDomainException) {
                it.resumeWithException(error)
            }

            override fun onComplete() {
                it.resume(Unit)
            }
        })
    }
}

/**
 * The hashtag goes in as the first argument of deleteChannel, so unsubscribing runs through
 * DeleteChannelUseCase rather than HashtagSubscribeUseCase.
 */
suspend fun DeleteChannelUseCase.awaitUnsubscribeHashtag(hashtag: String) {
    return suspendCoroutine {
        deleteChannel(hashtag, object : DeleteChannelUseCase.DeleteChannelCallback {
            override fun onStart() {}

            override fun onComplete() {
                it.resume(Unit)
            }

            override fun onError(error: BaseDomainException) {
                it.resumeWithException(error)
            }
        })
    }
}
