package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Callback form of loading a user's favourite hashtags page by page (the follow lists' suspend
 * bridge, getFavoriteHashtags, calls it for the first page).
 */
interface FavoriteHashtagsUseCase {

    interface Callback {
        fun onStart()

        /** pageToken is null on the last page. */
        fun onSuccess(hashtags: List<Hashtag>, pageToken: String?)

        fun onError(error: BaseDomainException)
    }

    fun loadHashtags(username: String, action: LoadListAction, callback: Callback)
}
