/*
 * Always returns the fragment it wraps, for use as an owner producer.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.fragment.app.Fragment

class ViewModelsFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
