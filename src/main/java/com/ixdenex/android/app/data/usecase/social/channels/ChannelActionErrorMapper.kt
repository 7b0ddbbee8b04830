package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.l_2
import com.ixdenex.android.domain.error.NotFoundException

/**
 * Only 404 is mapped, to NotFoundException.Video. Null for other codes leaves mapping to the
 * caller.
 */
object ChannelActionErrorMapper : (Int, l_2?) -> Throwable? {

    override fun invoke(code: Int, body: l_2?): Throwable? {
        return when (code) {
            404 -> NotFoundException.Video
            else -> null
        }
    }

}
