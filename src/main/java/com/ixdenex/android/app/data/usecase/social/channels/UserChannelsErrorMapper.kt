/*
 * Maps a failed user-channels status. A 404 gives the empty ProblemUnknownException and any other
 * code gives null, leaving callers' generic mapping, and the body is unused.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import com.ixdenex.android.domain.error.ProblemUnknownException

object UserChannelsErrorMapper : (Int, JsonObject?) -> Throwable? {

    override fun invoke(code: Int, body: JsonObject?): Throwable? {
        return when (code) {
            404 -> ProblemUnknownException.getEmpty()
            else -> null
        }
    }

}
