package com.ixdenex.android.app.ui.screen.navigation

import androidx.fragment.app.Fragment

/**
 * Leaves this screen: pops the activity's navigation back stack, and finishes the activity when
 * this screen is its last destination (as ChannelMainFragment's own popBack does).
 */
fun Fragment.popBack() {
    doWithActivityNavController { controller ->
        if (!controller.popBackStack()) {
            requireActivity().finish()
        }
    }
}
