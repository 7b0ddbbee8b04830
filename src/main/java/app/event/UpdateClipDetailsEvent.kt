/*
 * Carries a clip and an optional video id, which is null when not given.
 */
package app.event

import com.ixdenex.android.domain.entity.media.AtomicClip

data class UpdateClipDetailsEvent(val clip: AtomicClip, val videoId: String? = null)
