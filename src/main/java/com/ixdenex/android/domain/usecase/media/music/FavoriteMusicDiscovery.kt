package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Favorites a music discovery entry, as a suspend call or with a callback: onStart, then onComplete
 * or onError once.
 */
interface FavoriteMusicDiscovery {
    suspend fun execute(id: String?)

    fun favoriteAsync(path: String?, callback: Callback)

    interface Callback {
        fun onStart()

        fun onComplete()

        fun onError(e: BaseDomainException)
    }
}
