/*
 * Feeds a ViewPager2 from a list of fragments, filled at construction and later replaceable
 * wholesale through setFragments.
 */
package com.ixdenex.android.app.ui.screen.template.templatebase

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TemplatePagerAdapter(
    fragment: Fragment,
    fragments: List<Pair<String, Fragment>>
) : FragmentStateAdapter(fragment) {
    private val fragmentList: ArrayList<Fragment> = ArrayList()

    init {
        fragmentList.clear()
        // Only the fragment of each pair is kept and its label is dropped, so page order follows
        // input order.
        fragmentList.addAll(fragments.map { it.second })
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    fun setFragments(fragments: List<Fragment>) {
        fragmentList.clear()
        fragmentList.addAll(fragments)
    }

    override fun getItemCount(): Int = fragmentList.size
}
