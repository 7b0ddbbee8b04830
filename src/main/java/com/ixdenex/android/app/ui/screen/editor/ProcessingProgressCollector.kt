package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Feeds processing progress into the export fragment's progress UI; each non-null value is the
 * percentage shown.
 */
class ProcessingProgressCollector(
    private val scope: CoroutineScope,
    private val fragment: RevampExportIxdenexFragment
) : FlowCollector<Int?> {

    // A null progress value means processing is over, so the progress UI is hidden.
    override suspend fun emit(value: Int?) {
        value?.let {
            fragment.updateProgress(
                null,
                fragment.getString(R.string.message_processing),
                false,
                false,
                it
            )
        } ?: fragment.hideProgress()
    }
}
