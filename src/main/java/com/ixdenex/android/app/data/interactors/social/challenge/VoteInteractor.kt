package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.VoteService
import com.ixdenex.android.api.domain.pojo.ACVoteBallot
import com.ixdenex.android.api.domain.pojo.ACVoteReceipt
import com.ixdenex.android.db.domain.VoteDatabase
import java.io.IOException

/**
 * Sends a vote. Blocking: run it through the UseCaseExecutor. A balance too low for the vote is an
 * [InsufficientFundsException] (the server answers 402).
 */
class VoteInteractor(private val service: VoteService, private val database: VoteDatabase) {
    fun vote(challengeId: String, entryId: String, amount: Long): ACVoteReceipt {
        val response = service.vote(challengeId, ACVoteBallot(entryId, amount, 0)).execute()
        if (response.code() == 402) throw InsufficientFundsException()
        return response.body() ?: throw IOException("vote failed: ${response.code()}")
    }

    class InsufficientFundsException : Exception("insufficient kash")
}
