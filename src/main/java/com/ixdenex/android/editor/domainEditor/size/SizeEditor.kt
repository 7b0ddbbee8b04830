/*
 * Contract for triggering size actions and observing the current draft aspect ratio.
 */
package com.ixdenex.android.editor.domainEditor.size

import com.ixdenex.android.domain.entity.media.Media
import kotlinx.coroutines.flow.StateFlow

interface SizeEditor {
    val aspectRatio: StateFlow<Media.AspectRatio>
    suspend fun trigger(action: SizeAction)
}
