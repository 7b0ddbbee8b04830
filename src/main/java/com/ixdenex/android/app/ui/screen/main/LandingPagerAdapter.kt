package com.ixdenex.android.app.ui.screen.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The main landing screen's pages: the tab screen's sections (home, discovery, notifications,
 * profile), each page's fragment looked up in its container.
 */
class LandingPagerAdapter(fragmentManager: FragmentManager) : LMTabPagerAdapter(fragmentManager) {

    fun getFragment(position: Int): Fragment? =
        if (position in 0 until count) fragmentManager.findFragmentById(getFragmentId(position)) else null
}
