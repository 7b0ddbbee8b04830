/*
 * Serves ViewPager2 pages from fragment instances that were added in order.
 */
package com.ixdenex.android.app.util

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListPagerAdapter(fm: Fragment) : FragmentStateAdapter(fm) {

    private val fragments = ArrayList<Fragment>()

    /**
     * Returns the stored instance itself, so each position's fragment must be added before the
     * pager asks for it.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItemCount(): Int = fragments.size
}
