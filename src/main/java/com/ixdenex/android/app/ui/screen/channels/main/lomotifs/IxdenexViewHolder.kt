/*
 * Renders the three kinds of channel grid cells, one holder subclass per ChannelContentItem kind.
 * Each bind loads the cover image and reapplies the item's aspect ratio through a ConstraintSet,
 * so a recycled cell drops the previous item's shape. Normal and sponsored cells tag their views
 * with the item and report taps with the item and its position. The ad cell routes taps on its
 * image to the native ad's call-to-action button.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GridItemAdsBinding
import app.ui.binding.HashtagItemBinding2
import app.ui.binding.SponsoredIxdenexItemBinding
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadDrawableWithRequestManager
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition

sealed class IxdenexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    class Normal(
        private val binding: HashtagItemBinding2,
        private val onClick: (ChannelContentItem.NormalContentItem, Int) -> Unit
    ) : IxdenexViewHolder(binding.root) {

        fun bind(uiModel: ChannelContentItem.NormalContentItem) {
            with(binding) {
                labelTag.run {
                    // Shown only for a non-null, non-blank label; the text is set even when
                    // hidden, which clears a recycled cell's old label.
                    isVisible = !uiModel.dynamicLabel.isNullOrBlank()
                    text = uiModel.dynamicLabel
                }
                // The override asks for the image at imageDimension's size, blur follows
                // shouldBlur, and the grey drawable covers both loading and failure.
                imageVideoThumbnail.loadImage(
                    uiModel.coverUrl,
                    placeholder = R.drawable.common_placeholder_grey,
                    error = R.drawable.common_placeholder_grey,
                    blur = uiModel.shouldBlur,
                    requestOptions = RequestOptions().override(
                        uiModel.imageDimension.width, uiModel.imageDimension.height
                    )
                )
                gpSensitive.isVisible = uiModel.isSensitive
                labelMusic.run {
                    isVisible = !uiModel.musicLabel.isNullOrBlank()
                    text = uiModel.musicLabel
                }

                // The tag under R.id.tag_data lets code holding only the view read back the bound
                // item.
                imageVideoThumbnail.setTag(R.id.tag_data, uiModel)
                // This listener passes bindingAdapterPosition directly, while the root's listener
                // goes through withAdapterPosition.
                imageVideoThumbnail.setClickListener {
                    onClick(uiModel, bindingAdapterPosition)
                }
                itemView.setTag(R.id.tag_data, uiModel)
                itemView.setClickListener {
                    withAdapterPosition { onClick(uiModel, it) }

                }
                // clone copies the layout's current constraints, the thumbnail's ratio is
                // replaced, and applyTo writes them back; a ratio string such as "16:9" ties one
                // side to the other.
                with(ConstraintSet()) {
                    clone(containerLayout)
                    setDimensionRatio(R.id.image_video_thumbnail, uiModel.aspectRatio)
                    applyTo(containerLayout)
                }

            }
        }
    }

    class Sponsored(
        private val binding: SponsoredIxdenexItemBinding,
        private val onClick: (ChannelContentItem.SponsoredContentItem, Int) -> Unit
    ) : IxdenexViewHolder(binding.root) {

        /**
         * Like Normal but with no blur, sensitive or music views; dynamicLabel is non-null here,
         * so only blankness hides the label.
         */
        fun bind(uiModel: ChannelContentItem.SponsoredContentItem) {
            with(binding) {
                labelTag.run {
                    isVisible = uiModel.dynamicLabel.isNotBlank()
                    text = uiModel.dynamicLabel
                }
                imageVideoThumbnail.loadImage(
                    uiModel.coverUrl,
                    placeholder = R.drawable.common_placeholder_grey,
                    error = R.drawable.common_placeholder_grey,
                    requestOptions = RequestOptions().override(
                        uiModel.imageDimension.width, uiModel.imageDimension.height
                    )
                )

                imageVideoThumbnail.setTag(R.id.tag_data, uiModel)
                // Both the thumbnail and the root report clicks through withAdapterPosition.
                imageVideoThumbnail.setClickListener {
                    withAdapterPosition { onClick(uiModel, it) }
                }
                itemView.setTag(R.id.tag_data, uiModel)
                itemView.setClickListener {
                    withAdapterPosition { onClick(uiModel, it) }
                }
                with(ConstraintSet()) {
                    clone(binding.layout)
                    setDimensionRatio(R.id.image_video_thumbnail, uiModel.aspectRatio)
                    applyTo(binding.layout)
                }
            }
        }
    }

    /**
     * Takes no click callback, so taps reach the ad itself rather than the adapter's onItemClick.
     */
    class Ads(private val binding: GridItemAdsBinding) : IxdenexViewHolder(binding.root) {
        fun bind(uiModel: ChannelContentItem.AdContentItem) {
            with(binding) {
                val adView = this@Ads.binding.adView
                val adImageBg = this@Ads.binding.adBgBlurImg
                val adImage = this@Ads.binding.imageVideoThumbnail
                val drawable = uiModel.nativeAd.mediaContent?.mainImage
                // A blurred copy fills the background while the unblurred image sits on top. A null
                // image still goes through Glide, which shows the fallback and cancels the old load.
                adImageBg.loadDrawableWithRequestManager(
                    drawable,
                    placeholderRes = R.color.black,
                    fallbackRes = R.color.black,
                    blur = true
                )
                adImage.loadDrawableWithRequestManager(
                    drawable,
                    placeholderRes = R.color.black,
                    fallbackRes = R.color.black
                )

                // Shown with the sponsored string on every bind, whatever the item holds.
                this@Ads.binding.labelTag.apply {
                    makeVisible()
                    text = context.getString(R.string.label_sponsored)
                }

                // The blurred background uses aspectRatio and the sharp image uses
                // aspectRatioText, so the two can differ in shape.
                with(ConstraintSet()) {
                    clone(containerConstraint)
                    setDimensionRatio(R.id.ad_bg_blur_img, uiModel.aspectRatio)
                    setDimensionRatio(R.id.image_video_thumbnail, uiModel.aspectRatioText)
                    applyTo(containerConstraint)
                }

                // With tempButton registered as the call-to-action view and image taps forwarded
                // to it, tapping the image acts as tapping the ad's action.
                adView.callToActionView = this@Ads.binding.tempButton
                adImage.setClickListener {
                    this@Ads.binding.tempButton.performClick()
                }
                // The ad is attached after its call-to-action view is assigned, the order the
                // native ad view needs in order to register that view for clicks.
                adView.setNativeAd(uiModel.nativeAd)
            }

        }
    }

}
