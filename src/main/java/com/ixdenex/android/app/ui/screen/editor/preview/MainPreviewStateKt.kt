/*
 * Creates one MainPreviewState per call site and keeps that same instance across recompositions.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberMainPreviewState(): MainPreviewState {
    return remember { MainPreviewState() }
}
