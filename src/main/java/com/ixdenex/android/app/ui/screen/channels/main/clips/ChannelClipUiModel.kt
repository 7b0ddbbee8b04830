/*
 * Models the rows of the channel clip grid: a loaded clip keyed by the clip's id, or a placeholder
 * with its own id.
 */
package com.ixdenex.android.app.ui.screen.channels.main.clips

import com.ixdenex.android.domain.entity.media.AtomicClip

sealed class ChannelClipUiModel(open val id: String) {

    data class ClipItem(val clip: AtomicClip) : ChannelClipUiModel(clip.id) {
        override fun toString(): String = "Clip(data=$clip)"
    }

    data class LoadingItem(override val id: String) : ChannelClipUiModel(id)

}
