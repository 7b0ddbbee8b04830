/*
 * Holds one palette entry: an ARGB background color, the text color paired with it, and its label
 * string resource.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

data class ColorOption(
    val backgroundColor: Long,
    val textColor: Long,
    val labelResId: Int,
) {
    override fun toString(): String =
        "ColorHolder(value=$backgroundColor, textColor=$textColor, name=$labelResId)"
}
