package com.moengage.cards.core.internal.repository.remote

import com.moengage.cards.core.internal.model.network.DeleteRequest
import com.moengage.cards.core.internal.model.network.StatsRequest
import com.moengage.cards.core.internal.model.network.SyncRequest
import com.moengage.core.internal.model.NetworkResult

/**
 * Network side of cards. Each call reports its outcome as a NetworkResult.
 */
internal interface CardsRemoteRepository {
    /**
     * Synchronizes cards with the server.
     *
     * @return Result of sync
     */
    fun syncCards(syncRequest: SyncRequest): NetworkResult

    /**
     * Syncs card statistics to the server.
     */
    fun syncStats(statsRequest: StatsRequest): NetworkResult

    fun deleteCards(deleteRequest: DeleteRequest): NetworkResult
}
