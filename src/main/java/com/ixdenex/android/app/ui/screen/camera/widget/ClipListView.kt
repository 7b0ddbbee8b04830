package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ClipListView : LinearLayout {

    /**
     * Each constructor passes defStyleAttr 0 to the three-argument form, for both code and XML
     * inflation.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
