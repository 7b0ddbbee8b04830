/*
 * Shows one clip as either a grid thumbnail or a list row in a Groupie list. viewType picks the
 * layout, the binding class and the branch of bind, so all three must agree. The selected state
 * starts from whether ucc() holds a similar video or image with the clip id, and select or
 * deselect change it and trigger a rebind. While loading is true, bind shows placeholders instead
 * of clip data. The select icon reports onSelect and the thumbnail or info area reports onClick,
 * while getId and hasSameContentAs drive Groupie's diffing.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.common.util.deselectView
import com.ixdenex.android.app.ui.common.util.selectView
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MediaType
import java.util.UUID
import app.ui.binding.ClipListItemBinding
import app.ui.binding.ClipThumbnailBinding
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class SelectableClipItem(
    var clip: AtomicClip? = null,
    val clipType: ClipType,
    var viewType: ViewType
) : BindableItem<ViewBinding>() {
    /**
     * position is the one captured at the last bind.
     */
    interface OnClipClickListener {
        fun onSelect(view: View, position: Int, item: SelectableClipItem)
        fun onClick(view: View, position: Int, item: SelectableClipItem)
    }

    /**
     * Computed once at construction, so later changes in ucc() or to clip do not update it. Only
     * select and deselect change it.
     */
    private var selected: Boolean = ucc().containsSimilar(clip?.id, MediaType.VIDEO) || ucc().containsSimilar(clip?.id, MediaType.IMAGE)
    /**
     * Checked only inside bind, so a change takes effect on the next rebind.
     */
    var loading = false
    var listener: OnClipClickListener? = null

    /**
     * Flips only the view's selected state before notifying. The selected field is unchanged, so
     * the next bind restores the icon from it unless the listener calls select or deselect.
     */
    private fun onGridItemClick(clipItem: SelectableClipItem, position: Int, view: View) {
        view.isSelected = !view.isSelected
        clipItem.listener?.onSelect(view, position, clipItem)
    }

    private fun onListItemClick(clipItem: SelectableClipItem, position: Int, view: View) {
        view.isSelected = !view.isSelected
        clipItem.listener?.onSelect(view, position, clipItem)
    }

    /**
     * Uses preview unless it is null or ends in ".mp4", then thumbnail. An empty preview is kept
     * as is, so "" yields "".
     */
    private fun resolveThumbnailUrl(clip: AtomicClip): String? {
        var url = clip.preview
        url = if (url != null) {
            if (url.endsWith(".mp4")) {
                clip.thumbnail
            } else {
                url
            }
        } else {
            clip.thumbnail
        }
        return url
    }

    /**
     * notifyChanged makes the item rebind so the icon reflects the new state.
     */
    fun select() {
        selected = true
        notifyChanged()
    }

    fun deselect() {
        selected = false
        notifyChanged()
    }

    /**
     * INVALID falls to -1.
     */
    override fun getLayout(): Int {
        return when (viewType) {
            ViewType.GRID -> R.layout.grid_item_selectable_clip_item
            ViewType.LIST -> R.layout.list_item_selectable_clip_item
            else -> -1
        }
    }

    /**
     * INVALID gets a thumbnail binding, but bind does nothing for it.
     */
    override fun initializeViewBinding(view: View): ViewBinding {
        return when (viewType) {
            ViewType.GRID -> {
                ClipThumbnailBinding.bind(view)
            }
            ViewType.LIST -> {
                ClipListItemBinding.bind(view)
            }
            else -> ClipThumbnailBinding.bind(view)
        }
    }

    /**
     * Only favourite, privacy, name and tags are compared, so changes to thumbnail, count or
     * selection alone do not count as new content. other is assumed to be a SelectableClipItem.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        val item = other as SelectableClipItem
        return clip?.isFavorite == item.clip?.isFavorite &&
                clip?.privacy == item.clip?.privacy &&
                clip?.name == item.clip?.name &&
                clip?.tags == item.clip?.tags
    }

    /**
     * Return the clip UUID as identifier id
     *
     * When clip id is not available for some reason, ensure that this method always return the same out.
     */
    override fun getId(): Long {
        // A UUID id gives its high 64 bits, so two ids differing only in the low half give the
        // same value. All items with a null clip or id share Long.MIN_VALUE.
        return clip?.let { clip ->
            clip.id?.let { id ->
                try {
                    UUID.fromString(id).mostSignificantBits
                } catch (e: IllegalArgumentException) {
                    // Use MD5 hash of clip id string
                    UUID.nameUUIDFromBytes(id.toByteArray()).mostSignificantBits
                }
            }
        } ?: Long.MIN_VALUE
    }

    /**
     * The listeners set here capture position at bind time.
     */
    override fun bind(viewBinding: ViewBinding, position: Int) {
        when (viewType) {
            ViewType.GRID -> {
                val binding = viewBinding as ClipThumbnailBinding
                // Returns before the select icon and click listeners are set, so they stay as the
                // last bind left them.
                if (loading) {
                    binding.gridClipThumbnail.setImageResource(R.drawable.common_placeholder_grey_large)
                    binding.labelDuration.text = null
                    return
                }
                var item = clip
                // A null clip leaves the grid views untouched.
                if (item != null) {
                    val imgUrl = resolveThumbnailUrl(item)

                    binding.gridClipThumbnail.loadUrlWithFallback(
                        url = imgUrl,
                        fallback = item.thumbnail
                    )

                    // Set selection status
                    if (selected) {
                        binding.gridSelectIcon.selectView()
                    } else {
                        binding.gridSelectIcon.deselectView()
                    }

                    binding.gridSelectIcon.setOnClickListener {
                        onGridItemClick(this, position, it)
                    }

                    item.let { item ->
                        binding.gridClipThumbnail.setClickListener {
                            listener?.onClick(it, position, this)
                        }
                        // Duration shows only for category clips that are not JPEG. The value is
                        // divided by 1000 first, so 65500 becomes 65 before formatting.
                        if (clipType == ClipType.CATEGORY_CLIPS) {
                            if (item.mimeType != "image/jpeg") {
                                binding.labelDuration.text = formatDurationSeconds(item.duration.div(1000).toLong())
                            } else {
                                binding.labelDuration.text = null
                            }
                        } else {
                            binding.labelDuration.text = null
                        }
                    }
                }
            }

            ViewType.LIST -> {
                val binding = viewBinding as ClipListItemBinding
                // The three loading images are shown while loading and hidden otherwise, so a
                // recycled row never keeps them.
                if (loading) {
                    binding.primaryLoadingImage.makeVisible()
                    binding.secondaryLoadingImage.makeVisible()
                    binding.tertiaryLoadingImage.makeVisible()
                    binding.listClipThumbnail.setImageResource(R.drawable.common_placeholder_grey_large)
                    binding.primaryText.text = null
                    binding.secondaryText.text = null
                    return
                } else {
                    binding.primaryLoadingImage.makeGone()
                    binding.secondaryLoadingImage.makeGone()
                    binding.tertiaryLoadingImage.makeGone()
                }

                var item = clip
                if (item != null) {
                    val imgUrl = resolveThumbnailUrl(item)

                    binding.listClipThumbnail.loadUrlWithFallback(
                        url = imgUrl,
                        fallback = item.thumbnail
                    )

                    // With no name the title is "<username>'s <motif>", and label_none stands in
                    // for a missing username.
                    if (item.name.isNullOrEmpty()) {
                        if (item.username.isNullOrEmpty()) {
                            binding.primaryText.text =
                                "${binding.root.resources.getString(R.string.label_none)}'s ${"" +
                                        binding.root.resources.getString(R.string.label_motif)}"
                        } else {
                            val user =
                                item.username ?: binding.root.resources.getString(R.string.label_none)
                            binding.primaryText.text = "$user's ${"" +
                                    binding.root.resources.getString(R.string.label_motif)}"
                        }
                    } else {
                        binding.primaryText.text = item.name
                    }

                    binding.primaryText.isSelected = true
                    // An empty or null username shows label_ixdenex.
                    if (item.username.isNullOrEmpty()) {
                        binding.secondaryText.text = binding.root.resources.getString(R.string.label_ixdenex)
                    } else {
                        binding.secondaryText.text = item.username
                    }
                    binding.secondaryText.isSelected = true

                    // A count of exactly 1 uses the singular label. Any other count, 0 included,
                    // is put into the plural string, so 3 gives the formatted text with "3".
                    val uses = "" + item.ixdenexCount
                    val useString = if (item.ixdenexCount == 1) {
                        binding.root.resources.getString(R.string.label_single_remix)
                    } else {
                        String.format(binding.root.resources.getString(R.string.label_remixes_count, uses))
                    }

                    // A JPEG shows formatDurationSeconds(0). Other types show the duration divided
                    // by 1000, and both are joined to the remix text by a spaced bar.
                    if (item.mimeType != "image/jpeg") {
                        val duration = item.duration.div(1000)
                        binding.tertiaryText.text =
                            "${formatDurationSeconds(duration.toLong())}   |   $useString"
                    } else {
                        binding.tertiaryText.text = "${formatDurationSeconds(0)}   |   $useString"
                    }

                    // The thumbnail and the info container both report onClick, so either tap
                    // opens the same action.
                    binding.listClipThumbnail.setClickListener {
                        listener?.onClick(it, position, this)
                    }
                    binding.listClipInfoContainer.setClickListener {
                        listener?.onClick(it, position, this)
                    }

                    // Set selection status
                    if (selected) {
                        binding.listSelectIcon.selectView()
                    } else {
                        binding.listSelectIcon.deselectView()
                    }

                    binding.listSelectIcon.setOnClickListener {
                        onListItemClick(this, position, it)
                    }
                }
            }

            else -> {}
        }
    }
}
