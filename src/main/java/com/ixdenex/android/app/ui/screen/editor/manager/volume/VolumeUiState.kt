/*
 * Immutable volume state: video and music levels default to 100, with no music clip and reset
 * disabled.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.volume

import com.ixdenex.android.domain.entity.editor.AudioClip

data class VolumeUiState(
    val videoVolume: Float = 100f,
    val musicVolume: Float = 100f,
    val selectedMusic: AudioClip? = null,
    val canReset: Boolean = false,
)
