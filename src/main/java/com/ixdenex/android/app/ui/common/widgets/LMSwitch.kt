/*
 * Extends the platform Switch so that each toggle() call reports the new checked state and a
 * fromUser flag to at most one listener.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class LMSwitch(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int) : Switch(context, attrs, defStyle) {

    private var listener: OnSwitchChangedListener? = null

    private var fromUser = true

    interface OnSwitchChangedListener {

        fun onSwitchChanged(isChecked: Boolean, fromUser: Boolean)
    }

    fun setOnSwitchChangedListener(listener: OnSwitchChangedListener) {
        this.listener = listener
    }

    override fun toggle() {
        super.toggle()
        listener?.onSwitchChanged(isChecked, fromUser)
        // Resetting after the report limits any other value of the flag to a single toggle.
        fromUser = true
    }
}
