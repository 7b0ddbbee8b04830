package com.ixdenex.android.platform.ui.pager.backstack

import androidx.fragment.app.Fragment

/**
 * The tabs a [BackstackNavigator] switches between: how many, which shows, the container the
 * screens opened over them go in, and each tab's fragment.
 */
interface FragmentPagerSource {
    fun count(): Int
    fun currentIndex(): Int
    fun containerId(): Int
    fun getFragment(position: Int): Fragment?
}
