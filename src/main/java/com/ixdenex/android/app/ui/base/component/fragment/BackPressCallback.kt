/*
 * Installs a back callback on the activity dispatcher that lives as long as the given lifecycle
 * owner. A true answer from consumeBackPress ends handling; otherwise the nav back stack is
 * popped, and the host activity takes over when nothing pops or popping throws.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

/**
 * Registers a back-press callback tied to [viewLifecycleOwner].
 */
fun FragmentActivity.registerBackPressCallback(
    hostActivity: Activity?,
    viewLifecycleOwner: LifecycleOwner,
    navController: NavController,
    consumeBackPress: () -> Boolean
) {
    onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!consumeBackPress()) {
                // Disabled first so the host's onBackPressed cannot route the press back here; it
                // stays disabled afterwards.
                isEnabled = false
                try {
                    if (navController.popBackStack()) {
                        return
                    }
                    // The controller could not go back; let the host activity handle the press.
                    hostActivity?.onBackPressed()
                } catch (throwable: Throwable) {
                    hostActivity?.onBackPressed()
                }
            }
        }
    })
}
