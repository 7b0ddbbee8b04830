package com.ixdenex.android.app.ui.screen.editor.options.music.bottomsheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * Holds the composable lambdas used by the music tool screen.
 */
internal object MusicToolScreenComposables {
    /**
     * Red divider content shown inside animated visibility blocks of the music tool screen.
     */
    val redDividerContent: @Composable AnimatedVisibilityScope.() -> Unit = MusicToolRedDividerContent
    /**
     * Draws the same red divider as redDividerContent, but through its own lambda value.
     */
    val altRedDividerContent: @Composable AnimatedVisibilityScope.() -> Unit = MusicToolAltRedDividerContent
}
