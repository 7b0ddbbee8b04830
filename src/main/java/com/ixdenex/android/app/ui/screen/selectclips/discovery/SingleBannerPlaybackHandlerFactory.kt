/*
 * Creates a Handler on the calling thread's Looper, which that thread must have.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.os.Handler
import kotlin.jvm.functions.Function0

internal object SingleBannerPlaybackHandlerFactory : Function0<Handler> {
    override fun invoke(): Handler = Handler()
}
