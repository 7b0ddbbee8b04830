/*
 * Backs the clip strip's RecyclerView. ListAdapter diffs ClipUIModel lists with ClipDiff, and
 * ClipVH binds each clip's preview, highlight progress, dimming, lock and source indicators.
 * Clicks go to a ClipActionListener with the holder's current position. Drag reordering arrives
 * through onItemMoved, which submits a reordered copy of the list.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setThrottledClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.camera.ClipUIModel
import com.ixdenex.android.app.ui.screen.camera.OnItemMoveListener
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.databinding.ClipItemBinding
class ClipListAdapter(
    private val clipActionListener: ClipActionListener,
    private val placeholderColors: IntArray = intArrayOf(
        R.color.color_editor_clip_progress_1,
        R.color.color_editor_clip_progress_2,
        R.color.color_editor_clip_progress_3,
        R.color.color_editor_clip_progress_4,
        R.color.color_editor_clip_progress_5
    ),
) : ListAdapter<ClipUIModel, ClipListAdapter.ClipVH>(ClipDiff.ClipDiffCallback()),
    OnItemMoveListener {

    interface ClipActionListener {
        fun onClipClicked(view: View, position: Int)
    }

    inner class ClipVH constructor(
        private val binding: ClipItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun setLockedAlpha(locked: Boolean) {
            listOf(
                binding.clipContainer
            ).forEach {
                it.alpha = if (locked) 0.5f else 1f
            }
        }

        fun bind(
            clipUIModel: ClipUIModel,
            clipActionListener: ClipActionListener,
            position: Int
        ) {
            val clip = clipUIModel.clip

            // The color repeats every placeholderColors.size items; with the five defaults,
            // position 7 picks index 2, color_editor_clip_progress_3.
            binding.clipProgressBar.progressBarColor = binding.root.context.getColorCompat(placeholderColors[position % placeholderColors.size])
            // With progressMax at 1, a highlighted clip shows a full bar and any other clip an
            // empty one.
            binding.clipProgressBar.progress = if (clipUIModel.isHighlighted) 1f else 0f
            binding.clipProgressBar.progressMax = 1f
            setLockedAlpha(clipUIModel.isDimmed)

            binding.root.setThrottledClickListener {
                // adapterPosition is read at click time, so a clip moved since binding reports its
                // new position.
                clipActionListener.onClipClicked(it, adapterPosition)
            }

            binding.clipViewImage.loadImage(
                clip.media.animatedOrStaticPreviewUrl,
                placeholder = R.drawable.common_placeholder_grey,
                error = R.drawable.common_placeholder_grey
            )

            binding.indicatorLocked.isVisible = clip.durationLocked
            binding.ivThirdpartyClipIndicator.isVisible = clip.media.source == Media.Source.API
        }
    }

    /**
     * Moves one item in a copy of currentList. For [A,B,C,D] moved from 0 to 2, removeAt(0) yields
     * A and leaves [B,C,D], then add(2, A) gives [B,C,A,D]. The new list is then diffed by
     * submitList.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        currentList.toMutableList().apply {
            add(toPosition, removeAt(fromPosition))
        }.let { newList ->
            submitList(newList)
        }
    }

    override fun onBindViewHolder(holder: ClipVH, position: Int) =
        holder.bind(getItem(position), clipActionListener, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipVH =
        ClipVH(
            binding = ClipItemBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            )
        )
}
