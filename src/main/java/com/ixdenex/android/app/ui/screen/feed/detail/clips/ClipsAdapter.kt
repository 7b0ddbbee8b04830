/*
 * Backs a grid of clips. Each row loads the clip's animated or static preview, shows its duration
 * as minutes and seconds, and reports taps to the single listener field. Callers fill the adapter
 * with addClips or empty it with clearClips, and must notify the adapter themselves because
 * neither method does. addClips also puts every favorited clip into the shared SelectedMediaCache.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.clips

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.GridItemClipBinding
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.selectclips.SelectedMediaCache
import com.ixdenex.android.app.ui.screen.selectclips.fromApiClip
import kotlin.math.floor
import ui.BaseListAdapter
import ui.BaseViewHolder

class ClipsAdapter : BaseListAdapter<Clip, ClipsAdapter.ViewHolder>() {
    interface OnClipClickListener {
        fun onClipClick(view: View, clip: Clip)
    }

    inner class ViewHolder(private val binding: GridItemClipBinding) : BaseViewHolder<Clip>(binding.root) {
        override fun bind(data: Clip) {
            val details = data.clipDetails
            binding.thumbPreview.loadImage(
                details?.animatedOrStaticPreviewUrl,
                placeholder = R.color.ixdenex_image_placeholder_color,
                error = R.color.ixdenex_image_placeholder_color
            )

            // Duration is in milliseconds; shown as mm:ss
            val duration = (details?.duration?.toFloat() ?: 20000f)
            // Without a duration the label uses 20000 ms, shown as 00:20. 125000 ms gives 125 s,
            // which is 5 seconds and 2 minutes, shown as 02:05. Minutes wrap at 60, so 62 minutes
            // shows as 02:00.
            val seconds = floor((duration / 1000f) % 60).toInt()
            val minutes = floor(((duration / 1000f) / 60) % 60).toInt()
            binding.labelVideoDuration.text = "${String.format("%02d", minutes)}:${String.format("%02d", seconds)}"

            // The listener is read when the tap happens, not at bind time, so setting it after
            // binding still works.
            itemView.setOnSafeClickListener { listener?.onClipClick(it, data) }
        }
    }

    var listener: OnClipClickListener? = null

    fun addClips(items: List<Clip>) {
        this.items.addAll(items)

        // Favorited clips go straight into the selected media cache
        items.forEach {
            if (it.clipDetails?.isFavorite == true) {
                SelectedMediaCache.addMedia(it.fromApiClip())
            }
        }
    }

    fun clearClips() {
        this.items.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(GridItemClipBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

}
