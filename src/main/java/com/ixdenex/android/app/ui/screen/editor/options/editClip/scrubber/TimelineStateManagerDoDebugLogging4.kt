/*
 * Logs every clip to Crashlytics, each formatted by TimelineStateManagerDoDebugLogging4Message1
 * and joined with "<->", then records a non-fatal exception; it checks nothing itself, so each
 * call produces a report.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.domain.entity.editor.Clip

class TimelineStateManagerDoDebugLogging4 constructor(
    private val clips: List<Clip>
) {
    operator fun invoke() {
        val clipsLog = clips.joinToString("<->", transform = TimelineStateManagerDoDebugLogging4Message1)
        FirebaseCrashlytics.getInstance().log("Clips : $clipsLog")
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Issue suspected for Lazy DSL : Assigned duration is zero"))
    }
}
