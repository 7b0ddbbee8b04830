/*
 * Frame view that plays a one-shot pause animation when shown and a play animation when hidden,
 * holding off the real hide until the play animation ends. Both animations sit centered over a
 * tinted background, and alpha chooses which one is visible. setVisibility drives everything:
 * currentVisibility records the last requested value so that repeated requests skip the
 * animations, and a disabled overlay switches at once with both animations transparent.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor

class PauseOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pauseView: LottieAnimationView
    private val playView: LottieAnimationView
    private var currentVisibility = GONE

    init {
        setBackgroundColor(context.getContextColor(R.color.ixdenex_overlay_bg_color_3))
        pauseView = LottieAnimationView(context).apply {
            repeatCount = 0
            setAnimation(R.raw.lottie_anim_pause)
        }
        playView = LottieAnimationView(context).apply {
            repeatCount = 0
            setAnimation(R.raw.lottie_anim_play)
        }
        addView(pauseView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        addView(playView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * Runs on each frame of the play animation. Only when the fraction reaches 1 is the hide
     * applied, through super so the override is bypassed.
     */
    private fun onVisibilityAnimationUpdate(visibility: Int, animation: ValueAnimator) {
        if (animation.animatedFraction == 1F) {
            super.setVisibility(visibility)
            playView.cancelAnimation()
        }
    }

    /**
     * currentVisibility starts as GONE while the view itself starts visible, so a first GONE
     * request hides at once without animating.
     */
    override fun setVisibility(visibility: Int) {
        if (this.isEnabled) {
            if (currentVisibility != visibility) {
                currentVisibility = visibility
                if (visibility == VISIBLE) {
                    super.setVisibility(visibility)
                    playView.apply {
                        alpha = 0F
                        cancelAnimation()
                    }
                    pauseView.apply {
                        alpha = 1F
                        playAnimation()
                    }
                } else {
                    pauseView.apply {
                        alpha = 0F
                        cancelAnimation()
                    }
                    playView.apply {
                        alpha = 1F
                        playAnimation()
                        addAnimatorUpdateListener { animator ->
                            onVisibilityAnimationUpdate(visibility, animator)
                        }
                    }
                }
            } else {
                // A repeated request applies directly. For example, a second GONE while the play
                // animation is running hides the view immediately and cuts the animation short.
                super.setVisibility(visibility)
            }
        } else {
            playView.alpha = 0F
            pauseView.alpha = 0F
            super.setVisibility(visibility)
        }
    }
}
