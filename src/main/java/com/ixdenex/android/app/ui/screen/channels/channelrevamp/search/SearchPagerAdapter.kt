/*
 * Feeds a ViewPager2 two search pages: TopChannelSearchFragment at position 0 and
 * MyChannelSearchFragment at position 1. getTitle supplies the tab label for a position, so titles
 * and createFragment must keep the same order.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel.MyChannelSearchFragment
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top.TopChannelSearchFragment

class SearchPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Each tab's fragment is listed here for the tab count, and createFragment builds a fresh
     * instance for the position.
     */
    private val fragments = listOf<Fragment>(TopChannelSearchFragment(), MyChannelSearchFragment())
    /**
     * Labels are read once from the host fragment's resources when the adapter is built.
     */
    private val titles = listOf(
        fragment.resources.getString(R.string.label_fragment_tab_top),
        fragment.resources.getString(R.string.label_my_channel)
    )

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int): Fragment = when (position) {
        // Any position other than 0 yields MyChannelSearchFragment, even one past the count.
        0 -> TopChannelSearchFragment()
        else -> MyChannelSearchFragment()
    }

    /**
     * Throws for a position outside 0 and 1.
     */
    fun getTitle(position: Int) = titles[position]
}
