/*
 * Hands back the fragment it was built with each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.fragment.app.Fragment

internal class RevampExportIxdenexFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
