// Stand-in for material compose-theme-adapter's MdcTheme (com.google.android.material:compose-theme-adapter is not served).
package com.google.android.material.composethemeadapter

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Wraps [content] in a MaterialTheme whose colours are read from the View theme of [context]
 * (colorPrimary, colorPrimaryDark, colorAccent, android:colorBackground); a colour the theme does
 * not set keeps MaterialTheme's default. Typography and shapes stay MaterialTheme's defaults.
 */
@Composable
fun MdcTheme(
    context: Context = LocalContext.current,
    readColors: Boolean = true,
    readTypography: Boolean = true,
    readShapes: Boolean = true,
    setTextColors: Boolean = false,
    setDefaultFontFamily: Boolean = false,
    content: @Composable () -> Unit
) {
    val colors = remember(context.theme, readColors) {
        val defaults = lightColors()
        if (!readColors) return@remember defaults
        fun themeColor(attr: String, pkg: String?, fallback: Color): Color {
            val id = context.resources.getIdentifier(attr, "attr", pkg ?: context.packageName)
            if (id == 0) return fallback
            val a = context.obtainStyledAttributes(intArrayOf(id))
            return try {
                if (a.hasValue(0)) Color(a.getColor(0, 0)) else fallback
            } finally {
                a.recycle()
            }
        }
        defaults.copy(
            primary = themeColor("colorPrimary", null, defaults.primary),
            primaryVariant = themeColor("colorPrimaryDark", null, defaults.primaryVariant),
            secondary = themeColor("colorAccent", null, defaults.secondary),
            background = themeColor("colorBackground", "android", defaults.background)
        )
    }
    MaterialTheme(colors = colors, content = content)
}
