/*
 * Composition local for a CoroutineScope. Reading it with no provider above throws
 * IllegalStateException.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope

val LocalViewModelScope = staticCompositionLocalOf<CoroutineScope> {
    error("LocalViewModelScope not present")
}
