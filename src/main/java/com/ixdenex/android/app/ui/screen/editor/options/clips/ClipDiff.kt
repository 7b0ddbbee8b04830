/*
 * Tells DiffUtil which ClipUIModel rows hold the same clip, matched by clip id. It also tells
 * whether a matched row must be rebound, by comparing the clip's fields together with the
 * highlight and dim flags.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import androidx.recyclerview.widget.DiffUtil
import com.ixdenex.android.app.ui.screen.camera.ClipUIModel

object ClipDiff {
    val diffCallback = ClipDiffCallback()

    class ClipDiffCallback : DiffUtil.ItemCallback<ClipUIModel>() {
        override fun areItemsTheSame(oldItem: ClipUIModel, newItem: ClipUIModel): Boolean {
            return oldItem.clip.id == newItem.clip.id
        }

        override fun areContentsTheSame(oldItem: ClipUIModel, newItem: ClipUIModel): Boolean {
            // scaleMatrix is compared element by element with contentEquals, because == on an
            // array only matches the same instance. A change to a field not listed here, such as
            // clip.media, does not cause a rebind on its own.
            return (
                oldItem.clip.id == newItem.clip.id &&
                    oldItem.clip.scaleMatrix.contentEquals(newItem.clip.scaleMatrix) &&
                    oldItem.clip.muted == newItem.clip.muted &&
                    oldItem.clip.scaleRect == newItem.clip.scaleRect &&
                    oldItem.clip.scaleValue == newItem.clip.scaleValue &&
                    oldItem.clip.localUrl == newItem.clip.localUrl &&
                    oldItem.clip.assignedDuration == newItem.clip.assignedDuration &&
                    oldItem.clip.startTime == newItem.clip.startTime &&
                    oldItem.isHighlighted == newItem.isHighlighted &&
                    oldItem.isDimmed == newItem.isDimmed
                )
        }
    }
}
