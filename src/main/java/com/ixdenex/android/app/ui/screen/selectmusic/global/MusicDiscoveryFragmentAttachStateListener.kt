package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.View

// Stops listening for scroll changes once the view leaves the window.
class MusicDiscoveryFragmentAttachStateListener(
    private val anchor: View,
    private val fragment: MusicDiscoveryFragment
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Removing itself first means a later reattach of the anchor will not run this cleanup
        // again.
        anchor.removeOnAttachStateChangeListener(this)
        // The scroll listener is removed from the detaching view's observer, not the anchor's.
        v.viewTreeObserver.removeOnScrollChangedListener(fragment.scrollChangedListener)
    }
}
