/*
 * Shows a RecyclerView list of album content that mixes four kinds of row: media items, a camera
 * entry, a photo picker entry and media bucket rows. getItemViewType turns each AlbumContent
 * subtype into a view type number. onCreateViewHolder builds the holder for that number, and
 * onBindViewHolder casts the item at the position back to the subtype that holder needs. Every tap
 * goes to the one optional listener, and nothing is reported while it is null. Rows are appended
 * with addItems and removed with clearItems, which both work on the inherited items list.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AlbumCameraItemBinding
import app.ui.binding.AlbumPhotoItemBinding
import app.ui.binding.ClipGroupItemBinding
import app.ui.binding.GridItemClipBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatMillisAsMinutesSeconds
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaType
import ui.BaseListAdapter
import ui.BaseViewHolder

/**
 * displaySelector only decides whether the selection tick is shown on media rows.
 * placeHolderColors takes color resource ids, which are resolved into color values below.
 */
class AlbumContentAdapter constructor(context: Context, placeHolderColors: IntArray, private val displaySelector: Boolean = true) :
    BaseListAdapter<AlbumContentAdapter.AlbumContent, RecyclerView.ViewHolder>() {
        companion object {
        const val GRID_SPAN_COUNT = 8
    }
    /**
     * onPhotoPickerClicked has an empty default body, so implementors may leave it out; the other
     * four callbacks must be implemented.
     */
    interface Listener {
        fun onMediaSelected(view: View, media: Media)
        fun onMediaClicked(view: View, media: Media, adapterPosition: Int)
        fun onBucketClicked(mediaBucket: MediaBucket)
        fun onPhotoPickerClicked() {}
        fun onCameraClicked()
    }

    /**
     * Because the when in getItemViewType has no else branch, a new subtype fails to compile until
     * it gets a view type number there, and it also needs matching branches in onCreateViewHolder
     * and onBindViewHolder.
     */
    sealed class AlbumContent {
        data class AlbumMediaContent(val media: Media) : AlbumContent()
        object PhotoPickerContent : AlbumContent()
        object CameraContent : AlbumContent()
        data class TempBucket(val mediaBucket: MediaBucket) : AlbumContent()

    }

    var listener: Listener? = null

    /**
     * Keeps the order and length of the resource id array, so index i holds the resolved color of
     * the i-th id, and an empty array stays empty.
     */
    private val placeHolderColors = IntArray(placeHolderColors.size) { index ->
        context.resources.getColor(placeHolderColors[index])
    }

    inner class ViewHolder(private val albumBinding: GridItemClipBinding) :
        BaseViewHolder<Media>(albumBinding.root) {

        override fun bind(data: Media) {
            // Rows are recycled, so child views added to clipPanel for an earlier item are cleared
            // first.
            albumBinding.clipPanel.removeAllViews()
            if (data.type == MediaType.VIDEO) {
                albumBinding.labelVideoDuration.visibility = View.VISIBLE
                albumBinding.labelVideoDuration.text =
                    data.duration.formatMillisAsMinutesSeconds()
            } else {
                // The text is reset as well as hidden, so a recycled row does not keep a duration
                // from a previous video.
                albumBinding.labelVideoDuration.visibility = View.GONE
                albumBinding.labelVideoDuration.text = null
            }

            if (displaySelector) {
                albumBinding.tickMediaSelect.makeVisible()
            } else {
                albumBinding.tickMediaSelect.makeGone()
            }

            // A null thumbnailUrl falls back to the full dataUrl, and the same grey drawable is
            // used while loading and on error.
            albumBinding.thumbPreview.loadUrlWithFallback(
                data.thumbnailUrl ?: data.dataUrl,
                placeholderRes = R.drawable.common_placeholder_grey,
                errorRes = R.drawable.common_placeholder_grey
            )

            if (data.selected) {
                albumBinding.tickMediaSelect.setImageResource(R.drawable.ic_button_selection_active)
                albumBinding.tickMediaSelect.isSelected = true
            } else {
                albumBinding.tickMediaSelect.setImageResource(R.drawable.ic_button_selection_unselected)
                albumBinding.tickMediaSelect.isSelected = false
            }
            if (!data.supported) {
                albumBinding.labelUnsupported.makeVisible()
                // Last dot-separated part of the path, or empty when there is none
                val parts = data.dataUrl.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // For example, "/m/clip.mkv" splits into "/m/clip" and "mkv", giving "mkv". A path
                // with no dot gives the whole path, and "clip." gives "clip" because the trailing
                // empty part is dropped.
                val fileExtension = if (parts.isNotEmpty()) parts[parts.size - 1] else ""
                albumBinding.labelUnsupported.text =
                    itemView.context.getString(R.string.label_unsupported, fileExtension)
            } else {
                albumBinding.labelUnsupported.makeGone()
            }

            // The position is read when the tap happens rather than from the bound data, so the
            // listener gets whatever item is at that position now. Taps are ignored if that item
            // is missing or is not a media item.
            albumBinding.root.setOnSafeClickListener { view ->
                withSafeAdapterPosition { position ->
                    items.getOrNull(position)?.let { item ->
                        if (item is AlbumContent.AlbumMediaContent) {
                            listener?.onMediaClicked(view, item.media, position)
                        }
                    }
                }
            }

            // Unsupported media ignore taps on the tick. The icon is redrawn from data.selected
            // after the listener returns, so it only changes if the listener changes the selected
            // flag on this same Media object.
            albumBinding.tickMediaSelect.setOnSafeClickListener {
                if (data.supported) {
                    listener?.onMediaSelected(albumBinding.root, data)
                    albumBinding.tickMediaSelect.isSelected = data.selected
                    if (data.selected) {
                        albumBinding.tickMediaSelect.setImageResource(R.drawable.ic_button_selection_active)
                    } else {
                        albumBinding.tickMediaSelect.setImageResource(R.drawable.ic_button_selection_unselected)
                    }
                }
            }
        }
    }
    inner class CameraViewHolder(private val cameraBinding :  AlbumCameraItemBinding) : RecyclerView.ViewHolder(cameraBinding.root) {
        fun bind() {
            cameraBinding.root.setOnSafeClickListener {
                listener?.onCameraClicked()
            }
        }
    }
    inner class PhotoPickerViewHolder(private val photoPickerBinding :AlbumPhotoItemBinding) : RecyclerView.ViewHolder(photoPickerBinding.root) {
        fun bind() {
            photoPickerBinding.root.setOnSafeClickListener {
                listener?.onPhotoPickerClicked()
            }
        }
    }
    inner class TempBucketViewHolder(private val binding : ClipGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(mediaBucket: MediaBucket){
            binding.root.setOnSafeClickListener {
                listener?.onBucketClicked(mediaBucket)
            }
            binding.groupNameLabel.text = mediaBucket.displayName
            // Thumbnails named "ic_..." refer to bundled drawables
            if (mediaBucket.displayThumbnailUrl?.startsWith("ic_") == true) {
                binding.root.context?.let {
                    // getIdentifier looks the drawable up by its name at runtime within this app's
                    // package. Thumbnails that do not start with "ic_" leave thumbImage as it is.
                    val resId =
                        it.resources.getIdentifier(
                            mediaBucket.displayThumbnailUrl,
                            "drawable",
                            it.packageName
                        )
                    binding.thumbImage.setImageResource(resId)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers must match the branches in onCreateViewHolder: 0 camera, 1 media, 2 photo
        // picker, 3 bucket.
        return when(items[position]) {
            is AlbumContent.CameraContent -> 0
            is AlbumContent.AlbumMediaContent -> 1
            is AlbumContent.PhotoPickerContent -> 2
            is AlbumContent.TempBucket -> 3
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch serves view type 2 and any other number. Each binding is inflated with
        // attachToRoot false, so RecyclerView attaches the row itself.
        return when(viewType) {
            0 -> CameraViewHolder(AlbumCameraItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> ViewHolder(GridItemClipBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            3 -> TempBucketViewHolder(ClipGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> PhotoPickerViewHolder(AlbumPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // This cast is safe only while view type 1 is produced for AlbumMediaContent
                // alone; a mismatch throws ClassCastException.
                val content = items[position] as AlbumContent.AlbumMediaContent
                holder.bind(data = content.media)
            }
            is CameraViewHolder -> holder.bind()

            is PhotoPickerViewHolder -> holder.bind()
            is TempBucketViewHolder -> {
                val content = items[position] as AlbumContent.TempBucket
                holder.bind(mediaBucket = content.mediaBucket)
            }
        }
    }

    /**
     * New content is appended after the existing rows, so clearItems must be called first to
     * replace the list instead of extending it.
     */
    fun addItems(items: List<AlbumContent>){
        this.items.addAll(items)
    }

    fun clearItems(){
        items.clear()
    }
}
