/*
 * A text label that tells the user they can swipe to change the filter, and that shows itself only
 * until it has been seen once. It is built hidden. 800 ms later it reads a boolean from shared
 * preferences. If that flag is not set, the label appears, waits 2500 ms and fades to transparent.
 * It then hides itself and stores the flag, so later instances stay hidden.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat as getCompatColor
import com.ixdenex.android.app.util.AppPreferences

class FilterSpotlight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Both functions must use the same storage key. Otherwise the flag written on hide would
         * never be found here, and the hint would show every time.
         */
        private fun FilterSpotlight.showSpotlight() {
            val storageKey = "FilterSpotlight"
            val spotlightSeen =
                AppPreferences.getInstance().preferences.getBoolean(storageKey, false)
            if (!spotlightSeen) {
                visibility = View.VISIBLE
                // Visibility is set to GONE and the flag is written only in the fade's end action.
                // So the hint counts as seen once it has run its full 2.5 s delay and fade.
                animate().setStartDelay(2500).alpha(0f).withEndAction { hideSpotlight() }.start()
            }
        }

        private fun FilterSpotlight.hideSpotlight() {
            val storageKey = "FilterSpotlight"
            visibility = View.GONE
            AppPreferences.getEditor().putBoolean(storageKey, true).apply()
        }
    }

    init {
        val tintColor =
            ColorStateList.valueOf(context.getCompatColor(R.color.ixdenex_bg_color_dark_alpha_3))
        setText(R.string.label_swipe_to_change_filter)
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.bg_round_corner_alpha_dark)
        gravity = Gravity.CENTER
        backgroundTintList = tintColor
        typeface = Typeface.DEFAULT_BOLD
        visibility = View.GONE
        // The label stays GONE until this delayed check runs.
        postDelayed({ showSpotlight() }, 800)
    }
}
