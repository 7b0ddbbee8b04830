/*
 * Declares a callback-based hashtag search by keyword and LoadListAction. Every callback receives
 * the keyword, so a listener can tell which search a result belongs to. On success it also gets
 * the hashtags and a nullable next string.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Use case to manage hashtag search
 */
interface HashtagSearchUseCase {

    interface HashtagListCallback {

        fun onStart(keyword: String)

        fun onSuccess(keyword: String, hashtags: List<Hashtag>, next: String?)

        fun onError(keyword: String, error: BaseDomainException)
    }

    fun searchHashtags(keyword: String, action: LoadListAction, callback: HashtagListCallback)
}
