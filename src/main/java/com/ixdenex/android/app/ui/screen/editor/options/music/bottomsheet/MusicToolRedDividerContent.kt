package com.ixdenex.android.app.ui.screen.editor.options.music.bottomsheet

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

/**
 * Renders a red divider for the music tool screen.
 */
internal val MusicToolRedDividerContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Divider(
        color = colorResource(com.ixdenex.android.R.color.ixdenex_red),
    )
}
