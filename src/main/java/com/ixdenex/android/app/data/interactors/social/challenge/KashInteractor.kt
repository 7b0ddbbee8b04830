/*
 * Reads the balance with one blocking request per call.
 */
package com.ixdenex.android.app.data.interactors.social.challenge

import com.ixdenex.android.api.domain.KashService
import com.ixdenex.android.db.domain.VoteDatabase
import java.io.IOException

/** The user's kash balance. Blocking: run it through the UseCaseExecutor. */
class KashInteractor(private val service: KashService, private val database: VoteDatabase) {
    fun loadBalance(): Long {
        val response = service.getBalance().execute()
        val body = response.body()
        // A failed status or empty body throws IOException with the code, e.g. "kash load failed:
        // 500".
        if (!response.isSuccessful || body == null) throw IOException("kash load failed: ${response.code()}")
        // A body without a "kash" field gives 0.
        return body.get("kash")?.asLong ?: 0L
    }
}
