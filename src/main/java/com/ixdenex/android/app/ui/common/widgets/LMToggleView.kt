/*
 * Shows a circular arrow image that rotates to 180 degrees when expanded and back to 0 when
 * collapsed, over 200 ms at constant speed. The expanded setter starts an animation only when the
 * value actually changes, and each new animation cancels the one still running.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.annotation.AttrRes
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixdenex.android.R

class LMToggleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ShapeableImageView(context, attributeSet, defStyleAttr) {

    var expanded: Boolean = false
        set(value) {
            if (value != field) {
                if (value) {
                    animateRotation(0f, 180f)
                } else {
                    animateRotation(180f, 0f)
                }
            }
            field = value
        }

    private var rotationAnimator: ObjectAnimator? = null

    private fun animateRotation(start: Float, end: Float) {
        rotationAnimator?.cancel()
        // The start angle is given explicitly, so reversing mid-animation jumps to 0 or 180 before
        // animating instead of continuing from the current angle.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", start, end).apply {
            duration = 200L
            interpolator = LinearInterpolator()
            // Auto-cancel also stops any other ObjectAnimator on this view's rotation property
            // when this one starts.
            setAutoCancel(true)

            start()
        }
    }

    init {
        // The shape is built from the view's attributes, falling back to the circleImageView
        // style, which gives the circular outline.
        setImageResource(R.drawable.ic_control_arrow_down_grey)
        shapeAppearanceModel =
            ShapeAppearanceModel.builder(context, attributeSet, defStyleAttr, R.style.circleImageView)
                .build()
    }
}
