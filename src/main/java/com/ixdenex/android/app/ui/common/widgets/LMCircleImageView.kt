/*
 * Draws the drawable as a circle with a ring behind it. The drawable is turned into a bitmap,
 * center-cropped to a square of the current diameter and set as a BitmapShader on fillPaint.
 * onDraw paints that fill circle over a larger circle drawn with borderPaint. onMeasure forces a
 * square size, onSizeChanged recomputes the diameter and rebuilds the shader, and onDraw rebuilds
 * the bitmap and shader on every pass. Both paints are created in readAttributes, which each
 * constructor calls, so the paint setters have no effect until it runs.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.base.StyleableAttrs
import com.ixdenex.android.R
import logging.Logger

open class LMCircleImageView : ImageView {
    private var sourceBitmap: Bitmap? = null

    // Fill and stroke colors
    private var fillPaint: Paint? = null
    private var borderPaint: Paint? = null

    // Proportions of view
    private var borderWidth: Int = 0

    /**
     * Stored here and used by readAttributes as the fallback colour for attribute 5; applyShadow
     * passes its colour to setShadowLayer.
     */
    private var shadowColor: Int = Color.WHITE

    /**
     * onDraw subtracts 1.5 times this from both circle radii so the shadow fits inside the view; a
     * radius of 8 shrinks each circle by 12 px.
     */
    private var shadowRadius: Float = 0.0f

    /**
     * The smaller side of the view, set in onSizeChanged and onDraw. It is the side length of the
     * shader bitmap and the measured size when a spec is UNSPECIFIED.
     */
    private var diameter: Int = 0

    /**
     * Set fill color of view. Default is [Color.WHITE].
     */
    override fun setBackgroundColor(colorFill: Int) {
        fillPaint?.color = colorFill
        invalidate()
    }

    /**
     * Set border color. Default is [Color.WHITE].
     */
    fun setBorderColor(borderColor: Int) {
        borderPaint?.color = borderColor
        invalidate()
    }

    /**
     * Set border width in pixels.
     */
    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
        requestLayout()
        invalidate()
    }

    /**
     * Set shadow radius.
     */
    fun setShadowRadius(shadowRadius: Float) {
        this.shadowRadius = shadowRadius
        invalidate()
    }

    /**
     * Set shadow color.
     */
    fun setShadowColor(shadowColor: Int) {
        this.shadowColor = shadowColor
        invalidate()
    }

    // View life-cycle

    /**
     * Draws the border circle and the bitmap-filled circle on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        /**Initialize Bitmap and compute position and such**/
        updateBitmap()
        // Initialize diameter
        diameter = canvas.width
        if (canvas.height < diameter)
            diameter = canvas.height

        // Example: a 100x120 canvas gives diameter 100; with borderWidth 4 the fill radius is 46
        // and the centre is at 50.
        val radius = (diameter - 2 * borderWidth) / 2

        val xOffset = borderWidth
        val yOffset = borderWidth

        val xPosition = (xOffset + radius)
        val yPosition = (yOffset + radius)

        // Both coordinates use xPosition, which equals yPosition because the offsets match. The
        // radius is borderWidth larger than the fill circle's, so drawing it first leaves a ring
        // showing around the fill.
        canvas.drawCircle(
            xPosition.toFloat(), xPosition.toFloat(), xOffset + radius.toFloat() - (shadowRadius + shadowRadius / 2),
            borderPaint!!
        )

        canvas.drawCircle(
            xPosition.toFloat(), yPosition.toFloat(), radius.toFloat() - (shadowRadius + shadowRadius / 2),
            fillPaint!!
        )
    }

    /**
     * Used to determine the circular shape of the view.
     *
     * @param widthMeasureSpec Length of view bounds.
     * @param heightMeasureSpec Height of view bounds.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)

        // measureHeight adds 2 to its result, so equal specs resolve to the width: 200 and 200
        // become 200 and 202, and the final size is 200.
        val final = if (width < height) width else height

        setMeasuredDimension(final, final)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        diameter = w
        // Keeps the diameter equal to the shorter side so the shader bitmap matches the circle
        // drawn in onDraw.
        if (h < w) {
            diameter = h
        }
        if (sourceBitmap != null) {
            updateShader()
        }
    }

    /**
     * Object to setup the internal variables when used by layout editor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs, R.attr.circularImageViewStyle)
    }

    /**
     * Object to setup the internal variables when used by layout editor.
     */
    constructor(context: Context, attrs: AttributeSet, style: Int) : super(context, attrs, style) {
        readAttributes(context, attrs, style)
    }

    // Helper methods

    private fun applyShadow(radius: Float, color: Int) {
        shadowRadius = radius
        shadowColor = color
        // Shape shadows set through setShadowLayer are drawn by the software pipeline, so the view
        // switches to a software layer that uses borderPaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint)
        borderPaint?.setShadowLayer(
            radius,
            0.0f, radius / 2, color
        )
    }

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        // A BitmapDrawable returns its own bitmap. A drawable with no intrinsic size yields null.
        // Any other drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size, and an
        // OutOfMemoryError is logged and yields null.
        val bitmap = if (drawable is BitmapDrawable) {
            return drawable.bitmap
        } else if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            null
        } else {
            try {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                ).also {
                    val canvas = Canvas(it)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                }
            } catch (e: OutOfMemoryError) {
                Logger.error("Encountered OutOfMemoryError while generating bitmap!")
                return null
            }
        }
        return bitmap
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, style: Int) {
        fillPaint = Paint().apply { isAntiAlias = true }
        borderPaint = Paint().apply { isAntiAlias = true }
        // Indices into StyleableAttrs.circleImageView are read by position: 1 enables the border,
        // 3 and 2 give its width and colour, 4 enables the shadow, 6 and 5 give its radius and
        // colour, and 0 gives the fill colour.
        val attributeArray = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.circleImageView,
            style,
            0
        )
        if (attributeArray.getBoolean(1, true)) {
            setBorderWidth(attributeArray.getDimensionPixelOffset(3, 0))
            setBorderColor(attributeArray.getColor(2, Color.WHITE))
        } else {
            setBorderWidth(0)
        }
        // applyShadow overwrites this default with attribute 6, or with the same default when
        // unset. The colour falls back to the current shadowColor (white unless changed).
        if (attributeArray.getBoolean(4, false)) {
            val defaultShadowRadius = DEFAULT_SHADOW_RADIUS
            shadowRadius = DEFAULT_SHADOW_RADIUS.toFloat()
            applyShadow(
                attributeArray.getFloat(
                    6,
                    defaultShadowRadius.toFloat()
                ), attributeArray.getColor(5, this.shadowColor)
            )
        } else {
            shadowRadius = 0.0f
        }

        setBackgroundColor(
            attributeArray.getColor(
                0,
                ContextCompat.getColor(context, R.color.white)
            )
        )
        // The typed array is recycled only after the last attribute read.
        attributeArray.recycle()
    }

    private fun updateBitmap() {
        // Called from every onDraw, so the drawable is converted and the shader rebuilt on each
        // frame.
        sourceBitmap = drawableToBitmap(drawable)
        updateShader()
    }

    private fun measureHeight(measureSpecHeight: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpecHeight)
        val specSize = View.MeasureSpec.getSize(measureSpecHeight)
        // Height gets 2 extra pixels in both branches, unlike measureWidth.
        val result =
            if (specMode == View.MeasureSpec.EXACTLY || specMode == View.MeasureSpec.AT_MOST) {
                // We were told how big to be
                specSize + 2
            } else {
                // Fall back to the current diameter
                diameter + 2
            }
        return result
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        val result =
            if (specMode == View.MeasureSpec.EXACTLY || specMode == View.MeasureSpec.AT_MOST) {
                // We were told how big to be
                specSize
            } else {
                // Fall back to the current diameter
                diameter
            }
        return result
    }

    private fun updateShader() {
        // With no source bitmap, fillPaint keeps whatever shader it already had.
        if (sourceBitmap == null) return
        // extractThumbnail center-crops the source to a diameter square, and createScaledBitmap
        // then keeps that size. Any exception is swallowed and leaves the previous shader in
        // place.
        try {
            val shader: BitmapShader = BitmapShader(
                Bitmap.createScaledBitmap(
                    ThumbnailUtils.extractThumbnail(
                        sourceBitmap!!,
                        diameter,
                        diameter
                    ), diameter, diameter, false
                ), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
            )
            fillPaint?.shader = shader
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Used as the shadow radius when attribute 6 is unset while the shadow flag is on.
         */
        const val DEFAULT_SHADOW_RADIUS = 8
    }
}
