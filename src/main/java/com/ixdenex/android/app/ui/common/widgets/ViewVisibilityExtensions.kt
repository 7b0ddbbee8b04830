package com.ixdenex.android.app.ui.common.widgets

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun makeVisible(vararg views: View?) {
    views.forEach { it?.makeVisible() }
}

fun makeGone(vararg views: View?) {
    views.forEach { it?.makeGone() }
}

fun View.show() = makeVisible()

fun View.hide() = makeGone()

fun View.visible() = makeVisible()

fun View.gone() = makeGone()

fun View.invisible() = makeInvisible()

fun View.showView() = makeVisible()

fun View.hideView() = makeGone()

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Shows the view and fades it in from transparent. */
fun View.fadeIn(duration: Long = FADE_DURATION_MS) {
    alpha = 0f
    makeVisible()
    animate().alpha(1f).setDuration(duration).setListener(null)
}

/** Fades the view out, then makes it gone and restores its alpha. */
fun View.fadeOutAndGone(duration: Long = FADE_DURATION_MS) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        makeGone()
        alpha = 1f
    }
}

/** Shows the shimmer running, or stops it and hides it. */
fun ShimmerFrameLayout.toggleShimmer(show: Boolean) {
    if (show) {
        makeVisible()
        startShimmer()
    } else {
        stopShimmer()
        makeGone()
    }
}

@JvmName("toggleShimmerOf")
fun toggleShimmer(shimmerLayout: ShimmerFrameLayout, show: Boolean) = shimmerLayout.toggleShimmer(show)

private const val FADE_DURATION_MS = 300L
