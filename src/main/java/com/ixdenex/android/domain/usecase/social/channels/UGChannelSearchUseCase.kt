/*
 * Declares a callback-based channel search by keyword and LoadListAction. Every callback carries
 * the keyword, and success also delivers the matching UGChannel list and a nullable next string.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Use case to manage channel searches
 */
interface UGChannelSearchUseCase {

    interface ChannelSearchCallback {

        fun onStart(keyword: String)

        fun onSuccess(keyword: String, channels: List<UGChannel>, next: String?)

        fun onError(keyword: String, error: BaseDomainException)
    }

    fun searchChannels(keyword: String, action: LoadListAction, callback: ChannelSearchCallback)
}
