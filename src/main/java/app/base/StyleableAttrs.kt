/*
 * Exposes each generated R.styleable array under one holder, so views reach their attribute
 * indexes through StyleableAttrs instead of through R directly.
 */
package app.base

import com.ixdenex.android.R

/**
 * The attribute sets the custom views read with obtainStyledAttributes, by index
 * (res/values/attrs_view_styleables.xml).
 */
object StyleableAttrs {
    @JvmField
    val BLUR_IMAGE_VIEW: IntArray = R.styleable.BlurImageView

    @JvmField
    val rippleContainerAttrs: IntArray = R.styleable.RippleContainer

    @JvmField
    val circleImageView: IntArray = R.styleable.LMCircleImageView

    @JvmField
    val ZoomableTextureView: IntArray = R.styleable.ZoomableTextureView

    @JvmField
    val readMoreTextViewAttrs: IntArray = R.styleable.ReadMoreTextView

    @JvmField
    val DeleteClipButton: IntArray = R.styleable.DeleteClipButton

    @JvmField
    val CircularImageView: IntArray = R.styleable.CircularImageView

    @JvmField
    val LMCheckBox: IntArray = R.styleable.LMCheckBox

    @JvmField
    val LMRoundContainer: IntArray = R.styleable.RoundContainer
}
