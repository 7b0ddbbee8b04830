/*
 * Wraps the duration option content in MdcTheme, carrying the Material Components view theme,
 * including its font family, into Compose.
 */
package com.ixdenex.android.app.ui.screen.editor.options.duration

import androidx.compose.runtime.Composable

import com.google.android.material.composethemeadapter.MdcTheme

@Composable
fun DurationOptionThemeContent(fragment: DurationOptionFragment) {
    MdcTheme(setDefaultFontFamily = true) {
        DurationOptionContent(fragment = fragment)
    }
}
