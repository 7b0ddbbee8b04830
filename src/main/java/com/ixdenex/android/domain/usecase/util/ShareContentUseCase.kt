package com.ixdenex.android.domain.usecase.util

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Callback form of share-link creation: the link for the content in shareInfo is reported once to
 * the listener (onResult with the URL, or onError).
 */
interface ShareContentUseCase {

    fun execute(shareInfo: ShareInfo, listener: Listener)

    /**
     * What to share; the target fixes the link's path.
     */
    data class ShareInfo(val target: ShareLinkGenerator.ShareTarget)

    interface Listener {
        fun onResult(url: String)

        fun onError(e: BaseDomainException)
    }
}
