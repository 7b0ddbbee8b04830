/*
 * Commands for the size editor: snapshot state, change aspect ratio, or restore the snapshot.
 */
package com.ixdenex.android.editor.domainEditor.size

import com.ixdenex.android.domain.entity.media.Media

sealed interface SizeAction {
    object SyncAction : SizeAction
    object ReapplyAction : SizeAction
    data class Change(val aspectRatio: Media.AspectRatio) : SizeAction
}
