package com.ixdenex.android.app.ui.base.component.fragment

/**
 * A page of the older music picker's tab host: whether it takes part in searching, what it does
 * with the host's search keyword and page changes, and whether it takes the back button. Every
 * member has a default, so a page overrides only what it uses.
 */
interface FragmentSearchCallbacks {

    val isBackPressEnabled: Boolean get() = false

    fun isSearchable(): Boolean = false

    fun onKeywordChanged(keyword: String) {}

    fun onPageSelected(reuseKeyword: Boolean) {}
}
