/*
 * User actions for clip selection: choose one media item or clear the current selection.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.domain.entity.media.Media

sealed class SelectClipsAction {
    data class SelectMedia(val media: Media) : SelectClipsAction()
    object ClearSelection : SelectClipsAction()
}
