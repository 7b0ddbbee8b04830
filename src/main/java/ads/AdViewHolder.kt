package ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NativeAdFeedItemBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadDrawableWithRequestManager
import com.ixdenex.android.app.ui.screen.feed.main.FeedItemHolder
import com.ixdenex.android.app.ui.screen.feed.main.FeedItemViewHolder
import com.ixdenex.android.app.ui.screen.feed.main.FeedNativeAdsModel
import androidx.dynamicanimation.animation.SpringAnimation

/**
 * Native-ad feed row; itemView and edgeEffect come from a FeedItemViewHolder over the same root.
 */
class AdViewHolder(private val binding: NativeAdFeedItemBinding) : RecyclerView.ViewHolder(binding.root), FeedItemHolder {
    private val feedItemViewHolder = FeedItemViewHolder(binding.root)

    fun bind(data: FeedNativeAdsModel) {
        val nativeAd = data.nativeAd
        val adView = binding.nativeAdView
        val imageView = binding.adBackgroundImage
        val media = nativeAd.mediaContent?.mainImage

        // A blurred copy of the main image fills the background; black is the placeholder and
        // fallback. A null image still goes through Glide, which cancels the previous ad's load.
        imageView.loadDrawableWithRequestManager(media,
            placeholderRes = R.color.black,
            fallbackRes = R.color.black,
            blur = true)

        //Media Content
        val adMedia = binding.adMedia
        // Each child view is registered on adView so the native ad SDK can track it.
        adView.mediaView = adMedia
        //Ad Tittle
        val adTittle = binding.adHeadlineLabel
        adTittle.text = nativeAd.headline
        adView.headlineView = adTittle
        //Ad Label
        val adLabel = binding.adLabel
        adLabel.text = nativeAd.advertiser
        adView.advertiserView = adLabel
        //Ad Avatar
        val adAvatar = binding.adIconView
        // Both branches set an image, so a recycled row never shows a previous ad's icon.
        if (nativeAd.icon?.drawable != null) {
            adAvatar.setImageDrawable(nativeAd.icon?.drawable)
        } else {
            adAvatar.setImageResource(R.drawable.ic_profile_placeholder)
        }
        adView.iconView = adAvatar
        //Ad Call to Action
        val adCallToAction = binding.adCallToActionButton
        adCallToAction.text = nativeAd.callToAction
        adView.callToActionView = adCallToAction

        // The comment box shows only for full-screen ads; its field cannot take focus
        binding.commentGroup.visibility = if (data.isFullScreen) View.VISIBLE else View.INVISIBLE
        binding.commentField.isClickable = true
        binding.commentField.isFocusable = false
        binding.commentField.isFocusableInTouchMode = false

        // Runs after every asset view is registered, so the ad binds to the complete layout.
        adView.setNativeAd(nativeAd)
    }

    override val itemView: View
        get() = feedItemViewHolder.itemView

    override val edgeEffect: SpringAnimation
        get() = feedItemViewHolder.edgeEffect
}
