/*
 * Receives Boolean values from a flow, logs each one, and writes it into the view model's
 * loadingMoreState.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class CommentingStateCollector(
    private val model: PostDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.e("Collected: $value")
        model.loadingMoreState.value = value
    }
}
