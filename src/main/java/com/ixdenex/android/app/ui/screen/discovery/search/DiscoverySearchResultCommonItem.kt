/*
 * Renders one discovery search result as a list row. bind picks a type icon and loads a thumbnail
 * with a type-specific placeholder. It fills two text lines according to the result's type and
 * shows or hides a cancel button. Taps on that button go to the listener's onCancelClick; taps on
 * the thumbnail container or either text go to onItemClick through setDebouncedClickListener.
 * showCancel and showDelete are read during bind, so they must be set before it runs.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import android.content.Context
import android.view.View
import android.widget.ImageView
import ci.AbstractBindingItem
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.setImageResourceId
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import app.ui.binding.DiscoverySearchItemBinding as ListItemCommonDiscoverySearchBinding
class DiscoverySearchResultCommonItem(
    var result: DiscoverySearchResult,
    private val actionListener: ActionListener
) : AbstractBindingItem<ListItemCommonDiscoverySearchBinding>() {
    /**
     * Setting either flag makes actionCancel visible, and both lead to the same onCancelClick
     * callback.
     */
    var showCancel = false
    var showDelete = false

    override fun bind(viewBinding: ListItemCommonDiscoverySearchBinding, position: Int) {
        viewBinding.apply {
            // result.type is matched against each DiscoverySearchType tag; USER and any unmatched
            // type get null here, so thumbnailType is hidden.
            val iconRes =  when (result.type) {
                DiscoverySearchType.HASHTAG.tag -> R.drawable.ic_discovery_search_hashtag
                DiscoverySearchType.MUSIC.tag -> R.drawable.ic_discovery_search_music
                DiscoverySearchType.CLIP.tag -> R.drawable.ic_discovery_search_clips
                else -> null
            }
            iconRes?.let {
                thumbnailType.show()
                thumbnailType.setImageResourceId(it)
            } ?: thumbnailType.hide()

            // Show result image if available, else load from placeholder
            if (result.imageUrl == null) {
                // Both branches pass result.type with !!, so bind needs a non-null type or it
                // throws NullPointerException.
                thumbnail.loadThumbnail(result.type!!, null)
            } else {
                thumbnail.loadThumbnail(result.type!!, result.imageUrl)
            }

            // Hashtags show the name through the prefix format string with a count. Users show
            // username, with name as the second line, falling back to username when name is null
            // or empty. Every other type shows name plus the formatted count.
            if (result.type == DiscoverySearchType.HASHTAG.tag) {
                primaryText.text = root.context.resources.getString(R.string.discovery_hashtag_prefix, result.name)
                secondaryText.text = root.context.formatIxdenexCount(result.ixdenexCount)
            } else if (result.type == DiscoverySearchType.USER.tag){
                primaryText.text = result.username
                secondaryText.text = if(result.name.isNullOrEmpty()) result.username else result.name
            } else {
                primaryText.text = result.name
                secondaryText.text = root.context.formatIxdenexCount(result.ixdenexCount)
            }

            if (showCancel || showDelete) {
                actionCancel.show()
            } else {
                actionCancel.hide()
            }
            // The cancel button uses a plain click listener, unlike the three item-click targets
            // below.
            actionCancel.setOnClickListener {
                actionListener.onCancelClick(it, this@DiscoverySearchResultCommonItem)
            }
            thumbnailContainer.setDebouncedClickListener {
                actionListener.onItemClick(it, this@DiscoverySearchResultCommonItem)
            }
            primaryText.setDebouncedClickListener {
                actionListener.onItemClick(it, this@DiscoverySearchResultCommonItem)
            }
            secondaryText.setDebouncedClickListener {
                actionListener.onItemClick(it, this@DiscoverySearchResultCommonItem)
            }
        }
    }

    /**
     * Any count under 10, including zero and negatives, gives the fixed label. For example, 9
     * yields the fewer-than-10 string, while 10 yields value_lomotifs_cap filled with "10".
     */
    private fun Context.formatIxdenexCount(count: Int): String {
        return if (count < 10) {
            resources.getString(R.string.label_fewer_than_10_lomotifs)
        } else {
            String.format(resources.getString(R.string.value_lomotifs_cap, count.toString()))
        }
    }

    /**
     * MUSIC uses the album-art empty state as both placeholder and error image; all other types
     * use the grey placeholder. A null imageUrl is passed straight to loadImage.
     */
    private fun ImageView.loadThumbnail(type: String, imageUrl: String?) {
        when (type) {
            DiscoverySearchType.MUSIC.tag -> {
                loadImage(imageUrl = imageUrl,
                    placeholder = R.drawable.ic_album_art_empty_state,
                    error = R.drawable.ic_album_art_empty_state)
            }
            else -> {
                loadImage(imageUrl = imageUrl,
                    placeholder = R.drawable.common_placeholder_grey,
                    error = R.drawable.common_placeholder_grey)
            }
        }
    }

    override fun createBinding(view: View): ListItemCommonDiscoverySearchBinding {
        return ListItemCommonDiscoverySearchBinding.bind(view)
    }

    override fun getLayoutRes() = R.layout.list_item_common_discovery_search

    override fun equals(other: Any?): Boolean {
        // The identity key is result.id, or result.name when id is null. For example, two items
        // with null ids, the same name and the same flags compare equal, but a different
        // showCancel makes them unequal.
        val item = other as? DiscoverySearchResultCommonItem ?: return false
        return (item.result.id ?: item.result.name) == (result.id ?: result.name) && showCancel == item.showCancel && showDelete == item.showDelete
    }

    interface ActionListener {
        fun onCancelClick(view: View, item: DiscoverySearchResultCommonItem)
        fun onItemClick(view: View, item: DiscoverySearchResultCommonItem)
    }
}
