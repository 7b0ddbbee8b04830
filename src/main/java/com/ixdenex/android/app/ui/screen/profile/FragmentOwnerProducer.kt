/*
 * Returns the same wrapped fragment on every call, as a no-argument function.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.fragment.app.Fragment

private class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
