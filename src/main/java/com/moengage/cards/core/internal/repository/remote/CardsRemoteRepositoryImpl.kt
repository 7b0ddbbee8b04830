/*
 * Implements the remote repository by pairing each ApiManager call with the matching
 * ResponseParser method. The request goes out through ApiManager, and the RestResponse it returns
 * is converted into a NetworkResult. ApiManager reports its own exceptions as failure responses,
 * so failures reach callers as ResultFailure and not as thrown exceptions.
 */
package com.moengage.cards.core.internal.repository.remote

import com.moengage.cards.core.internal.model.network.DeleteRequest
import com.moengage.cards.core.internal.model.network.StatsRequest
import com.moengage.cards.core.internal.model.network.SyncRequest
import com.moengage.core.internal.model.NetworkResult
import com.moengage.core.internal.model.SdkInstance

/**
 * Implementation of [CardsRemoteRepository] interface. This manages all the request and response.
 */
internal class CardsRemoteRepositoryImpl(
    private val apiManager: ApiManager,
    private val sdkInstance: SdkInstance
) : CardsRemoteRepository {

    /**
     * One parser, built from the SDK logger, serves all three calls and keeps no per-call state.
     */
    private val responseParser = ResponseParser(sdkInstance.logger)

    override fun syncCards(syncRequest: SyncRequest): NetworkResult {
        val networkResponse = apiManager.syncCards(syncRequest)
        return responseParser.parseSyncResponse(networkResponse)
    }

    override fun syncStats(statsRequest: StatsRequest): NetworkResult {
        val networkResponse = apiManager.syncStats(statsRequest)
        return responseParser.parseStatsResponse(networkResponse)
    }

    override fun deleteCards(deleteRequest: DeleteRequest): NetworkResult {
        val networkResponse = apiManager.deleteCards(deleteRequest)
        return responseParser.parseDeleteResponse(networkResponse)
    }
}
