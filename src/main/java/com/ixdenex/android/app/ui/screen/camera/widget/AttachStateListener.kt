/*
 * Waits for a view to attach to a window once, then removes itself and asks the view to apply
 * window insets again.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.view.View

class AttachStateListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) {
        // no-op
    }

}
