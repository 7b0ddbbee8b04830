/*
 * Formats one clip as "type:start~end", with the media type name, the start time and the end time
 * in milliseconds.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip

internal val TimelineStateManagerDoDebugLogging4Message1: (Clip) -> CharSequence = {
    "${it.media.type.name}:${it.startTime}~${it.endTimeDuration.toMillis()}"
}
