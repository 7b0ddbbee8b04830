/*
 * A small square card showing a bold "A" that flips between two text styles when tapped. The
 * selectedMode setter restyles the card and the text. toggleMode picks the opposite mode and then
 * notifies onTextBackgroundModeChanged, while assigning selectedMode from outside restyles without
 * notifying. The views are built in init, with starting colors that match the default
 * NO_BACKGROUND mode.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat

open class TextBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // region enum
    enum class Mode {
        WITH_BACKGROUND, NO_BACKGROUND
    }
    // endregion

    // region variables
    private lateinit var card: MaterialCardView
    private lateinit var textView: TextView

    // endregion

    // region properties
    var selectedMode: Mode = Mode.NO_BACKGROUND
        set(value) {
            field = value
            when (value) {
                // An alto_alpha card with white text; WITH_BACKGROUND uses a white card with black
                // text.
                Mode.NO_BACKGROUND -> {
                    card.setCardBackgroundColor(context.getColorCompat(R.color.alto_alpha))
                    textView.setTextColor(Color.WHITE)
                }
                Mode.WITH_BACKGROUND -> {
                    card.setCardBackgroundColor(context.getColorCompat(R.color.white))
                    textView.setTextColor(Color.BLACK)
                }
            }
        }

    // endregion

    // region vars
    var onTextBackgroundModeChanged: (Mode) -> Unit = {}

    // endregion

    // region methods

    private fun Float.dpToPx(context: Context): Float = this * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    init {
        setupViews(context, attrs)
    }

    private fun setupViews(context: Context, attrs: AttributeSet?) {
        card = MaterialCardView(context).apply {
            radius = 8f
            setCardBackgroundColor(context.getColorCompat(R.color.alto_alpha))
            strokeColor = context.getColorCompat(R.color.white)
            // 3dp through densityDpi/160, e.g. 9px at densityDpi 480.
            strokeWidth = 3f.dpToPx(context).toInt()
            isFocusable = true
            isClickable = true
            cardElevation = 2f

            // A 32dp square, which is 96px at densityDpi 480.
            layoutParams = FrameLayout.LayoutParams(32f.dpToPx(context).toInt(), 32f.dpToPx(context).toInt())
        }

        textView = TextView(context).apply {
            text = "A"
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        }

        card.addView(textView)

        card.setOnClickListener {
            //select opposite of current mode
            toggleMode(context, it)

        }

        // Only the card is a direct child; the text sits inside the card.
        addView(card)

    }

    private fun toggleMode(context: Context, view: View) {
        // Each branch applies the new colors, and the selectedMode setter then applies the same
        // colors again. Example: from NO_BACKGROUND this yields WITH_BACKGROUND, which the
        // callback then receives.
        selectedMode = when (selectedMode) {
            Mode.NO_BACKGROUND -> {

                card.setCardBackgroundColor(context.getColorCompat(R.color.white))
                textView.setTextColor(Color.BLACK)
                //update to new mode and notify
                Mode.WITH_BACKGROUND
            }
            Mode.WITH_BACKGROUND -> {

                card.setCardBackgroundColor(context.getColorCompat(R.color.alto_alpha))
                textView.setTextColor(Color.WHITE)
                //update to new mode and notify
                Mode.NO_BACKGROUND
            }
        }

        onTextBackgroundModeChanged(selectedMode)
    }

    // endregion

}
