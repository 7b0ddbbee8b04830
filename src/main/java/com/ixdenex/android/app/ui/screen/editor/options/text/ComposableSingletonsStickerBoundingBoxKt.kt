package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.Composable

// Shared composable lambdas of the sticker bounding box handles.
object ComposableSingletonsStickerBoundingBoxKt {
    /**
     * Each handle lambda is built once, so repeated uses pass identical references.
     */
    val moveIcon: @Composable () -> Unit = { StickerMoveIcon.Content() }

    val scaleRotateIcon: @Composable () -> Unit = { StickerRotateIcon.Content() }

    val removeIcon: @Composable () -> Unit = { StickerRemoveIcon.Content() }
}
