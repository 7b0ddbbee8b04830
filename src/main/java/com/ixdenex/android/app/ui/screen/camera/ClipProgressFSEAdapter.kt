/*
 * A RecyclerView adapter that shows each clip as a thumbnail, a progress bar scaled to the clip's
 * assigned duration, a seconds label and a lock indicator. updateClips replaces the backing list
 * and sends DiffUtil changes. Binds with payloads refresh only the duration and lock views, so the
 * thumbnail is not reloaded. Drag reordering arrives through onItemMoved, which shifts clips in
 * the list before notifying the view. Taps report the holder's current position to
 * ClipActionListener.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.databinding.ItemClipProgressBinding
import java.text.DecimalFormat
import java.util.Collections

class ClipProgressFSEAdapter(private val clipActionListener: ClipActionListener) : RecyclerView.Adapter<ClipProgressFSEAdapter.ClipVH>(), OnItemMoveListener {

    private val clips = mutableListOf<Clip>()

    fun updateClips(newList: List<Clip>) {
        // The old list is snapshotted with toList() because clips is cleared on the next line,
        // before the diff result is dispatched.
        val diff = DiffUtil.calculateDiff(ClipDiffCallback(clips.toList(), newList))
        clips.clear()
        clips.addAll(newList)
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: ClipVH, position: Int) {
        holder.bind(clips[position], clipActionListener, position)
    }

    override fun onBindViewHolder(holder: ClipVH, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super forwards to the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.updateDuration(clips.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClipVH(ItemClipProgressBinding.inflate(parent.layoutInflater, parent, false))

    override fun getItemCount() = clips.size

    inner class ClipVH(private val binding: ItemClipProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val durationFormat = DecimalFormat("0.0s")

        fun bind(clip: Clip, clipActionListener: ClipActionListener, position: Int) {
            val duration = clip.assignedDuration
            // Progress is reset because holders are recycled and may still hold a previous clip's
            // value.
            binding.clipProgress.progress = 0f
            binding.clipProgress.progressMax = duration.toFloat()

            binding.root.setOnSingleClickListener {
                // adapterPosition is read when the click happens, so the reported index stays
                // correct after moves or diffs.
                clipActionListener.onClipAction(it, adapterPosition)
            }

            if (clip.media.type == MediaType.VIDEO) {
                // Videos show the frame at one second as thumbnail
                Glide.with(binding.clipViewImage.context)
                    .asBitmap()
                    .load(clip.localSanitizedCopyOrStandardUrl)
                    .placeholder(R.drawable.common_placeholder_grey)
                    .error(R.drawable.common_placeholder_grey)
                    .apply { this.frame(1_000_000) }
                    .into(binding.clipViewImage)
            } else {
                binding.clipViewImage.loadImage(
                    clip.localSanitizedCopyOrStandardUrl,
                    placeholder = R.drawable.common_placeholder_grey,
                    error = R.drawable.common_placeholder_grey
                )
            }

            // assignedDuration is treated as milliseconds, so 2500 becomes 2.5 and is shown as
            // "2.5s".
            binding.durationText.text = durationFormat.format(duration / 1000F)
            binding.indicatorLocked.visibility =
                if (clip.durationLocked) View.VISIBLE else View.GONE
        }

        /**
         * The progress uses the same unit as progressMax, which is the clip's assignedDuration.
         */
        fun updateProgress(progress: Int) {
            binding.clipProgress.progress = progress.toFloat()
        }

        /**
         * This is the payload path. It updates the lock indicator, bar maximum and label without
         * touching the thumbnail or the click listener.
         */
        fun updateDuration(clip: Clip) {
            binding.indicatorLocked.visibility =
                if (clip.durationLocked) View.VISIBLE else View.GONE

            val durationMillis = clip.assignedDuration
            binding.clipProgress.progressMax = durationMillis.toFloat()
            binding.durationText.text = durationFormat.format(durationMillis / 1000F)
        }
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // A move is applied only when both indices fall inside the current list.
        if (fromPosition < clips.size && toPosition < clips.size) {
            // Adjacent swaps move the item one step at a time. Moving 0 to 3 swaps (0,1), (1,2)
            // and (2,3), so the first clip ends at index 3 and clips 1 to 3 each shift back one
            // place.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    // Change the positions of the clips
                    Collections.swap(clips, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    // Change the positions of the clips
                    Collections.swap(clips, i, i - 1)
                }
            }
            // A single move notification matches the shifted order that the swaps produce.
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Receives the clicked view and its adapter position at click time.
     */
    interface ClipActionListener {
        fun onClipAction(view: View, index: Int)
    }

}
