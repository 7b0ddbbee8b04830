package com.ixdenex.android.app.ui.base.component.fragment

/**
 * BaseNavViewFragment's back callback calls shouldConsumeBackPress on every press.
 */
interface BackPressPolicy {

    /**
     * Returns `true` if this [androidx.fragment.app.Fragment] consumes the back press itself,
     * `false` to let the navigation controller handle it.
     */
    fun shouldConsumeBackPress(): Boolean = false
}
