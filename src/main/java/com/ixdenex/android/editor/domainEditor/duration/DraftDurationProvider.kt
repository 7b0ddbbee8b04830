/*
 * Exposes the draft's duration as an ExportableDuration.
 */
package com.ixdenex.android.editor.domainEditor.duration

import com.ixdenex.android.editor.domainEditor.DraftAdapter
import app.export.ExportableDuration
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DraftDurationProvider @Inject constructor(private val draftAdapter: DraftAdapter): ExportableDuration {

    /**
     * The getter asks the draft adapter on each access, so the value is never cached here.
     */
    override val duration get() = draftAdapter.getDuration()
}
