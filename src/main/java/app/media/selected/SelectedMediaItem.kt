/*
 * Renders one selected media entry as a Groupie list item. The item shows a thumbnail loaded from
 * the media's preview URL and a shimmer while media from the API source loads, and it reports
 * clicks to an optional listener. bind sets the shimmer state and starts the image load, and
 * ThumbnailLoadListener stops the shimmer when Glide finishes, whether the load succeeds or fails.
 */
package app.media.selected

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.domain.entity.media.Media
import app.ui.binding.ThirdPartyClipBinding
import com.xwray.groupie.viewbinding.BindableItem

class SelectedMediaItem(
    private val media: Media,
    private val actionListener: OnMediaActionListener?
) : BindableItem<ThirdPartyClipBinding>() {

    private fun handleClick(position: Int, view: View) {
        actionListener?.onMediaClick(position, media, view)
    }

    override fun bind(viewBinding: ThirdPartyClipBinding, position: Int) {
        // The third-party clip image and the shimmer both follow this flag. Other sources get
        // neither, and a shimmer still running from an earlier bind of the same views is stopped.
        val isFromApi = media.source == Media.Source.API
        viewBinding.imageThirdpartyClip.isVisible = isFromApi

        with(viewBinding) {
            if (isFromApi) {
                shimmer.startShimmer()
            } else {
                shimmer.stopShimmer()
            }
            val thumbnail = mediaThumbnail
            val url = media.animatedOrStaticPreviewUrl
            // The grey placeholder is used both while loading and on error. The listener is tied
            // to this binding, so it stops this row's shimmer.
            thumbnail.loadUrlWithFallback(
                url = url,
                placeholderRes = R.drawable.common_placeholder_grey,
                errorRes = R.drawable.common_placeholder_grey,
                requestListener = ThumbnailLoadListener(viewBinding)
            )
            // The click reports the position from this bind call and the tapped view. With a null
            // listener nothing happens.
            thumbnail.setOnClickListener { handleClick(position, it) }
        }
    }

    override fun getLayout(): Int {
        return R.layout.list_item_selected_media
    }

    override fun initializeViewBinding(view: View): ThirdPartyClipBinding {
        return ThirdPartyClipBinding.bind(view)
    }

    /**
     * Equality and hash depend on media alone, so two items for equal media match even when their
     * listeners differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is SelectedMediaItem && other.media == media
    }

    override fun hashCode(): Int {
        return media.hashCode()
    }

    class ThumbnailLoadListener(private val viewBinding: ThirdPartyClipBinding) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            viewBinding.shimmer.stopShimmer()
            // Returning false lets Glide deliver the drawable or the error placeholder to the
            // target as usual. The listener only stops the shimmer.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            viewBinding.shimmer.stopShimmer()
            return false
        }

    }

    interface OnMediaActionListener {
        /**
         * When a media item is clicked.
         *
         * @param position position of the clicked item.
         * @param media information about the selected media.
         * @param triggerView the view that reacted to the click action.
         */
        fun onMediaClick(position: Int, media: Media, triggerView: View)
    }
}
