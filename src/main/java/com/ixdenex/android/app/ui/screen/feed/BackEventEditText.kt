/*
 * An edit text that reports the back key before the soft keyboard consumes it, through one
 * replaceable callback.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackEventEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = android.R.attr.editTextStyle) :
        AppCompatEditText(context, attrs, defStyleAttr) {

    private var onBackListener: (() -> Unit)? = null

    fun setOnBackListener(onBack: () -> Unit) {
        this.onBackListener = onBack
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-up fires, so one press calls the listener once, and returning false lets the
        // normal handling of the key continue.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onBackListener?.invoke()
            return false
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
