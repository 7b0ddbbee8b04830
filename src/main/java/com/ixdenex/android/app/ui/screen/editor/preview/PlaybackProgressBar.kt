/*
 * Declares only the three-argument constructor and passes every argument straight to
 * PlaybackProgressBarBase.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import android.content.Context
import android.util.AttributeSet

class PlaybackProgressBar : PlaybackProgressBarBase {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    )
}
