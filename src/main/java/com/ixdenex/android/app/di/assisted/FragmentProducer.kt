/*
 * A function object that always returns the fragment it was built with.
 */
package com.ixdenex.android.app.di.assisted

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : (() -> Fragment) {
    override fun invoke(): Fragment = fragment
}
