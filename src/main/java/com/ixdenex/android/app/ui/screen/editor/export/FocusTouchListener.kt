package com.ixdenex.android.app.ui.screen.editor.export

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.binding.NewExportBinding

internal class FocusTouchListener(private val binding: NewExportBinding, private val fragment: RevampExportIxdenexFragment) :
    View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // While the caption is unfocused, the touch is consumed to focus it and force the keyboard
        // open. Once it is focused, touches pass through.
        if (!binding.fieldCaption.hasFocus()) {
            binding.fieldCaption.requestFocus()
            (fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInputFromWindow(
                binding.fieldCaption.applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
            return true   // return true means event is handled
        }
        return false  // return false means event is not handled, and hence can move to the next focused view
    }
} // FocusTouchListener
