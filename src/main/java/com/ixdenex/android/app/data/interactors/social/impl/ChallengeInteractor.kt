/*
 * Fetches the current challenge with one blocking API call.
 */
package com.ixdenex.android.app.data.interactors.social.impl

import com.ixdenex.android.api.domain.ChallengeApi
import com.ixdenex.android.api.domain.pojo.ACChallengeInfo
import com.ixdenex.android.db.domain.VoteDatabase
import java.io.IOException

/** Loads the current challenge. Blocking: run it through the UseCaseExecutor. */
class ChallengeInteractor(
    private val context: WeakContextProvider,
    private val api: ChallengeApi,
    private val votes: VoteDatabase
) {
    fun loadChallenge(): ACChallengeInfo {
        // A network failure comes out of execute as an IOException.
        val response = api.getChallenge().execute()
        // An unsuccessful response, whose body Retrofit leaves null, or an empty one throws
        // IOException naming the code, e.g. "challenge load failed: 404".
        return response.body() ?: throw IOException("challenge load failed: ${response.code()}")
    }
}
