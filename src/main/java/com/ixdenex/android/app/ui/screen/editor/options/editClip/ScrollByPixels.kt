/*
 * Scrolls the list by a pixel amount, suspending until done; negative amounts scroll backwards.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollByPixels(
    lazyListState: LazyListState,
    px: Float
) {
    lazyListState.scrollBy(px)
}
