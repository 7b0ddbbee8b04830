/*
 * Shows a list of channel banners, each sized to the full system screen width with a height from
 * the given aspect ratio, as either a static image or an auto-playing video. ListAdapter diffs
 * submitted lists with the shared callback, and onBindViewHolder passes each banner to the
 * holder's bind. bind picks image or video, resets any previous media and wires the tap handlers.
 * Ready and click events go to actionListener, which must be assigned before binding.
 */
package com.ixdenex.android.app.ui.screen.banner

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.PlaybackException
import com.ixdenex.android.R
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.player.ExoPlayerHelper
import com.ixdenex.android.player.MasterExoPlayer
import app.ui.binding.CommonBannerBinding
import logging.Logger
import ui.BaseViewHolder

class CommonBannerAdapter(private val aspectRatio: AspectRatio = AspectRatio.ULTRAWIDE) :
    ListAdapter<ChannelBanner, CommonBannerAdapter.BannerViewHolder>(getDiffCallback()) {
    /**
     * Inner so its callbacks can reach the adapter's actionListener, currentList and getItem.
     */
    inner class BannerViewHolder(val binding: CommonBannerBinding) :
        BaseViewHolder<ChannelBanner>(binding.root) {

        private fun initPlayback(data: ChannelBanner) {

            binding.bannerVideoView.apply {
                url = data.videoUrl.orEmpty()
                imageView = binding.bannerImageView
                playWhenReady = true
                listener = object : ExoPlayerHelper.PlayerListener {
                    override fun onFirstReady() {
                        showVideo()
                        binding.bannerLoading.makeGone()
                        Logger.debug("called from initPlayback onPlayerReady")
                        // The banner is the one captured at bind time, but the position is read
                        // when the first frame becomes ready.
                        actionListener.onBannerReady(data, itemView, adapterPosition)
                    }

                    // Hides only the spinner, so the image left visible by resetMedia stays shown,
                    // and the interface's default onError still runs.
                    override fun onError(e: PlaybackException?) {
                        binding.bannerLoading.makeGone()
                        super.onError(e)
                    }

                }
            }


        }


        /**
         * Returns the holder to an image-only state and releases the player, so a recycled holder
         * does not keep playing or showing the previous banner's video. Every bind branch calls
         * this first.
         */
        private fun resetMedia() {
            binding.bannerVideoView.url = ""
            binding.bannerVideoView.makeGone()
            binding.bannerVideoView.releasePlayer()
            binding.bannerImageView.makeVisible()
        }

        private fun showVideo() {
            binding.bannerImageView.makeGone()
            binding.bannerVideoView.makeVisible()
        }

        /**
         * Used by the preview and plain-image branches. The video branch loads its still without
         * it, so there the spinner waits for the player instead.
         */
        private val imageListener = object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                binding.bannerLoading.makeGone()

                // The position is re-read when the load finishes. If the holder was detached or
                // its item removed, it is NO_POSITION and onBannerReady gets a null banner with
                // position -1.
                val position = adapterPosition
                val data = if (position != RecyclerView.NO_POSITION && currentList.isNotEmpty()) {
                    getItem(position)
                } else null

                Logger.debug("called from onResouceReady")
                actionListener.onBannerReady(data, itemView, position)
                // Returning false lets Glide set the drawable on the image view as usual.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                binding.bannerLoading.makeGone()
                // Failure only hides the spinner, and returning false lets Glide apply the error
                // placeholder.
                return false
            }

        }

        /**
         * Shows the spinner, then chooses the media: a non-empty previewUrl wins, then a non-empty
         * videoUrl, then imageUrl. For example, a banner with previewUrl "" and a videoUrl takes
         * the video branch, which shows imageUrl as a still until the first frame is ready.
         */
        override fun bind(data: ChannelBanner) {
            binding.bannerLoading.makeVisible()

            data.previewUrl?.takeIf { it.isNotEmpty() }?.run {
                //it has a preview
                resetMedia()
                binding.bannerImageView.loadUrlWithFallback(
                    url = data.previewUrl,
                    fallback = data.imageUrl,
                    placeholderRes = R.drawable.placeholder_grey,
                    errorRes = R.drawable.placeholder_grey,
                    requestListener = imageListener
                )
            } ?: run {
                //its a video
                data.videoUrl?.takeIf { it.isNotEmpty() }?.let {
                    resetMedia()
                    // A null imageUrl hides the image view, leaving only the spinner until the
                    // player's first ready frame calls showVideo.
                    data.imageUrl?.let {
                        binding.bannerImageView.loadUrlWithFallback(
                            url = it,
                            placeholderRes = R.drawable.placeholder_grey,
                            errorRes = R.drawable.placeholder_grey,
                        )
                    } ?: binding.bannerImageView.makeGone()
                    //init player
                    initPlayback(data)
                } ?: run {
                    //its an image
                    resetMedia()
                    binding.bannerImageView.loadUrlWithFallback(
                        url = data.imageUrl,
                        placeholderRes = R.drawable.placeholder_grey,
                        errorRes = R.drawable.placeholder_grey,
                        requestListener = imageListener
                    )
                }

            }

            // Listeners are set again on every bind so they capture the current banner, while the
            // position is read at click time.
            binding.bannerImageView.setOnClick {
                actionListener.onBannerClick(data, it, adapterPosition)
            }

            // Single and double taps on the video view report the same click as a tap on the
            // image.
            binding.bannerVideoView.setTapListener(object : MasterExoPlayer.TapListener {
                override fun onSingleTap(secondSingleTap: Boolean) {
                    actionListener.onBannerClick(data, binding.bannerVideoView, adapterPosition)
                }

                override fun onDoubleTap2() {
                    actionListener.onBannerClick(data, binding.bannerVideoView, adapterPosition)
                }

            })

        }

    }

    /**
     * Must be assigned before the first bind or any media callback, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionListener: BannerActionListener
    /**
     * Width of the whole device display in pixels, taken from system resources rather than the
     * parent, so each item spans the screen whatever the RecyclerView's own width.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private val itemHeight: Int = aspectRatio.calculateHeightFrom(screenWidth)

    var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val feature = getItem(position)
        holder.bind(feature)
    }

    override fun getItemCount(): Int = currentList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemBinding = CommonBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(itemBinding).apply {
            // Fixes every item to screenWidth by itemHeight, replacing the layout parameters from
            // inflation.
            itemView.layoutParams = RecyclerView.LayoutParams(screenWidth, itemHeight)
        }
    }


}
