package com.ixdenex.android.app.ui.common.widgets.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent
import app.event2.postEvent
import com.ixdenex.android.app.work.ixdenex.ExportState

/**
 * Process-wide set of ixdenex ids already shown as successful; ids are only added, never removed.
 */
object UploadProgressTracker {
    private var shownIxdenexIds = mutableSetOf<String>()

    // Forwards each successful export only once per ixdenex id.
    fun LiveData<OneTimeEvent<ExportState>>.observeDistinct(
        lifecycleOwner: LifecycleOwner
    ): LiveData<OneTimeEvent<ExportState.Success>> {
        val result = MutableLiveData<OneTimeEvent<ExportState.Success>>()
        observe(lifecycleOwner) { event ->
            val value = event.peekContent()
            if (value is ExportState.Success) {
                // Ids recorded by markShown or an earlier post are dropped, so each success
                // reaches the result once.
                if (!shownIxdenexIds.contains(value.ixdenexId)) {
                    result.postEvent(value)
                    shownIxdenexIds.add(value.ixdenexId)
                }
            }
        }
        return result
    }

    fun markShown(ixdenexId: String) {
        shownIxdenexIds.add(ixdenexId)
    }
}
