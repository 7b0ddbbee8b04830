/*
 * Wraps a fragment as a producer function that always returns that same fragment.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.fragment.app.Fragment

class FragmentOwnerLambda(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
