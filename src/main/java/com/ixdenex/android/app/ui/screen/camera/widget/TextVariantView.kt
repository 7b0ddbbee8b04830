/*
 * Renders a rounded, outlined card that holds one bold white label and moves to the next of three
 * font styles on each tap. A tap advances currentIndex with wrap-around, takes the matching entry
 * from the companion's variants list, stores it in selectedFontType and reports it through
 * onTextVariantChanged. The types, typefacePaths and variants lists share one index order, and the
 * selectedFontType setter maps each Type back to that same index. The three lists and the setter's
 * when must therefore be kept in step.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.google.android.material.card.MaterialCardView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat

class TextVariantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var card: MaterialCardView
    private lateinit var textView: TextView

    enum class Type(@StringRes val value: Int) {
        CLASSIC(R.string.text_classic),
        ITALIC(R.string.text_italic),
        CURSIVE(R.string.text_cursive)
    }

    class FontVariant(val type: Type, val fontPath: String)

    /**
     * Assigning this from outside moves the label to the matching style but does not call
     * onTextVariantChanged, and the stored value keeps whatever fontPath it was given.
     */
    var selectedFontType = FontVariant(type = Type.CLASSIC, fontPath = typefacePaths.first())
        set(value) {
            field = value
            /**
             * These indices must match the positions of each Type in types and variants.
             */
            currentIndex = when (value.type) {
                Type.CLASSIC -> 0
                Type.ITALIC -> 1
                Type.CURSIVE -> 2
            }
            textView.setText(types[currentIndex].value)
        }

    var onTextVariantChanged: (FontVariant) -> Unit = {}

    init {
        setupViews(context, attrs)
    }

    /** Function to convert DP to Pixels
     * @param context Context Parameter required to obtain DisplayMetrics
     * @param dp Float Value that is to be converted to Pixel
     * @return the value in pixel
     * */
    private fun dpToPx(context: Context, dp: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline, so 2 dp at 480 dpi gives 2 × 3 = 6 px,
        // and callers truncate the result with toInt.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    private fun setupViews(context: Context, attrs: AttributeSet?) {
        card = MaterialCardView(context).apply {
            radius = 50f
            setCardBackgroundColor(Color.TRANSPARENT)
            strokeColor = getColorCompat(context, R.color.white)
            strokeWidth = dpToPx(context, 2f).toInt()
            isFocusable = true
            isClickable = true
            cardElevation = 2f
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        textView = TextView(context).apply {
            // currentIndex is declared below the init block, so this read sees the field's JVM
            // default of 0 before its own initializer runs, and the first label is CLASSIC either
            // way.
            setText(types[currentIndex].value)
            typeface = Typeface.DEFAULT_BOLD
            setShadowLayer(2f, 0.5f, 0.5f, Color.BLACK)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            val lay = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lay.setMargins(
                dpToPx(context, 12f).toInt(),
                dpToPx(context, 4f).toInt(),
                dpToPx(context, 12f).toInt(),
                dpToPx(context, 4f).toInt()
            )
            gravity = Gravity.CENTER
            layoutParams = lay
        }
        card.addView(textView)
        card.setOnClickListener { onCardClicked(it) }
        addView(card)
    }

    private var currentIndex = 0

    private fun onCardClicked(view: View?) {
        // Wraps past the last style: from CURSIVE at 2 the index becomes 3, then goes back to 0,
        // which is CLASSIC.
        currentIndex++
        if (currentIndex >= types.size) {
            currentIndex = 0
        }
        textView.setText(types[currentIndex].value)
        // The setter recomputes the same index and sets the label again, so the callback receives
        // the variant now shown.
        selectedFontType = variants[currentIndex]
        onTextVariantChanged(selectedFontType)
    }

    companion object {
        private val types = listOf(Type.CLASSIC, Type.ITALIC, Type.CURSIVE)
        private val typefacePaths = listOf(
            "editor/fonts/poppins/font.ttf",
            "editor/fonts/league/font.ttf",
            "editor/fonts/pacifico/font.ttf"
        )
        /**
         * Built in the same order as types, so index i pairs types[i] with typefacePaths[i].
         */
        private val variants = listOf(
            FontVariant(Type.CLASSIC, typefacePaths[0]),
            FontVariant(Type.ITALIC, typefacePaths[1]),
            FontVariant(Type.CURSIVE, typefacePaths[2])
        )

        /** The font styles the views offer, in their order. */
        fun fontTypes(): List<FontVariant> = variants
    }
}
