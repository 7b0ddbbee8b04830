/*
 * Returns the fragment it was built with on every call, as a fixed source.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
