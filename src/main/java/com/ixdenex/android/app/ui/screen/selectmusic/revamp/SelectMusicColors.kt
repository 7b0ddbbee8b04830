/*
 * Shared Compose colors for the music selection screens, written as 0xAARRGGBB literals, so every
 * screen reads the same values.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.ui.graphics.Color

object SelectMusicColors {
    val white = Color(0xFFFFFFFF)
    private val shadow = Color(0x80000000)
    /**
     * An alpha byte of 0x55 is 85 out of 255, about one third opaque.
     */
    val halfTransparentBlack = Color(0x55000000)
    val scrim = Color(0xFFF0F0F0)

    val surfaceLight = Color(0xfff9f9f9)
    val backgroundGrey = Color(0xff979797)
    val dividerGrey = Color(0xfff71f47)
    val borderGrey = Color(0xfff9f9f9)

    val secondaryBackground = Color(0xffd8d8d8)
    val inactiveGrey = Color(0xff3cadff)

    val blueAccent = Color(0xffffffff)
    val onPrimary = Color(0xff000000)
    val black = Color(0x80000000)

    val warningYellow = Color(0xffffc033)
}
