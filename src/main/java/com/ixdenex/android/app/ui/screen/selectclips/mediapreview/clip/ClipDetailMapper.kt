/*
 * Declares the one conversion from an AtomicClip into the clip detail screen's UI model.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import com.ixdenex.android.domain.entity.media.AtomicClip

interface ClipDetailMapper {
    fun create(clip: AtomicClip): ClipDetailUiModel
}
