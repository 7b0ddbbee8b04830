/*
 * Carries this screen's navigation argument, focusSearch, reading it from the bundle key
 * "focus_search" and defaulting to false when the key is absent.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class DiscoveryMainSearchFragmentArgs(
    val focusSearch: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DiscoveryMainSearchFragmentArgs {
            // The bundle is given this class's loader before any values are read from it.
            bundle.classLoader = DiscoveryMainSearchFragmentArgs::class.java.classLoader
            val __focusSearch: Boolean
            __focusSearch = if (bundle.containsKey("focus_search")) {
                bundle.getBoolean("focus_search")
            } else {
                false
            }
            return DiscoveryMainSearchFragmentArgs(__focusSearch)
        }
    }
}
