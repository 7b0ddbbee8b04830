/*
 * Registered under the CoroutineExceptionHandler key so it can join a coroutine context. It
 * reports every uncaught exception to the view model as a UI error state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ViewModelExceptionHandler(private val model: MusicDiscoveryViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.applyUiState(CoroutineThrowableProvider(exception))
    }
}
