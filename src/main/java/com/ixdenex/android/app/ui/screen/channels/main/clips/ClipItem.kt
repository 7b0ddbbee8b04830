/*
 * Renders one clip cell in a Groupie grid, either as a grey placeholder or as the clip's thumbnail
 * with a click handler and formatted duration. Groupie uses getId for identity and
 * hasSameContentAs to decide whether an existing row needs rebinding, and bind fills the binding
 * that initializeViewBinding creates.
 */
package com.ixdenex.android.app.ui.screen.channels.main.clips

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.databinding.GridClipItemBinding
import java.util.UUID
import com.xwray.groupie.Item

class ClipItem(
    val clip: AtomicClip? = null,
    val clickListener: ClipClickListener? = null,
    val isPlaceholder: Boolean = false
) : BindableItem<GridClipItemBinding>() {

    override fun getLayout(): Int = R.layout.grid_item_channel_clip_item

    override fun initializeViewBinding(view: View): GridClipItemBinding = GridClipItemBinding.bind(view)

    /**
     * Only the favorite flag, privacy, name and tags are compared, so a change to the thumbnail or
     * duration alone does not cause a rebind; the cast throws if other is not a ClipItem.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        val orig = (other as ClipItem)
        return (this.clip?.isFavorite == orig.clip?.isFavorite) &&
            (this.clip?.privacy == orig.clip?.privacy) &&
            (this.clip?.name == orig.clip?.name) &&
            (this.clip?.tags == orig.clip?.tags)
    }

    override fun getId(): Long {
        // Every item without a clip gets the same id, Long.MIN_VALUE, and a clip with a null id
        // makes checkNotNull throw.
        val clip = clip ?: return Long.MIN_VALUE
        val uuid = checkNotNull(clip.id)
        // Ids that are not UUIDs get a name-based UUID derived from their bytes
        return try {
            // Only the upper 64 bits of the UUID become the id.
            UUID.fromString(uuid).mostSignificantBits
        } catch (e: IllegalArgumentException) {
            UUID.nameUUIDFromBytes(uuid.toByteArray(Charsets.UTF_8)).mostSignificantBits
        }
    }

    override fun bind(viewBinding: GridClipItemBinding, position: Int) {
        if (isPlaceholder) {
            viewBinding.gridClipThumbnail.setImageResource(R.drawable.common_placeholder_grey_large)
        } else {
            clip?.let {
                viewBinding.gridClipThumbnail.loadImage(resolveThumbnail(it), it.thumbnail)
                viewBinding.gridClipThumbnail.onClick {
                    // The listener receives the position that was current at bind time.
                    clickListener?.onClipClick(this.clip, position)
                }
                viewBinding.gridClipDuration.text = formatDurationSeconds(
                    if (it.mimeType == "image/jpeg") 0L else (it.duration / 1000L)
                )
            }
        }
    }

    // Video previews cannot be shown as an image, so the thumbnail is used instead
    private fun resolveThumbnail(clip: AtomicClip): String? {
        // When preview is null, the thumbnail is returned.
        clip.preview?.let {
            return if (it.endsWith(".mp4")) {
                clip.thumbnail
            } else {
                it
            }
        } ?: return clip.thumbnail
    }

    interface ClipClickListener {
        fun onClipClick(clip: AtomicClip?, position: Int)
    }
}
