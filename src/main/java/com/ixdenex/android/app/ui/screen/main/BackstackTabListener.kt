package com.ixdenex.android.app.ui.screen.main

import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.platform.ui.pager.backstack.BackstackNavigator

/**
 * Hands the tab bar's selections to the backstack navigator. Subclasses hear of a change with
 * the newly selected tab and the tab it left ([onTabUnselected] with the old index), before the
 * navigator switches.
 */
open class BackstackTabListener(private val navigator: BackstackNavigator) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        onTabUnselected(tab, navigator.currentTab())
        navigator.selectTab(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        navigator.selectTab(tab.position)
    }

    open fun onTabUnselected(tab: TabLayout.Tab, oldIndex: Int) {
    }
}
