/*
 * Always returns the fragment given at construction, for use wherever a () -> Fragment is
 * expected.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
