/*
 * Chooses a remix count label: ten or more always shows the number, while smaller counts show it
 * only when it is exact.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import android.content.Context
import com.ixdenex.android.R

class RemixCountFormatterImpl(
    private val context: Context
) : RemixCountFormatter {
    override fun formatRemixCount(count: Int, isExactCount: Boolean): String {
        // Inexact counts below ten, such as 3, show the less-than-ten label; exact 1 is singular,
        // and exact 0 uses the plural with 0.
        return when {
            (count >= 10) -> {
                context.getString(R.string.label_remixes_count, count.toString())
            }
            (isExactCount) -> {
                if (count == 1) {
                    context.getString(R.string.label_single_remix)
                } else {
                    context.getString(R.string.label_remixes_count, count.toString())
                }
            }
            else -> context.getString(R.string.label_less_than_ten_remixes)
        }
    }

    companion object
}
