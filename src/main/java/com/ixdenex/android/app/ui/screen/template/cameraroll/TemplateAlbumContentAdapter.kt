/*
 * Shows album media items as grid cells, with a duration label for videos, a thumbnail, a
 * selection marker, a dim overlay and an "unsupported" label. As a ListAdapter it takes list
 * updates through diffCallback, and a change carrying a ChangePayload refreshes only selection and
 * dimming instead of rebinding the whole cell. Taps on a cell or its tick are sent to the optional
 * listener.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.GridItemTemplateClipBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatMillisAsMinutesSeconds
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnTapListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import ui.BaseViewHolder

class TemplateAlbumContentAdapter(
    context: Context,
    placeHolderColors: IntArray
) : ListAdapter<AlbumMediaContent, TemplateAlbumContentAdapter.ViewHolder>(diffCallback) {
    private val placeHolderColors: IntArray

    /**
     * If this is null, taps on cells and ticks are ignored.
     */
    var listener: MediaActionListener? = null

    init {
        // Turns each color resource id into a resolved color value when the adapter is
        // constructed.
        this.placeHolderColors = IntArray(placeHolderColors.size) {
            context.resources.getColor(placeHolderColors[it])
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Only the first payload is checked, so a ChangePayload updates just the selection and dim
     * state and leaves the thumbnail and labels as they are. Any other payload, or none, leads to
     * a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val payload = payloads.firstOrNull()
        if (payload is ChangePayload) {
            holder.setSelected(payload.isSelected)
            holder.setDimmed(payload.isDimmed)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GridItemTemplateClipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val albumBinding: GridItemTemplateClipBinding):
        BaseViewHolder<AlbumMediaContent>(albumBinding.root) {
        override fun bind(data: AlbumMediaContent) {
            val context = itemView.context
            val media = data.media
            // Bind media type label
            when(media.type) {
                MediaType.VIDEO -> {
                    albumBinding.videoDurationLabel.visibility = View.VISIBLE
                    albumBinding.videoDurationLabel.text = media.duration.formatMillisAsMinutesSeconds()
                }
                else -> {
                    albumBinding.videoDurationLabel.visibility = View.GONE
                    // Clearing the text keeps a recycled cell from carrying an earlier video's
                    // duration.
                    albumBinding.videoDurationLabel.text = null
                }
            }
            // Bind thumbnail preview
            albumBinding.thumbPreview.loadUrlWithFallback(
                media.thumbnailUrl ?: media.dataUrl,
                placeholderRes = R.drawable.common_placeholder_grey,
                errorRes = R.drawable.common_placeholder_grey
            )
            setSelected(data.isSelected)
            if(!media.supported) {
                // File extension, ignoring trailing empty segments
                val ext = media.dataUrl.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.lastOrNull() ?: ""
                albumBinding.labelUnsupported.text = context.getString(R.string.label_unsupported, ext)
            }
            // Visibility is set on every bind, and the label text only for unsupported media,
            // because cells are reused for other items.
            albumBinding.labelUnsupported.visibility = if(media.supported) View.GONE else View.VISIBLE
            // The item is looked up by the holder's position at tap time, so the click reports the
            // item shown now rather than the one captured at bind.
            albumBinding.root.setOnTapListener { view ->
                withSafeAdapterPosition { position ->
                    val item = getItem(position)
                    if (item != null) {
                        listener?.onClick(view, item.media, position)
                    }
                }
            }
            // This uses the media captured at bind time, and unsupported media never reaches
            // onSelect.
            albumBinding.tickMediaSelect.setOnTapListener {
                if (media.supported) {
                    listener?.onSelect(albumBinding.root, data.media)
                }
            }
            albumBinding.dimmedView.visibility = if (data.shouldDim) View.VISIBLE else View.GONE
        }

        fun setDimmed(dimmed: Boolean) {
            albumBinding.dimmedView.visibility = if (dimmed) View.VISIBLE else View.GONE
        }

        fun setSelected(selected: Boolean) {
            val label = albumBinding.tvSelected
            label.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    /**
     * onSelect receives the cell's root view, while onClick also receives the adapter position the
     * item was read from.
     */
    interface MediaActionListener {
        fun onSelect(view: View, media: Media)
        fun onClick(view: View, media: Media, position: Int)
    }
}
