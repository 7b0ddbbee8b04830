/*
 * Supplies the app bar colour on demand, always returning SelectMusicColors.white.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.ui.graphics.Color

@Suppress("TOP_LEVEL_ORDER")
private object BaseAppBarColor : (() -> Color) {

    override fun invoke(): Color = SelectMusicColors.white
}
