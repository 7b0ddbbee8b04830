/*
 * Formats follower counts by widening the Int to Long, compacting it with NumberUtils, and
 * inserting that text into the value_followers string resource.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.util.NumberUtils

class FollowerCountFormatterImpl(
    private val context: Context
) : FollowerCountFormatter {
    override fun formatFollowerCount(followerCount: Int): String {
        return context.getString(
            R.string.value_followers,
            NumberUtils.formatCompactWithDecimal(followerCount.toLong())
        )
    }
}
