/*
 * Shows clip previews in a RecyclerView, binding each ClipUIModel to a bubble whose image is faded
 * when dimmed and which shows a progress bar when highlighted. Changes from updateDimming and from
 * a drag reorder through onItemMoved both build a new list and pass it to submitList, so ClipDiff
 * decides which rows move or are rebound. Taps go back to the owner through ClipActionListener,
 * along with the row's position.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as onViewClick
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.screen.camera.ClipUIModel
import com.ixdenex.android.app.ui.screen.camera.OnItemMoveListener
import com.ixdenex.android.app.util.ui.getLayoutInflater
import app.ui.binding.ClipBubbleItemBinding

class ClipBubblesAdapter(private val clipActionListener: ClipActionListener) :
    ListAdapter<ClipUIModel, ClipBubblesAdapter.ClipVH>(ClipDiff.diffCallback), OnItemMoveListener {
    interface ClipActionListener {
        fun onClipAction(clipUIModel: ClipUIModel, index: Int)
    }

    inner class ClipVH(private val binding: ClipBubbleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onLongClick(view: View): Boolean {
            return true
        }

        fun bind(
            clipUIModel: ClipUIModel,
            clipActionListener: ClipActionListener,
            position: Int,
        ) {
            val clip = clipUIModel.clip
            binding.clipViewProgressbar.isVisible = clipUIModel.isHighlighted
            if (clipUIModel.isDimmed) {
                binding.clipViewImage.alpha = 0.5f
            } else {
                binding.clipViewImage.alpha = 1.0f
            }
            binding.root.onViewClick {
                // adapterPosition is read when the tap happens, so after a reorder it gives the
                // row's current index rather than the index it was bound at.
                clipActionListener.onClipAction(clipUIModel, adapterPosition)
            }
            // Returning true consumes the long press, so the view does not also run the click
            // handler after it.
            binding.root.setOnLongClickListener { view -> onLongClick(view) }
            binding.clipViewImage.loadUrlWithFallback(
                clip.media.animatedOrStaticPreviewUrl,
                errorRes = R.drawable.common_placeholder_grey,
                placeholderRes = R.drawable.common_placeholder_grey
            )
        }
    }

    override fun onBindViewHolder(holder: ClipVH, pos: Int) {
        holder.bind(
            clipUIModel = getItem(pos),
            clipActionListener = clipActionListener,
            position = pos
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipVH {
        val binding = ClipBubbleItemBinding.inflate(parent.getLayoutInflater(), parent, false)
        return ClipVH(binding)
    }

    // Dims every clip that is not highlighted, unless highlighting is in progress.
    fun updateDimming(isHighlighting: Boolean) {
        // With isHighlighting false, a highlighted clip keeps isDimmed false and every other clip
        // gets true. With isHighlighting true, every clip gets false.
        val updated = currentList.map { it.copy(isDimmed = !it.isHighlighted && !isHighlighting) }
        submitList(updated)
    }

    override fun onItemMoved(fromPos: Int, toPos: Int) {
        // currentList is read-only, so a mutable copy is edited. For example, moving 0 to 2 in [A,
        // B, C] removes A to leave [B, C], then inserts it at index 2 to give [B, C, A].
        currentList.toMutableList().let { clips ->
            clips.add(toPos, clips.removeAt(fromPos))
            submitList(clips)
        }
    }
}
