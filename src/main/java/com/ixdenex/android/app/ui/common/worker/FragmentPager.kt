package com.ixdenex.android.app.ui.common.worker

/**
 * The pages a [BackstackNavigator] switches between: how many there are, which one shows, the
 * container each page's fragments go in, and the page back finally returns to, if any.
 */
interface FragmentPager {
    fun getPageCount(): Int
    fun hasDefaultPage(): Boolean
    fun getDefaultPage(): Int
    fun getCurrentPage(): Int
    fun setCurrentPage(index: Int)
    fun getContainerId(index: Int): Int
}
