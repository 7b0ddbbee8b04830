/*
 * Styles a Material Chip as a removable tag: both constructors show the close icon and apply the
 * same background, stroke and close-icon resources to the chip's drawable.
 */
package com.ixdenex.android.app.ui.common.widgets.chip

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.ixdenex.android.R

class TagBubbleChip : Chip {
    constructor(context: Context) : super(context) {
        isCloseIconVisible = true
        (chipDrawable as ChipDrawable).apply {
            setChipBackgroundColorResource(R.color.ixdenex_bg_color_light)
            setChipStrokeColorResource(R.color.dusty_gray)
            setChipStrokeWidthResource(R.dimen.size_1dp)
            setCloseIconResource(R.drawable.ic_icon_control_close_white)
            // This tint recolors the white close icon set just above, so it appears dusty gray.
            setCloseIconTintResource(R.color.dusty_gray)
            setCloseIconSizeResource(R.dimen.size_12dp)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Runs after super has applied attrs and defStyle, so these values replace any chip
        // background, stroke or close-icon styling given in XML.
        isCloseIconVisible = true
        (chipDrawable as ChipDrawable).apply {
            setChipBackgroundColorResource(R.color.ixdenex_bg_color_light)
            setChipStrokeColorResource(R.color.dusty_gray)
            setChipStrokeWidthResource(R.dimen.size_1dp)
            setCloseIconResource(R.drawable.ic_icon_control_close_white)
            setCloseIconTintResource(R.color.dusty_gray)
            setCloseIconSizeResource(R.dimen.size_12dp)
        }
    }
}
