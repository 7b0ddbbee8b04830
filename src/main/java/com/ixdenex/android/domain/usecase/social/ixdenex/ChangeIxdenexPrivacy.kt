/*
 * Adapts the callback-driven flagIxdenex call into a suspending function that returns the id and
 * privacy value handed back by the callback. The call is started inside withContext on
 * Dispatchers.IO, and the continuation is resumed from the callback methods, so the caller stays
 * suspended until the use case answers.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Runs flagIxdenex on Dispatchers.IO and suspends until a callback answers. suspendCoroutine does
 * not react to cancellation while it waits.
 */
suspend fun IxdenexFlagUseCase.executeCoroutine(ixdenexId: String, privacy: Boolean): Pair<String, Boolean> = withContext(Dispatchers.IO) {
    suspendCoroutine<Pair<String, Boolean>> { cont ->
        flagIxdenex(id = ixdenexId,
                isFlagged = privacy,
                callback = object : IxdenexFlagUseCase.FlagCallback {
                    override fun onFlagged(ixdenexId: String, privacy: Boolean) {

                    }

                    override fun onUnflagged(ixdenexId: String, privacy: Boolean) {
                        // Resumes with the callback's own ixdenexId and privacy, which shadow the
                        // outer parameters here; a second resume on the same continuation would
                        // throw IllegalStateException.
                        cont.resume(Pair(ixdenexId, privacy))
                    }

                    override fun onFlagError(
                            ixdenexId: String,
                            privacy: Boolean,
                            error: BaseDomainException
                    ) {
                        // The BaseDomainException is thrown out of executeCoroutine to the caller.
                        cont.resumeWithException(error)
                    }

                }
        )
    }
}
