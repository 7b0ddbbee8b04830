/*
 * Binds clip models to progress rows in a RecyclerView. Each row gets a color chosen by its
 * position, a full or empty bar depending on highlight, half opacity when dimmed, a preview image,
 * and lock and source indicators. Drag reordering rewrites a copy of the current list and
 * resubmits it, so the diff callback works out the change. Clicks go to the listener together with
 * the holder's position at click time.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.databinding.ItemClipProgressBinding
import com.ixdenex.android.app.ui.screen.editor.options.clips.ClipDiff
class ClipProgressClassicAdapter(private val clipActionListener: ClipActionListener) :
    ListAdapter<ClipUIModel, ClipProgressClassicAdapter.ClipVH>(ClipDiff.ClipDiffCallback()),
    OnItemMoveListener {
    interface ClipActionListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * The palette repeats by row position; with five entries, position 7 takes index 7 % 5 = 2,
     * the third color.
     */
    private val colors = intArrayOf(
        R.color.color_editor_clip_progress_1,
        R.color.color_editor_clip_progress_2,
        R.color.color_editor_clip_progress_3,
        R.color.color_editor_clip_progress_4,
        R.color.color_editor_clip_progress_5
    )

    override fun onBindViewHolder(holder: ClipVH, position: Int) {
        holder.bind(getItem(position), clipActionListener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipVH {
        return ClipVH(ItemClipProgressBinding.inflate(parent.layoutInflater, parent, false))
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        //update the data to the new positions in the adapter
        val items = currentList.toMutableList()
        // removeAt shifts later items down before add inserts at toPosition, so moving 0 to 2 in
        // [A, B, C] gives [B, C, A].
        items.add(toPosition, items.removeAt(fromPosition))
        // A new list instance is submitted because currentList is read-only and ListAdapter diffs
        // the new list against it.
        submitList(items)
    }

    inner class ClipVH(private val binding: ItemClipProgressBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun setDimmed(dimmed : Boolean) {
            binding.clipContainer.alpha = if(dimmed) {
                0.5f
            } else {
                1.0f
            }
        }
        fun bind(clipUIModel: ClipUIModel, clipActionListener: ClipActionListener, position: Int) {
            val clip = clipUIModel.clip
            binding.clipProgress.apply {
                progressBarColor =
                    binding.root.context.getColorCompat(
                        colors[position % colors.size]
                    )

                // The bar is all or nothing: a highlighted clip fills it against a maximum of 1.0,
                // and any other clip leaves it empty.
                progress = if(clipUIModel.isHighlighted) 1.0f else 0.0f
                progressMax = 1.0f

                setDimmed(clipUIModel.isDimmed)
            }

            binding.root.onClick {
                clipActionListener.onItemClick(
                    it,
                    adapterPosition
                )
            }
            binding.clipViewImage.loadImage(
                url = clip.media.animatedOrStaticPreviewUrl,
                error = R.drawable.common_placeholder_grey,
                placeholder = R.drawable.common_placeholder_grey
            )

            binding.indicatorLocked.isVisible = clip.durationLocked
            binding.ivThirdpartyClipIndicator.isVisible = clip.media.source == Media.Source.API
        }
    }
}
