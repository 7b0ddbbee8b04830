/*
 * Offers unfavoriting by id in two forms: a plain suspending call, and a callback version whose
 * listener reports start, completion or a domain error.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.error.BaseDomainException

interface UnfavoriteMusicDiscoveryGateway {
    suspend fun unfavorite(id: String)

    fun unfavoriteAsync(id: String, listener: UnfavoriteMusicDiscoveryListener)

    interface UnfavoriteMusicDiscoveryListener {
        fun onStart()

        fun onComplete()

        fun onError(e: BaseDomainException)
    }
}
