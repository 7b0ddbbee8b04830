/*
 * Stores progress and max through its setters, which only invalidate; onDraw then derives the arc
 * and the dot from them.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** A ring filled clockwise from the top to progress / max, with a dot at its end. */
class CircularProgressIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * 4 dp in pixels: the ring width, its inset from the edges and the dot radius.
     */
    private val stroke = 4 * resources.displayMetrics.density
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var progress = 0.0
    private var max = 1.0

    fun setProgressColor(color: Int) {
        arcPaint.color = color
        invalidate()
    }

    fun setDotColor(color: Int) {
        dotPaint.color = color
        invalidate()
    }

    fun setProgress(value: Double, max: Double) {
        this.progress = value
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The inset keeps stroke and dot inside the view; too small a view, or a max of zero or
        // less, draws nothing.
        val radius = min(width, height) / 2f - stroke
        if (radius <= 0 || max <= 0) return
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        // Progress 25 of max 100 gives a 90-degree sweep from the top (-90) to the right; values
        // outside 0..max are clamped.
        val sweep = (360 * (progress / max).coerceIn(0.0, 1.0)).toFloat()
        canvas.drawArc(bounds, -90F, sweep, false, arcPaint)
        // The dot sits at the arc's end, at the top for zero progress.
        val angle = Math.toRadians((sweep - 90).toDouble())
        canvas.drawCircle(bounds.centerX() + radius * cos(angle).toFloat(), bounds.centerY() + radius * sin(angle).toFloat(), stroke, dotPaint)
    }
}
