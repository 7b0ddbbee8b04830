/*
 * Supplies the five search-result pages to ViewPager2, each a DiscoverySearchResultCommonFragment
 * for one DiscoverySearchType. FragmentStateAdapter creates and restores these pages through the
 * given child fragment manager and lifecycle.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType

class SearchResultsPagerAdapter(
    childFragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(childFragmentManager, lifecycle) {
    companion object {
        /**
         * Must equal the number of tabs titled in DiscoveryMainSearchFragment, since the mediator
         * makes one tab per page.
         */
        const val NUM_OF_TABS = 5
    }

    override fun getItemCount(): Int {
        return NUM_OF_TABS
    }

    /**
     * The order TOP, HASHTAG, MUSIC, CLIP, USER matches the fragment's tab titles and analytics
     * events. ViewPager2 asks only for positions below getItemCount, so only 0 to 4 are requested.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> DiscoverySearchResultCommonFragment.newInstance(DiscoverySearchType.TOP)
        1 -> DiscoverySearchResultCommonFragment.newInstance(DiscoverySearchType.HASHTAG)
        2 -> DiscoverySearchResultCommonFragment.newInstance(DiscoverySearchType.MUSIC)
        3 -> DiscoverySearchResultCommonFragment.newInstance(DiscoverySearchType.CLIP)
        4 -> DiscoverySearchResultCommonFragment.newInstance(DiscoverySearchType.USER)
        else -> throw Exception("Invalid position $position")
    }
}
