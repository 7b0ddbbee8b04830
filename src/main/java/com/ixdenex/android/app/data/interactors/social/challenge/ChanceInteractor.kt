package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.VoteService
import java.io.IOException

/** An entry's chance for a number of votes. Blocking: run it through the UseCaseExecutor. */
class ChanceInteractor(private val service: VoteService) {
    fun loadChance(entryId: String, amount: Long): Long {
        val response = service.getChance(entryId, amount).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IOException("chance load failed: ${response.code()}")
        return body.get("chance")?.asLong ?: 0L
    }
}
