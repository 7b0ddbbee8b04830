/*
 * Wraps scrubbing as a () -> Unit so it can be passed as a plain callback. Each call launches
 * scrubToCursor in the given scope, passing it the list state, manager, multiplier and cursor
 * states.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

class ScrubStartAction(
    private val scope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val editClipManager: EditClipUiStateManager,
    private val pxToTimeMultiplier: MutableState<Float>,
    private val currentCursorPositionMs: MutableState<Long>,
) : () -> Unit {
    fun startScrubbing() {
        Logger.e("Scrubbing")
        // Each call starts a separate coroutine, and nothing here cancels an earlier one.
        scope.launch {
            scrubToCursor(
                lazyListState,
                editClipManager,
                pxToTimeMultiplier,
                currentCursorPositionMs,
            )
        }
    }

    override fun invoke() {
        startScrubbing()
    }
}
