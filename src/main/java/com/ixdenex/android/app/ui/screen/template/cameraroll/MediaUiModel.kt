/*
 * Describes one slot by material id, duration and focus flag, with an optional media that defaults
 * to null.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import com.ixdenex.android.domain.entity.media.Media
import java.time.Duration

data class MediaUiModel(
    val materialId: String,
    val slotDuration: Duration,
    val currentlyFocus: Boolean,
    val media: Media? = null
)
