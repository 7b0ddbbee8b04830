package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.ChallengeEntryService
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.model.network.client.mapper.NetworkMapper

/** A challenge entry (fetching it counts a view) and its deletion by its author. Blocking: run it through the UseCaseExecutor. */
class ChallengeEntryInteractor(private val service: ChallengeEntryService, private val mapper: NetworkMapper) {
    fun loadEntry(entryId: String): ACIxdenexInfo = mapper.map(service.getEntry(entryId))

    fun deleteEntry(entry: ACIxdenexInfo) {
        mapper.map(service.deleteEntry(entry.id.orEmpty()))
    }
}
