package app.base

import com.ixdenex.android.R

/**
 * The attribute sets the custom views read with obtainStyledAttributes, by index
 * (res/values/attrs_view_styleables.xml).
 */
object StyleableAttrs {
    @JvmField
    val BLUR_IMAGE_VIEW: IntArray = R.styleable.P01BlurImageView

    @JvmField
    val rippleContainerAttrs: IntArray = R.styleable.P01RippleContainer

    @JvmField
    val circleImageView: IntArray = R.styleable.P01CircleImageView

    @JvmField
    val ZoomableTextureView: IntArray = R.styleable.P01ZoomableTextureView

    @JvmField
    val readMoreTextViewAttrs: IntArray = R.styleable.P01ReadMoreTextView

    @JvmField
    val DeleteClipButton: IntArray = R.styleable.P01DeleteClipButton

    @JvmField
    val CircularImageView: IntArray = R.styleable.P01CircularImageView

    @JvmField
    val LMCheckBox: IntArray = R.styleable.P01CheckBox

    @JvmField
    val LMRoundContainer: IntArray = R.styleable.P01RoundContainer
}
