/*
 * Each call creates a new Handler bound to the calling thread's Looper.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.os.Handler

internal object SingleBannerPlaybackHandlerInitializer : () -> Handler {
    override fun invoke(): Handler = Handler()
}
