/*
 * Maps a failed channel-action status to a domain error. A 404 gives NotFoundException.Video, any
 * other code gives null so callers fall back, and the body is ignored.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import com.ixdenex.android.domain.error.NotFoundException

object ChannelActionErrorMapper : (Int, JsonObject?) -> Throwable? {

    override fun invoke(code: Int, body: JsonObject?): Throwable? {
        return when (code) {
            404 -> NotFoundException.Video
            else -> null
        }
    }

}
