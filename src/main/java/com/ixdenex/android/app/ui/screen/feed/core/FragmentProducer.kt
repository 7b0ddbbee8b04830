/*
 * Producer that always returns the fragment it was built with.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.fragment.app.Fragment

class FragmentProducer(val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
