/*
 * Lists the editor's three frame sizes, tying each label and icon to a domain aspect ratio and its
 * width-to-height ratio.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.size

import androidx.annotation.DrawableRes
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.media.Media

enum class Size(
    val string: String,
    @DrawableRes val imageRes: Int,
    val aspectRatio: Media.AspectRatio,
    val ratioString: String,
    val ratio: Float,
    val matchHeight: Boolean
) {
    /**
     * Only Portrait sets matchHeight; its ratio is 9 / 16 = 0.5625.
     */
    Portrait("9 : 16", R.drawable.ic_size_portrait, Media.AspectRatio.PORTRAIT, "9:16", (9f / 16 ), true),
    Landscape("16 : 9", R.drawable.ic_size_landscape, Media.AspectRatio.LANDSCAPE, "16:9", (16f / 9), false),
    Square("1 : 1", R.drawable.ic_size_square, Media.AspectRatio.SQUARE, "1:1", 1f, false),
}
