/*
 * Holds the clip fields ready for display next to the AtomicClip they came from, so callers can
 * show formatted text and still reach the source entity.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.media.PrivacyCodes

data class ClipDetailUiModel(
    val clipId: String,
    val clipTitle: String,
    val ownerId: String?,
    val ownerUsername: String?,
    val privacy: PrivacyCodes,
    val file: String?,
    val preview: String?,
    val thumbnail: String?,
    val isFavorited: Boolean,
    val ixdenexCountString: String,
    val tagsString: String?,
    val mediaType: MediaType,

    // Carry the original data
    val atomicClip: AtomicClip
) {

    /**
     * True only for PrivacyCodes.PUBLIC_CODE, so every other privacy code reads as not public.
     */
    val isPublic: Boolean
        get() = privacy == PrivacyCodes.PUBLIC_CODE
}
