package com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio

import androidx.lifecycle.LiveData

/** What the aspect ratio panel asks of the editor. */
interface AspectRatioOptions {
    fun trigger(aspectRatioAction: AspectRatioAction)
    fun getAspectRatio(): LiveData<AspectRatioState>
}
