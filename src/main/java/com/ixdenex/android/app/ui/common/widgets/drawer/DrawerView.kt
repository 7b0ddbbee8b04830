/*
 * Draws this layout, with its background and children, clipped to its bounds with the top two
 * corners rounded. onSizeChanged rebuilds the clip path and draw applies it.
 */
package com.ixdenex.android.app.ui.common.widgets.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixdenex.android.R

class DrawerView : LinearLayoutCompat {
    private val path: Path = Path()

    companion object {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Clips the view to a rectangle whose top corners are rounded.
    private fun updateClipPath(w: Float, h: Float) {
        val radius = resources.getDimension(R.dimen.size_16dp)
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners curve.
        val clipRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        path.reset()
        path.addRoundRect(RectF(0f, 0f, w, h), clipRadii, Path.Direction.CW)
        path.close()
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        // Restoring removes the clip, so it does not affect what the parent draws next.
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath(w.toFloat(), h.toFloat())
    }
}
