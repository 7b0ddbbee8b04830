package com.ixdenex.android.editor.domainEditor.duration

import com.ixdenex.android.editor.domainEditor.DraftAdapter
import app.export.ExportableDuration

/**
 * Reads the draft duration on every call, so export sees later changes.
 */
class DraftDurationProvider(private val draftAdapter: DraftAdapter): ExportableDuration {

    override val duration get() = draftAdapter.getDuration()
}
