/*
 * Holds a fragment and returns that same fragment from every produce call.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) {
    fun produce() = fragment
}
