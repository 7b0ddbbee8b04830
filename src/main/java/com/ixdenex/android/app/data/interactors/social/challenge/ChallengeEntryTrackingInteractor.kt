package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.ChallengeEntryService
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.model.network.client.mapper.NetworkMapper

/**
 * Counts a view of a challenge entry (the server counts each fetch of the entry) and hands back
 * the entry with its new counts. Blocking: run it through the UseCaseExecutor.
 */
class ChallengeEntryTrackingInteractor(private val service: ChallengeEntryService) {
    fun trackView(entryId: String): ACIxdenexInfo = NetworkMapper().map(service.getEntry(entryId))
}
