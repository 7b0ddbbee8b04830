package com.ixdenex.android.app.ui.screen.classicEditor.options.duration

import androidx.lifecycle.LiveData

/** What the duration panel asks of the editor. */
interface DurationOptions {
    fun trigger(durationAction: DurationAction)
    fun getDuration(): LiveData<DurationState>
}
