/*
 * Picks the label for an ad slot in a feed. Featured feeds get a fixed string resource, and any
 * other feed type gets the caller's default, which may be null.
 */
package com.ixdenex.android.component.ads

import android.content.Context

import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.feed.FeedType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class FeedAdLabelResolver @Inject constructor(@ApplicationContext private val context: Context) {
    fun resolveFeedLabel(feedType: FeedType, defaultValue: String?): String? {
        return if (feedType == FeedType.FEATURED) {
            context.getString(R.string.gadapid)
        } else defaultValue
    }
}
