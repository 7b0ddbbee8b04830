/*
 * Returns the Fragment passed to the constructor on every call, as a no-argument function.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.fragment.app.Fragment

class FragmentProducer(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
