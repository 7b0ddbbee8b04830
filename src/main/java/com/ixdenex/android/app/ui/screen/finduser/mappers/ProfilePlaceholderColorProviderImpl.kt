/*
 * Cycles through a fixed palette of seven placeholder colors by index.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import android.content.Context
import androidx.core.content.ContextCompat
import com.ixdenex.android.R

class ProfilePlaceholderColorProviderImpl(val context: Context) : PlaceholderColorProvider {

    /**
     * Resolved on first get, so each color is read from the Context once.
     */
    private val placeholderColors: List<Int> by lazy {
        listOf(
            R.color.ixdenex_placeholder_color_1,
            R.color.ixdenex_placeholder_color_2,
            R.color.ixdenex_placeholder_color_3,
            R.color.ixdenex_placeholder_color_4,
            R.color.ixdenex_placeholder_color_5,
            R.color.ixdenex_placeholder_color_6,
            R.color.ixdenex_placeholder_color_7
        ).map { ContextCompat.getColor(context, it) }
    }

    /**
     * 9 % 7 = 2 picks the third color; negative indexes throw.
     */
    override fun get(index: Int): Int {
        return placeholderColors[index % placeholderColors.size]
    }
}
