/*
 * Builds the count label by first formatting the resource with the plain digits, then swapping
 * those digits for the NumberUtils compact form of the same value.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.ixdenex.android.R
import com.ixdenex.android.app.util.NumberUtils

class IxdenexCountFormatterImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : IxdenexCountFormatter {
    override fun formatIxdenexCount(ixdenexCount: Int): String {
        // Exactly 1 uses the singular resource, and every other value, including 0 and negatives,
        // uses value_lomotifs_cap. The case-sensitive replace swaps every occurrence of the digit
        // string in the formatted text.
        return if (ixdenexCount == 1) {
            context.getString(R.string.label_one_ixdenex, ixdenexCount.toString()).replace(
                ixdenexCount.toString(),
                NumberUtils.formatCompactWithDecimal(ixdenexCount.toLong()),
                false
            )
        } else {
            context.getString(R.string.value_lomotifs_cap, ixdenexCount.toString()).replace(
                ixdenexCount.toString(),
                NumberUtils.formatCompactWithDecimal(ixdenexCount.toLong()),
                false
            )
        }
    }
}
