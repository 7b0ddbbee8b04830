/*
 * Groupie items for the discovery banner row: a shimmer placeholder with nothing to bind, and a
 * banner item that shows one of three things. It can show a still preview image, an image with a
 * video that replaces it once playback is ready, or a plain image. bind shows the loading
 * indicator first, and the Glide or player callbacks hide it again. Readiness goes to
 * BannerActionListener.onBannerReady with the root view for image banners and with the video view
 * for video banners. Taps on the image and single or double taps on the video all go to
 * onBannerClick.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.graphics.drawable.Drawable
import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.PlaybackException
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListenerWithView
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.player.ExoPlayerHelper
import com.ixdenex.android.player.MasterExoPlayer
import app.ui.binding.CommonBannerBinding
import app.ui.binding.ShimmerPlaceholderBinding
import logging.Logger

sealed class DiscoveryBannerItem<VB : ViewBinding> : BindableItem<VB>() {

    object BannerShimmerItem : DiscoveryBannerItem<ShimmerPlaceholderBinding>() {

        override fun getLayout(): Int = R.layout.discovery_banner_shimmer

        override fun bind(viewBinding: ShimmerPlaceholderBinding, position: Int) {
            // No binding logic
        }

        override fun initializeViewBinding(view: View): ShimmerPlaceholderBinding = ShimmerPlaceholderBinding.bind(view)
    }

    class Item constructor(
        private val banner: ChannelBanner,
        private val bannerActionListener: BannerActionListener,
        private val onPreviewAvailable: ((view: View) -> Unit)
    ) : DiscoveryBannerItem<CommonBannerBinding>() {

        override fun getLayout(): Int = R.layout.common_banner_view

        /**
         * Callbacks to the screen hosting the banner; position is the adapter position passed to
         * bind.
         */
        interface BannerActionListener {
            fun onBannerClick(banner: ChannelBanner, view: View, position: Int)
            fun onBannerReady(banner: ChannelBanner, view: View, position: Int)
        }

        /**
         * Sets up the video view while it is still hidden by showImage, so the image stays on
         * screen until the first frame is ready.
         */
        private fun initPlayback(
            binding: CommonBannerBinding,
            banner: ChannelBanner,
            onReady: () -> Unit
        ) {
            // This is only reached when videoUrl is non-empty, so orEmpty just satisfies the
            // non-null type.
            binding.bannerVideoView.url = banner.videoUrl.orEmpty()
            // Hands the image view to the video view along with the URL and autoplay flag, before
            // the listener is attached.
            binding.bannerVideoView.imageView = binding.bannerImageView
            binding.bannerVideoView.playWhenReady = true
            binding.bannerVideoView.listener = object : ExoPlayerHelper.PlayerListener {

                // Only the first ready event swaps in the video and reports readiness, so onReady
                // fires at most once for each listener.
                override fun onFirstReady() {
                    showVideo(binding)
                    binding.bannerLoading.makeGone()
                    Logger.log("called from initPlayback onPlayerReady")
                    onReady.invoke()
                }

                // On failure the loading indicator is hidden and the video view stays gone, so the
                // image or nothing remains visible.
                override fun onError(error: PlaybackException?) {
                    binding.bannerLoading.makeGone()
                    super.onError(error)
                }

            }

            // Called straight after setup and before the player is ready, so the receiver gets a
            // video view that is not yet visible.
            onPreviewAvailable.invoke(binding.bannerVideoView)
        }

        /**
         * Clears the URL and releases the player, so a recycled view that last held a video banner
         * stops playback before it is reused.
         */
        private fun showImage(binding: CommonBannerBinding) {
            binding.bannerVideoView.url = ""
            binding.bannerVideoView.makeGone()
            binding.bannerVideoView.releasePlayer()

            binding.bannerImageView.makeVisible()
        }

        private fun showVideo(binding: CommonBannerBinding) {
            binding.bannerImageView.makeGone()
            binding.bannerVideoView.makeVisible()
        }

        override fun bind(viewBinding: CommonBannerBinding, position: Int) {
            // Shared by the preview and plain image branches; the video branch loads its image
            // without it and relies on the player callbacks instead.
            val listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    viewBinding.bannerLoading.makeGone()
                    // Returning false lets Glide go on to set the error drawable on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    viewBinding.bannerLoading.makeGone()
                    bannerActionListener.onBannerReady(
                        banner,
                        viewBinding.root,
                        position
                    )
                    // Returning false lets Glide set the drawable; readiness is reported with the
                    // whole banner root view.
                    return false
                }

            }

            // Shown on every bind; each branch below must hide it through a load or player
            // callback.
            viewBinding.bannerLoading.makeVisible()
            // The preview wins over video: a banner with both previewUrl and videoUrl shows only
            // the preview image and never starts playback.
            if (!banner.previewUrl.isNullOrEmpty()) {
                showImage(viewBinding)

                viewBinding.bannerImageView.loadUrlWithFallback(
                    banner.previewUrl,
                    fallback = banner.imageUrl,
                    placeholderRes = R.drawable.placeholder_grey,
                    errorRes = R.drawable.placeholder_grey,
                    requestListener = listener
                )
            } else if (!banner.videoUrl.isNullOrEmpty()) {
                showImage(viewBinding)
                // With no imageUrl the image view is hidden, so the banner stays blank until the
                // video is ready.
                banner.imageUrl?.let {
                    viewBinding.bannerImageView.loadUrlWithFallback(
                        it,
                        placeholderRes = R.drawable.placeholder_grey,
                        errorRes = R.drawable.placeholder_grey
                    )
                } ?: viewBinding.bannerImageView.makeGone()

                this.initPlayback(viewBinding, banner) {
                    bannerActionListener.onBannerReady(
                        banner,
                        viewBinding.bannerVideoView,
                        position
                    )
                }
            } else {
                showImage(viewBinding)
                viewBinding.bannerImageView.loadUrlWithFallback(
                    banner.imageUrl,
                    placeholderRes = R.drawable.placeholder_grey,
                    errorRes = R.drawable.placeholder_grey,
                    requestListener = listener
                )
            }
            // The image click covers both image banners and the video poster shown before playback
            // starts.
            viewBinding.bannerImageView.setClickListenerWithView {
                bannerActionListener.onBannerClick(
                    banner,
                    it,
                    position
                )
            }
            // Single and double taps both open the banner, and isPlaying is ignored, so a tap
            // never pauses playback here.
            viewBinding.bannerVideoView.setTapListener(object : MasterExoPlayer.TapListener {
                override fun onDoubleTap2() {
                    bannerActionListener.onBannerClick(
                        banner,
                        viewBinding.bannerVideoView,
                        position
                    )
                }

                override fun onSingleTap(isPlaying: Boolean) {
                    bannerActionListener.onBannerClick(
                        banner,
                        viewBinding.bannerVideoView,
                        position
                    )
                }

            })
        }

        override fun initializeViewBinding(view: View): CommonBannerBinding = CommonBannerBinding.bind(view)
    }
}
