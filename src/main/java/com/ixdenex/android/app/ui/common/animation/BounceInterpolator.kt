package com.ixdenex.android.app.ui.common.animation

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/** Overshoots and settles: a cosine of [frequency] damped by [amplitude]. */
class BounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {
    override fun getInterpolation(time: Float): Float =
        (-1 * exp(-time / amplitude) * cos(frequency * time) + 1).toFloat()
}
