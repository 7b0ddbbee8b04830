package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Unfavorites a music discovery entry, as a suspend call or with a callback: onStart, then onComplete
 * or onError once.
 */
interface UnfavoriteMusicDiscovery {
    suspend fun execute(id: String?)

    fun unfavoriteAsync(id: String?, callback: Callback)

    interface Callback {
        fun onStart()

        fun onComplete()

        fun onError(e: BaseDomainException)
    }
}
