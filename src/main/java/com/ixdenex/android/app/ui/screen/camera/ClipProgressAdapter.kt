/*
 * Shows editor clips in a `RecyclerView` as circular thumbnails, each with a progress ring, a
 * duration label and a lock indicator. With `fixedProgress`, the ring marks selection: it is
 * coloured from a rotating palette and full only at `selectedIndex`. Otherwise its maximum is the
 * clip's duration, so callers fill it through `setProgress`. `updateClips` diffs against a
 * snapshot and dispatches the changes, and payload binds refresh only the lock and duration.
 * `selectedIndex` is shared state, read by `bind` and written by each holder's `setSelected`.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat as getColorRes
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.LMCircleImageView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.MediaType
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.text.DecimalFormat
import java.util.Collections

class ClipProgressAdapter(
    private val listener: ClipActionListener,
    private val fixedProgress: Boolean = false
) : RecyclerView.Adapter<ClipProgressAdapter.ClipVH>() {

    private val clips = ArrayList<Clip>()

    override fun getItemCount(): Int = clips.size

    /**
     * -1 means no selection. It is written by `ClipVH.setSelected` and read only when
     * `fixedProgress` is set.
     */
    var selectedIndex: Int = -1

    fun updateClips(newList: List<Clip>) {
        // `toList()` snapshots the old contents, because `clips` is cleared before the diff is
        // dispatched.
        val diff = DiffUtil.calculateDiff(ClipDiffCallback(clips.toList(), newList))

        clips.clear()
        clips.addAll(newList)
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: ClipVH, position: Int) {
        holder.view.findViewById<TextView>(R.id.tv_duration)
            .setVisibility(if (fixedProgress) View.GONE else View.VISIBLE)
        holder.bind(clips[position], listener, position)
    }

    /**
     * A non-empty payload updates only the lock indicator and the duration, and keeps the
     * thumbnail and progress. An empty payload falls back to the full two-argument bind through
     * `super`.
     */
    override fun onBindViewHolder(holder: ClipVH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)
        else
            holder.updateDuration(clips[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_clip_progress, parent, false)
        return ClipVH(view)
    }

    inner class ClipVH(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Shows one decimal, so a duration of 2500 divided by 1000 gives "2.5s".
         */
        private val durationFormat = DecimalFormat("0.0s")
        private var progressBar: CircularProgressBar? = null

        fun bind(clip: Clip, clipActionListener: ClipActionListener, position: Int) {
            val duration = clip.assignedDuration
            progressBar = view.findViewById<View>(R.id.clip_progress_bar) as CircularProgressBar
            if (fixedProgress) {
                // The colour cycles through the palette by position, so position 9 with seven
                // colours takes index 2.
                progressBar?.progressBarColor = view.context.getColorRes(placeholderColors[position % placeholderColors.size])

                progressBar?.progress = if (selectedIndex == position) 1f else 0f
                // With a maximum of 1, a progress of 1 draws a full ring for the selected clip and
                // 0 an empty ring for every other clip.
                progressBar?.progressMax = 1f
            } else {
                progressBar?.progress = 0f
                // The maximum equals the duration, so values passed to `setProgress` must be on
                // the same scale as `assignedDuration`.
                progressBar?.progressMax = duration.toFloat()
            }

            view.setClickListener { v ->
                clipActionListener.onClipClicked(v, adapterPosition)
            }
            if (clip.media.type == MediaType.VIDEO) {
                val videoTO = clip.localSanitizedCopyOrStandardUrl
                with(Glide.with(view.findViewById<LMCircleImageView>(R.id.clip_view_image).context).asBitmap()) {
                    load(videoTO)
                    placeholder(R.drawable.common_placeholder_grey)
                    error(R.drawable.common_placeholder_grey)
                    // Glide takes this frame time in microseconds, so the thumbnail is the frame
                    // one second into the video.
                    frame(1_000_000)
                    into(view.findViewById<LMCircleImageView>(R.id.clip_view_image))
                }
            } else {
                view.findViewById<LMCircleImageView>(R.id.clip_view_image)
                    .loadImage(
                        clip.localSanitizedCopyOrStandardUrl,
                        placeholder = R.drawable.common_placeholder_grey,
                        error = R.drawable.common_placeholder_grey
                    )
            }
            view.findViewById<TextView>(R.id.tv_duration)
                .text = durationFormat.format(duration / 1000f)

            if (clip.durationLocked) {
                view.findViewById<View>(R.id.indicator_locked).show()
            } else {
                view.findViewById<View>(R.id.indicator_locked).hide()
            }
        }

        /**
         * The index wraps modulo the palette size, as in `bind`.
         */
        fun setProgressColorIndex(index: Int) {
            progressBar?.progressBarColor = view.context.getColorRes(placeholderColors[index % placeholderColors.size])
        }

        fun setProgress(progress: Int) {
            progressBar?.progress = progress.toFloat()
        }

        /**
         * Deselecting clears `selectedIndex` only if this holder owned it, so it cannot drop
         * another clip's selection. Other holders are not redrawn.
         */
        fun setSelected(selected: Boolean) {
            if (selected) {
                selectedIndex = adapterPosition
                progressBar?.progress = 1f
            } else {
                if (selectedIndex == adapterPosition) selectedIndex = -1
                progressBar?.progress = 0f
            }
        }

        fun updateDuration(clip: Clip) {
            if (clip.durationLocked) {
                view.findViewById<View>(R.id.indicator_locked).show()
            } else {
                view.findViewById<View>(R.id.indicator_locked).hide()
            }
            if (!fixedProgress) {
                val duration = clip.assignedDuration
                progressBar = view.findViewById<View>(R.id.clip_progress_bar) as CircularProgressBar
                // Only the maximum changes, and the current progress is kept.
                progressBar!!.progressMax = duration.toFloat()

                view.findViewById<TextView>(R.id.tv_duration)
                    .text = durationFormat.format(duration / 1000f)
            }
        }
    }

    interface ClipActionListener {
        fun onClipClicked(view: View, position: Int)
    }

    /**
     * Seven colour resources, always indexed modulo their count.
     */
    private val placeholderColors = intArrayOf(
        R.color.ixdenex_placeholder_color_1,
        R.color.ixdenex_placeholder_color_2,
        R.color.ixdenex_placeholder_color_3,
        R.color.ixdenex_placeholder_color_4,
        R.color.ixdenex_placeholder_color_5,
        R.color.ixdenex_placeholder_color_6,
        R.color.ixdenex_placeholder_color_7
    )

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Moves to or from a position at or past the end are ignored.
        if (fromPosition < clips.size && toPosition < clips.size) {
            // Adjacent swaps bubble the item to its target. Moving from 1 to 3 swaps (1,2) and
            // then (2,3), so the item ends at 3 and the items that were at 2 and 3 shift to 1 and
            // 2, and a single `notifyItemMoved` reports it.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(clips, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(clips, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    fun setSelectionEnabled(enabled: Boolean) {
    }
}
