/*
 * Shows nine round color swatches in a row and tracks which one is picked. The cards are built
 * while the properties initialize. Each card's click handler highlights that card, resets every
 * other card through updateCardStrokes, stores selectedColor and calls onColorSelected. init then
 * spaces the cards across the display width inside the inflated container, with the white swatch
 * starting selected.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.databinding.ColorListBinding
class ColorListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    // region CardColor
    class CardColor(var color: Int, var selected: Boolean = false) {

        /**
         * Value equality on both color and selected, consistent with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardColor) return false

            if (color != other.color) return false
            if (selected != other.selected) return false

            return true
        }

        override fun hashCode(): Int {
            var result = color
            result = 31 * result + (if (selected) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "CardColor(value=$color, isSelected=$selected)"
        }


    }
    // endregion

    // region variables
    private val binding: ColorListBinding by lazy { ColorListBinding.inflate(layoutInflater, this, true) }
    /**
     * 28dp converted with densityDpi/160; at densityDpi 480 that is 84px.
     */
    private val cardSize: Int = 28f.dpToPx(context).toInt()
    /**
     * Only the first entry is flagged as selected, and selectedColor starts from it.
     */
    private val colors: List<CardColor> = listOf(
        CardColor(Color.parseColor("#FFFFFF"), true),
        CardColor(Color.parseColor("#000000")),
        CardColor(Color.parseColor("#673302")),
        CardColor(Color.parseColor("#5F206C")),
        CardColor(Color.parseColor("#1AA6FE")),
        CardColor(Color.parseColor("#1DAD4E")),
        CardColor(Color.parseColor("#FED818")),
        CardColor(Color.parseColor("#FD8D13")),
        CardColor(Color.parseColor("#E41E1B"))
    )
    var selectedColor:Int = colors.first().color

    /**
     * Declared after cardSize and colors because initializers run in order and createColorCard
     * reads both. Moving this line above them would make it read them before they are set.
     */
    private val cardViews: List<MaterialCardView> = colors.mapIndexed { index, color ->
        createColorCard(color, index)
    }
    // endregion

    // region vars
    var onColorSelected: (Int) -> Unit = {}

    // endregion

    // region methods

    private fun Float.dpToPx(context: Context): Float = this * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    private fun createColorCard(cardColor: CardColor, index: Int): MaterialCardView {
        return MaterialCardView(context).apply {
            radius = 50f
            strokeWidth = 2f.dpToPx(this@apply.context).toInt()
            // selected only sets the first look; clicks restyle the views without changing this
            // flag.
            if (cardColor.selected) {
                strokeColor = this@apply.context.getColorCompat(R.color.black_50)
                cardElevation = 6f
            } else {
                strokeColor = this@apply.context.getColorCompat(R.color.white)
                cardElevation = 0f
            }

            setCardBackgroundColor(cardColor.color)
            // Replaced by the LinearLayout params that init passes to addView.
            layoutParams = FrameLayout.LayoutParams(cardSize, cardSize)
            setOnClickListener {
                strokeColor = this@apply.context.getColorCompat(R.color.black_50)
                cardElevation = 6f
                updateCardStrokes(index)
                selectedColor = cardColor.color
                onColorSelected(cardColor.color)
            }
        }
    }

    /**
     * Skips the clicked card, which its own listener has already highlighted.
     */
    private fun updateCardStrokes(selectedIndex: Int) {
        cardViews.forEachIndexed { index, card ->
            if (index != selectedIndex) {
                card.strokeColor = context.getColorCompat(R.color.white)
                card.cardElevation = 0f
                card.invalidate()
            }
        }
    }

    init {

        // Splits the width left after all cards into colors.size + 1 equal gaps. Example: 1080px
        // with 84px cards gives (1080 - 756) / 10 = 32px. The gap is negative if the cards are
        // wider than the display.
        val space:Int = ((resources.displayMetrics.widthPixels) - (cardSize * colors.size)).div(colors.size+1f).toInt()

        cardViews.forEachIndexed { index, view ->
            val layoutParams = LinearLayout.LayoutParams(
                cardSize,
                cardSize)
            // Each card takes a gap on its left, and the last card also takes one on its right,
            // which makes the size + 1 gaps counted above.
            layoutParams.setMargins(space, DimensionUtils.dpToPx(context, 2f), if(index == cardViews.lastIndex){space}else{0}, DimensionUtils.dpToPx(context, 2f))
            // This is the first use of binding, so the layout is inflated and attached here.
            binding.colorContainer.addView(view, layoutParams)
        }
    }


    // endregion

}
