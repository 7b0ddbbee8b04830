/*
 * Supplies the two pages of the hashtag list pager, a top fragment and a recent fragment, each
 * handed the same hashtag name. Only the visible page is resumed.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixdenex.android.app.ui.screen.discovery.hashtags.recent.HashtagInfoRecentFragment
import com.ixdenex.android.app.ui.screen.discovery.hashtags.top.HashtagInfoTopFragment
import com.ixdenex.android.app.util.BundleBuilder

class HashtagListPagerAdapter(
    fragmentManager: FragmentManager,
    private val hashtagName: String?,
    private val titles: List<String>
) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * titles is indexed by position, so it needs at least two entries or this call throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Position 0 builds the top fragment and position 1 the recent one, and both get hashtagName,
     * possibly null, under "hashtag_name".
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HashtagInfoTopFragment().apply {
                arguments = BundleBuilder().putString("hashtag_name", hashtagName).bundle
            }
            1 -> HashtagInfoRecentFragment().apply {
                arguments = BundleBuilder().putString("hashtag_name", hashtagName).bundle
            }
            else -> throw Exception("Invalid position :$position")
        }
    }

    /**
     * This count must match the two branches in getItem.
     */
    override fun getCount(): Int {
        return 2
    }
}
