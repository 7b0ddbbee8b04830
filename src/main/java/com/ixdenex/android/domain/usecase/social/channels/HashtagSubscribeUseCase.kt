/*
 * Starts a hashtag subscription and reports through the onStart, onComplete and onFailure methods
 * of HashtagSubscribeCallback; onFailure carries a BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.error.BaseDomainException

interface HashtagSubscribeUseCase {

    interface HashtagSubscribeCallback {
        fun onStart()
        fun onComplete()
        fun onFailure(error: BaseDomainException)
    }

    fun subscribeHashtag(hashtag: String, callback: HashtagSubscribeCallback)

}
