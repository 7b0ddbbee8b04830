/*
 * Flattens the bundle's per-clip frame lists and, only when some entry has equal start and end
 * times, logs every entry's start, end, time per frame and equality flag plus the bundle's frame
 * count to Crashlytics, then records a non-fatal exception.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.google.firebase.crashlytics.FirebaseCrashlytics

class TimelineStateManagerDoDebugLogging2 constructor(
    private val bundle: ClipsTimelineFramesBundle
) {
    operator fun invoke() {
        val clips = bundle.content.flatten()
        if (clips.any { it.startTime == it.endTime }) {
            val clipsLog = clips.joinToString("<->") { "${it.startTime}-${it.endTime}-${it.timePerFrame}-${it.startTime == it.endTime}" }
            FirebaseCrashlytics.getInstance().log("Clips : $clipsLog")
            FirebaseCrashlytics.getInstance().log("Frames : ${bundle.frameCount}")
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Issue suspected for Lazy DSL : Start and End time are same"))
        }
    }
}
