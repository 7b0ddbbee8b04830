/*
 * Shows CarouselMedia items in a RecyclerView, each as a looping video or an image with a title
 * and remix line, and diffs list updates by clipId. Binding branches on privacy: public items get
 * a media preview and a selection tick, and every other privacy code gets an error view with
 * unavailable text. Holders read two pieces of adapter state. viewMode controls tick visibility
 * and whether taps count, and selectedPosition decides which prepared video keeps playing.
 * Connection loss, selection taps and video starts are reported through ActionListener.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CarouselClipBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.view.widget.LMVideoView
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.error.NoConnectionException
import ui.BaseViewHolder

class ClipCarouselAdapter(
    private val actionListener: ActionListener
) : ListAdapter<CarouselMedia, ClipCarouselAdapter.CarouselMediaViewHolder>(
    object : DiffUtil.ItemCallback<CarouselMedia>() {
        /**
         * Identity is the clip id alone, so an item whose other fields change but whose id stays
         * the same is rebound in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: CarouselMedia, newItem: CarouselMedia): Boolean {
            return oldItem.clipId == newItem.clipId
        }

        override fun areContentsTheSame(oldItem: CarouselMedia, newItem: CarouselMedia): Boolean {
            // Uses CarouselMedia's equals, so whatever it compares decides when a row with the
            // same id gets rebound.
            return oldItem == newItem
        }
    }
) {

    // A mode change rebinds 10 rows starting five before selectedPosition, so visible ticks
    // refresh; with selectedPosition 7 that is positions 2 to 11. The field is assigned after the
    // notify call, but rebinding happens on a later layout pass, so holders read the new mode.
    var viewMode: CarouselViewMode = CarouselViewMode.INVALID
        set(value) {
            if (field != value) {
                notifyItemRangeChanged(selectedPosition - 5, 10)
            }
            field = value
        }
    // Index into currentList of the focused item, or NO_POSITION for none; prepared videos compare
    // it with their own position to decide whether to keep playing.
    var selectedPosition: Int = RecyclerView.NO_POSITION
        get() = field
    // Null when nothing is selected; otherwise it indexes currentList directly, so
    // selectedPosition must lie within the current list.
    val selectedItem: CarouselMedia?
        get() = if (selectedPosition == RecyclerView.NO_POSITION) null else currentList[selectedPosition]

    override fun onBindViewHolder(holder: CarouselMediaViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselMediaViewHolder {
        val binding = CarouselClipBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CarouselMediaViewHolder(binding)
    }

    // Inner, so holders can read viewMode, selectedPosition and actionListener directly.
    inner class CarouselMediaViewHolder(val binding: CarouselClipBinding) :
        BaseViewHolder<CarouselMedia>(binding.root) {

        private val context: Context by lazy { binding.root.context }

        /**
         * Shows the owner name with the fixed remix label, or hides the text block when there is
         * no name. It also swaps both click handlers for no-ops and hides the tick, which
         * overrides any handlers a previous bind left on this recycled holder.
         */
        private fun displayClipUnavailableState(carouselMedia: CarouselMedia) {
            val ownerUsername = carouselMedia.ownerUsername
            if (ownerUsername.isNotEmpty()) {
                makeVisible(binding.textContainer)
                binding.titleText.text = ownerUsername
                binding.descText.text = context.getString(R.string.label_less_than_ten_remixes)
            } else {
                makeGone(binding.textContainer)
            }
            binding.textContainer.setOnClick {  }
            makeGone(binding.tickMediaSelect)
            binding.tickMediaSelect.setOnClick { }
        }

        /**
         * Does nothing while the view is already playing, so rebinding a playing row does not
         * restart its video.
         */
        private fun setVideoSource(videoSource: String) {
            val adapter = this@ClipCarouselAdapter
            if (!binding.carouselVideoView.isPlaying) {
                makeVisible(binding.loadingVideoView)
                binding.carouselVideoView.setVideoURI(Uri.parse(videoSource))
                // Each prepared video loops and starts, then is paused at once unless this holder
                // sits at selectedPosition, so only the selected row keeps playing.
                binding.carouselVideoView.setOnPreparedListener {
                    it.isLooping = true
                    makeGone(binding.loadingVideoView)
                    it.start()
                    if (adapter.selectedPosition != bindingAdapterPosition) {
                        it.pause()
                    }
                }
                // Hides the spinner and switches the row to the unavailable state if it is still
                // bound. When the extra code equals NoConnectionException.code it also reports the
                // connection loss. Returning true marks the error as handled.
                binding.carouselVideoView.setOnErrorListener { _, _, extra ->
                    makeGone(binding.loadingVideoView)
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.getItem(position).let {
                            displayClipUnavailableState(it)
                        }
                    }
                    if (extra == NoConnectionException.code) {
                        adapter.actionListener.onNoConnection()
                    }
                    true
                }
                binding.carouselVideoView.setVideoStateListener(object : LMVideoView.OnVideoStateListener {
                    override fun onVideoStarted() {
                        adapter.actionListener.onClipVideoStarted()
                    }
                    override fun onVideoStopped() {
                    }
                })
            }
        }

        /**
         * The error text and the media views are shown exclusively; stopping playback on error
         * keeps a hidden video from running.
         */
        private fun showError(show: Boolean) {
            binding.errorText.isVisible = show
            binding.imageView.isVisible = !show
            binding.carouselVideoView.isVisible = !show
            if (show) binding.carouselVideoView.stopPlayback()
        }

        /**
         * Reassigning layoutParams is what applies the new dimension ratio; the card must sit in a
         * ConstraintLayout or the cast fails.
         */
        private fun setAspectRatio(aspectRatio: Media.AspectRatio) {
            (binding.carouselCardView.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = aspectRatio.ratio
                binding.carouselCardView.layoutParams = this
            }
        }

        private fun setPreviewType(carouselMedia: CarouselMedia) {
            binding.carouselVideoView.isVisible = carouselMedia.mediaType == MediaType.VIDEO
            binding.imageView.isVisible = carouselMedia.mediaType != MediaType.VIDEO
            when (carouselMedia.mediaType) {
                // Stops any video left playing from an earlier bind of this recycled holder before
                // the image loads.
                MediaType.IMAGE -> {
                    binding.let {
                        it.carouselVideoView.stopPlayback()
                        it.imageView.loadUrlWithFallback(
                            url = carouselMedia.thumbnailUrl
                        )
                    }
                }
                MediaType.VIDEO -> {
                    // dataUrl takes priority. A previewUrl ending in .mp4 plays as video, and any
                    // other previewUrl is shown as an image with the thumbnail as fallback. If
                    // both URLs are empty, nothing is loaded into the visible video view.
                    if (carouselMedia.dataUrl.isNotEmpty()) {
                        setVideoSource(carouselMedia.dataUrl)
                    } else if (carouselMedia.previewUrl.isNotEmpty()) {
                        when {
                            carouselMedia.previewUrl.endsWith(".mp4") -> {
                                setVideoSource(carouselMedia.previewUrl)
                            }
                            else -> {
                                binding.carouselVideoView.stopPlayback()
                                binding.carouselVideoView.isVisible = false
                                binding.imageView.isVisible = true
                                binding.imageView.loadUrlWithFallback(
                                    url = carouselMedia.previewUrl,
                                    fallback = carouselMedia.thumbnailUrl
                                )
                            }
                        }
                    }
                }
                else -> {
                }
            }

            // Text and tick state are set for every public item, whatever its media type.
            binding.tickMediaSelect.isSelected = carouselMedia.isSelected
            makeVisible(binding.textContainer)
            binding.titleText.text = carouselMedia.clipTitle
            binding.descText.text = carouselMedia.remixString

            // Both taps report a selection only in SELECTION mode, and viewMode and
            // bindingAdapterPosition are read at tap time, not at bind time.
            binding.textContainer.setOnClick {
                if (viewMode == CarouselViewMode.SELECTION) {
                    actionListener.onMediaSelected(carouselMedia, bindingAdapterPosition)
                }
            }
            binding.tickMediaSelect.setOnClick {
                if (viewMode == CarouselViewMode.SELECTION) {
                    actionListener.onMediaSelected(carouselMedia, bindingAdapterPosition)
                }
            }
        }

        private fun updateSelectionMode(viewMode: CarouselViewMode) {
            binding.tickMediaSelect.isVisible = viewMode == CarouselViewMode.SELECTION
        }


        /**
         * The aspect ratio is applied to every item first. Only PUBLIC_CODE items get a media
         * preview and selection handling; every other code gets the error view and unavailable
         * text.
         */
        override fun bind(data: CarouselMedia) {
            setAspectRatio(data.aspectRatio)
            when(data.privacy) {
                PrivacyCodes.PUBLIC_CODE -> {
                    showError(false)
                    updateSelectionMode(viewMode)
                    setPreviewType(data)
                }
                else -> {
                    showError(true)
                    displayClipUnavailableState(data)
                }
            }
        }
    }

    // Callbacks the host implements: onNoConnection runs only for the NoConnectionException code,
    // and onMediaSelected passes the position read when the tap happened.
    interface ActionListener {
        fun onNoConnection()
        fun onMediaSelected(mediaItem: CarouselMedia, position: Int)
        fun onClipVideoStarted()
    }
}
