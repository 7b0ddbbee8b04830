/*
 * Supplies the fragment's arguments bundle and throws IllegalStateException when the fragment has
 * no arguments.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleLambda(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
