/*
 * Picks an item's label, preferring its own dynamicLabel and otherwise falling back to fixed
 * string resources chosen from its flags.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

class DefaultIxdenexLabelProvider(private val context: Context) : IxdenexLabelProvider {

    override fun getLabel(info: IxdenexInfo): String? {
        // A null, empty or whitespace-only dynamicLabel falls through to the flag checks.
        return info.dynamicLabel.takeUnless { it.isNullOrBlank() }
            ?: when {
                info.isSponsored -> context.getString(R.string.label_sponsored)
                info.isLiveStream -> context.getString(R.string.label_livestream)
                info.official -> context.getString(R.string.label_official)
                info.featured -> context.getString(R.string.label_featured)
                else -> null
            }
    }
}
