package com.moengage.cards.core.internal.repository.remote

import requests.DeleteRequest
import requests.StatsRequest
import requests.SyncRequest
import sdk.NetworkResult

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
