/*
 * Offers favoriting by id in two forms: a plain suspending call, and a callback version whose
 * listener reports start, completion or a domain error.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.error.BaseDomainException

interface FavoriteMusicDiscoveryGateway {
    suspend fun favorite(id: String)

    fun favoriteAsync(id: String, listener: FavoriteMusicDiscoveryListener)

    interface FavoriteMusicDiscoveryListener {
        fun onStart()

        fun onComplete()

        fun onError(e: BaseDomainException)
    }
}
