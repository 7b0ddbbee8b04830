/*
 * Returns the fragment's arguments bundle, throwing IllegalStateException that names the fragment
 * when the arguments are null.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
