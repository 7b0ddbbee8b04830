/*
 * Declares a callback-based channel deletion reported through start, complete and error callbacks,
 * where the error carries a BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.error.BaseDomainException

interface DeleteChannelUseCase {

    interface DeleteChannelCallback {
        fun onStart()
        fun onComplete()
        fun onError(error: BaseDomainException)
    }

    fun deleteChannel(channelId: String, callback: DeleteChannelCallback)
}
