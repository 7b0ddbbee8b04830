/*
 * Wraps a fixed fragment as a no-argument function that returns it on each call.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
