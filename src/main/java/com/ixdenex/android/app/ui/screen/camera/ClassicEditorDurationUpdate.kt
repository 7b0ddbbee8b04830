/*
 * Converts a duration in whole seconds to milliseconds, announces the update through the view
 * model's event queue, stops playback, seeks to the new time with a callback, then logs the click.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent

class ClassicEditorDurationUpdate(val durationSec: Int, val model: ClassicEditorViewModel) {

    suspend fun run() {
        val newTime = (durationSec * 1000).toLong()
        model.viewEvents.q(ClassicEditorEvent.DurationUpdating)
        model.stopPlayback()
        model.seekToWithCallback(newTime, EditorDurationSeekCallback(model))

        DebugAnalytics.editorClassicDurationClicked(durationSec)
    }
}
