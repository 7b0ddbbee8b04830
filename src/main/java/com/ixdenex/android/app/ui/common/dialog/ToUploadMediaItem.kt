/*
 * A Groupie list item showing a media thumbnail and a cancel button. bind loads the media's
 * thumbnail URL with a fallback. It sends cancel clicks to the ActionListener with the clicked
 * view and this item, so the listener can reach the item's media.
 */
package com.ixdenex.android.app.ui.common.dialog

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.databinding.ListItemUploadMediaBinding
import com.ixdenex.android.domain.entity.media.Media
import com.xwray.groupie.viewbinding.BindableItem

/**
 * actionListener may be null, in which case cancel clicks do nothing.
 */
class ToUploadMediaItem(val media: Media, private var actionListener: ActionListener?) :
    BindableItem<ListItemUploadMediaBinding>() {

    interface ActionListener {
        fun onAction(view: View, item: ToUploadMediaItem)
    }

    override fun getLayout(): Int = R.layout.list_item_upload_media

    override fun initializeViewBinding(view: View): ListItemUploadMediaBinding =
        ListItemUploadMediaBinding.bind(view)

    override fun bind(viewBinding: ListItemUploadMediaBinding, position: Int) {
        with(viewBinding) {
            mediaImage.loadUrlWithFallback(media.thumbnailUrl)
            cancelBtn.setOnClickAction {
                actionListener?.onAction(it, this@ToUploadMediaItem)
            }
        }
    }
}
