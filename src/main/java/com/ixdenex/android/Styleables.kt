package com.ixdenex.android

/**
 * The attribute sets the camera widgets read with obtainStyledAttributes, by index
 * (res/values/attrs_camera_styleables.xml).
 */
object Styleables {
    @JvmField
    val BrushSizeView: IntArray = R.styleable.BrushSizeView
}
