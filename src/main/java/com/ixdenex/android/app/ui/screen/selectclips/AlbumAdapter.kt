/*
 * Lists media buckets as album rows. The rows are kept in the items list inherited from
 * BaseListAdapter, which addItems fills and clearItems empties. Each row shows the bucket name and
 * a media count when the bucket is not empty. Its thumbnail comes either from a drawable named by
 * the thumbnail string or from a loaded URL. A click goes to the optional listener with the
 * clicked view, the bucket stored in that view's tag, and the row position.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.BaseListAdapter
import ui.BaseViewHolder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition
import com.ixdenex.android.domain.entity.media.MediaBucket
import app.ui.binding.ClipGroupItemBinding

class AlbumAdapter : BaseListAdapter<MediaBucket, AlbumAdapter.ViewHolder>() {
    /**
     * Nullable; while it is unset, row clicks do nothing.
     */
    var listener: AlbumClickListener? = null

    /**
     * Appends after any existing items, so call clearItems first to replace the list rather than
     * extend it.
     */
    fun addItems(items: List<MediaBucket>) {
        this.items.addAll(items)
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Indexes the backing list directly, so an out-of-range position fails instead of returning
     * null.
     */
    fun getItem(position: Int): MediaBucket {
        return items[position]
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ClipGroupItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    interface AlbumClickListener {
        fun onAlbumClick(view: View, bucket: MediaBucket, position: Int)
    }

    inner class ViewHolder(private val binding: ClipGroupItemBinding) :
        BaseViewHolder<MediaBucket>(binding.root) {

        override fun bind(data: MediaBucket) {
            with(binding) {
                groupNameLabel.text = data.displayName
                // The count label is hidden for an empty bucket; a bucket with three media shows
                // "3".
                if (data.media.size > 0) {
                    labelMemberCount.makeVisible()
                    labelMemberCount.text = data.media.size.toString()
                } else {
                    labelMemberCount.makeGone()
                }
                // Built-in album icons are referenced by drawable resource name
                if (data.displayThumbnailUrl?.startsWith("ic_") == true) {
                    with(binding.root) {
                        context?.run {
                            // The whole thumbnail string is used as the resource name;
                            // getIdentifier returns 0 when no drawable has that name.
                            val resId = this.resources.getIdentifier(
                                data.displayThumbnailUrl,
                                "drawable",
                                context.packageName
                            )
                            thumbImage.setImageResource(resId)
                        }
                    }
                } else {
                    // Any other value, including a null thumbnail, goes to loadImage with the
                    // default album icon as both placeholder and error image.
                    thumbImage.loadImage(
                        data.displayThumbnailUrl,
                        placeholder = R.drawable.ic_album_default,
                        error = R.drawable.ic_album_default
                    )
                }
                // The tag is rewritten on every bind, so the click handler reads the bucket
                // currently shown in this recycled row.
                root.setTag(R.id.tag_data, data)
                root.setOnClickListener { view ->
                    fun onItemClicked(view: View) = withAdapterPosition { position ->
                        val selectedGroup = view.getTag(R.id.tag_data) as MediaBucket
                        listener?.onAlbumClick(view, selectedGroup, position)
                    }
                    onItemClicked(view)
                }
            }
        }
    }
}
