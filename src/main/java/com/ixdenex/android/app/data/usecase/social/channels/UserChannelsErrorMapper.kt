package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.l_2
import com.ixdenex.android.domain.error.ProblemUnknownException

/**
 * Only 404 is mapped, to EMPTY. Null for other codes leaves mapping to the caller.
 */
object UserChannelsErrorMapper : (Int, l_2?) -> Throwable? {

    override fun invoke(code: Int, body: l_2?): Throwable? {
        return when (code) {
            404 -> ProblemUnknownException.EMPTY
            else -> null
        }
    }

}
