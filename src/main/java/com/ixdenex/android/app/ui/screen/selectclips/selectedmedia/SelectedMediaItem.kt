/*
 * Shows one selected media as a Groupie list row. bind looks up the row's views, loads the media
 * thumbnail with a grey placeholder, and sends taps to the nullable SelectionListener. A thumbnail
 * tap reports the media and the tapped view. The remove button first disables itself, then also
 * reports the adapter position. Equality depends only on media.
 */
package com.ixdenex.android.app.ui.screen.selectclips.selectedmedia

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.imageview.ShapeableImageView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.disableView as disableSafely
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.withAdapterPosition
import com.ixdenex.android.domain.entity.media.Media
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class SelectedMediaItem(
    val media: Media,
    private val listener: SelectionListener?
) : Item<GroupieViewHolder>() {
    /**
     * Two items are equal whenever their media are equal, whatever their listener, and hashCode
     * uses the same single field.
     */
    override fun equals(other: Any?): Boolean {
        return other is SelectedMediaItem && other.media == media
    }

    override fun hashCode(): Int {
        return media.hashCode()
    }

    override fun getLayout(): Int {
        return R.layout.list_item_selected_media
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        with(viewHolder) {
            val removeButton: AppCompatImageView = itemView.findViewById(R.id.mediaRemoveButton)
            removeButton.gone()
            // Get the thumbnail for the media
            val image: ShapeableImageView = itemView.findViewById(R.id.ivImage)
            image.loadImage(
                media.thumbnailUrl,
                placeholder = R.drawable.common_placeholder_grey,
                error = R.drawable.common_placeholder_grey
            )
            image.setOnClickListener {
                listener?.onMediaClick(media, it)
            }
            itemView.findViewById<AppCompatImageView>(R.id.mediaRemoveButton).setOnClickListener {
                // Disabling the button before the callback stops a quick second tap from reporting
                // the same row again.
                it.disableSafely()
                // The position comes from withAdapterPosition when the click happens, not from
                // bind's position argument.
                viewHolder.withAdapterPosition { adapterPosition ->
                    listener?.onMediaPositionClick(adapterPosition, media, it)
                }
            }
        }
    }

    interface SelectionListener {
        fun onMediaClick(media: Media, view: View)
        fun onMediaPositionClick(position: Int, media: Media, view: View)
    }
}
