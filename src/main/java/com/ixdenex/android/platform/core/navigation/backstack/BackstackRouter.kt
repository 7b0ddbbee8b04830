package com.ixdenex.android.platform.core.navigation.backstack

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Opens screens over the tab pages of a main screen, on a back stack of their own.
 */
interface BackstackRouter {
    /** Shows a new [screen] with [arguments] over the current page. */
    fun open(screen: Class<out Fragment>, arguments: Bundle? = null)
}
