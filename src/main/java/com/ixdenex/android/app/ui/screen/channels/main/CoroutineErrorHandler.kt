/*
 * Coroutine exception handler that reports any uncaught failure as a music playback error.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(private val fragment: ChannelMainFragment): CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Context and exception are ignored, so every failure looks alike.
        fragment.musicViewModel.doOnMusicPlaybackError()
    }
}
