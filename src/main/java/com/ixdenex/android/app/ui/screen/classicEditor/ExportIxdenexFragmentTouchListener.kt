/*
 * Makes a touch on the watched view move focus to the caption and open the keyboard. A touch while
 * the caption is unfocused is consumed by returning true. Once the caption has focus, the listener
 * returns false so touches are handled normally. If the fragment has no activity, focus still
 * moves but no keyboard is requested.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixdenex.android.databinding.FragmentExportIxdenexBinding
internal class ExportIxdenexFragmentTouchListener(
    private val binding: FragmentExportIxdenexBinding,
    private val fragment: ExportIxdenexFragment
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!binding.caption.hasFocus()) {
            binding.caption.requestFocus()
            val inputMethodManager =
                fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.toggleSoftInputFromWindow(
                binding.caption.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0
            )
            return true
        }
        return false
    }
}
