package com.ixdenex.android.app.ui.screen.snoop.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixdenex.android.app.ui.screen.snoop.recent.SnoopMainNewEntryFragment
import com.ixdenex.android.app.ui.screen.snoop.top.SnoopMainTopEntryFragment
import com.ixdenex.android.app.ui.screen.snoop.trend.SnoopMainTrendingEntryFragment

/** The challenge screen's three entry tabs, in the tab strip's order: new, trending, top. */
class SnoopPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages: List<Fragment> = listOf(
        SnoopMainNewEntryFragment.newInstance(),
        SnoopMainTrendingEntryFragment.newInstance(),
        SnoopMainTopEntryFragment.newInstance()
    )

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    /** The id the page's fragment is shown under. */
    fun getFragmentId(position: Int): Int = pages[position].id
}
