/*
 * A card that inflates the upload-progress layout into itself and keeps its image, text and bar so
 * that setProgress can update them. Both constructors do the same inflation and differ only in
 * whether a default style is passed.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixdenex.android.app.util.DimensionUtils
import app.ui.binding.DivUploadProgressBinding

class UploadProgressWidget : CardView {
    var backgroundImage: ImageView? = null
    var tvProgress: TextView? = null
    var progressBar: ProgressBar? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val binding =
            DivUploadProgressBinding.inflate(LayoutInflater.from(context), this, true)
        backgroundImage = binding.ixdenexImage
        tvProgress = binding.progressText
        progressBar = binding.progressBar
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val binding =
            DivUploadProgressBinding.inflate(LayoutInflater.from(context), this, true)
        backgroundImage = binding.ixdenexImage
        tvProgress = binding.progressText
        progressBar = binding.progressBar
    }

    /**
     * Shows the upload's progress (0-100) on the bar and as a percentage in the card's text.
     */
    fun setProgress(progress: Int) {
        progressBar?.progress = progress
        // The text is built from the raw value, so 42 becomes "42%". The bar clamps the value to
        // its own range, but the text does not.
        tvProgress?.text = "$progress%"
    }

    /**
     * Reports the pixel value for 4dp, regardless of any radius set through setRadius or XML.
     */
    override fun getRadius(): Float {
        return DimensionUtils.dpToPx(context, 4f).toFloat()
    }
}
