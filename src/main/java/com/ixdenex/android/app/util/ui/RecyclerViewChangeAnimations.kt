package com.ixdenex.android.app.util.ui

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Turns the item animator's change (cross-fade) animation on or off; does nothing when the list
 * has no SimpleItemAnimator.
 */
fun RecyclerView.setSupportsChangeAnimations(supportsChangeAnimations: Boolean) {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = supportsChangeAnimations
}

/**
 * Turns all item animations of the list on (a DefaultItemAnimator) or off (no animator).
 */
fun RecyclerView.setItemAnimationEnabled(enabled: Boolean) {
    itemAnimator = if (enabled) DefaultItemAnimator() else null
}
