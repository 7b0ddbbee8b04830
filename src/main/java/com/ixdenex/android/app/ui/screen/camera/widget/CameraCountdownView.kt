/*
 * A FrameLayout that holds an optional listener whose interface declares no methods, and it adds
 * no other behavior to its base class.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraCountdownView(context: Context, attrs: AttributeSet, defStyle: Int) :
    FrameLayout(context, attrs, defStyle) {

    interface CountdownListener

    var listener: CountdownListener? = null

}
