/*
 * Shows a RecyclerView list of Media items, each as an image, a looping video or an "unavailable"
 * notice depending on its privacy code and type. The owner replaces the list, switches the view
 * mode and sets the selected clip ids. Holders read these shared adapter fields each time they
 * bind. Every prepared video starts and then pauses unless its holder sits at selectedPosition.
 * Clicks on an item's text block or tick go to the listener with the item and its current
 * position.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.util.selectView
import com.ixdenex.android.app.ui.common.util.deselectView
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.databinding.SliderItemBinding
import ui.BaseViewHolder

/**
 * preselectedClipIds sets the initial tick state until setSelectedClipIds replaces it, and it is
 * matched against Media.id during bind.
 */
class SliderAdapter(preselectedClipIds: Set<String>) :
    RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    private val mediaList: MutableList<Media> = mutableListOf()
    /**
     * Null after clearListener, so item clicks then do nothing because of the safe calls in bind.
     */
    private var listener: SliderListener? = null

    private var selectedClipIds: Set<String> = preselectedClipIds
    // Position of the item currently shown; videos of other items are paused once prepared
    var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Starts in PREVIEW, which keeps selection ticks hidden until the mode becomes SELECTION.
     */
    private var viewMode: ImageCarouselViewFragment.CarouselViewMode =
        ImageCarouselViewFragment.CarouselViewMode.PREVIEW

    fun getMediaAt(position: Int) = mediaList[position]

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        holder.bind(mediaList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val binding = SliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SliderViewHolder(binding)
    }

    fun clearListener() {
        this.listener = null
    }

    fun setListener(listener: SliderListener) {
        this.listener = listener
    }

    /**
     * The items are copied into the adapter's own list, but only selectedPosition is notified, so
     * every other row shows the new data only on its next bind.
     */
    fun replaceMediaList(newData: List<Media>) {
        mediaList.clear()
        mediaList.addAll(newData)
        notifyItemChanged(selectedPosition)
    }

    fun setViewMode(viewMode: ImageCarouselViewFragment.CarouselViewMode) {
        this.viewMode = viewMode
        // Rebinds five positions ending at the selected one: selectedPosition 6 refreshes 2
        // through 6.
        notifyItemRangeChanged(selectedPosition - 4, 5)
    }

    /**
     * No notification is sent, so a tick changes only when its row is bound again.
     */
    fun setSelectedClipIds(selectedClipSet: Set<String>) {
        selectedClipIds = selectedClipSet
    }

    override fun getItemCount() = mediaList.size

    inner class SliderViewHolder(val binding: SliderItemBinding) :
        BaseViewHolder<Media>(binding.root) {
        private val context = itemView.context

        /**
         * Hides both media views, stops playback and shows the error text. The title and remix
         * label appear only when artistName is non-empty. Empty click handlers are installed on
         * the text block and the tick.
         */
        private fun displayClipUnavailableState(media: Media) {
            binding.imageView.gone()
            binding.carouselVideoView.gone()
            binding.carouselVideoView.stopPlayback()
            binding.errorText.visible()
            if (!media.artistName.isNullOrEmpty()) {
                binding.textContainer.visible()
                binding.titleText.text =
                    "${media.artistName ?: context.resources.getString(R.string.label_none)}'s ${
                        context.resources.getString(
                            R.string.label_motif
                        )
                    }"
                binding.remixCountText.text = context.getString(R.string.label_less_than_ten_remixes)
            } else {
                binding.textContainer.gone()
            }
            binding.textContainer.onClick {}
            binding.tickMediaSelect.gone()
            binding.tickMediaSelect.onClick {}
        }

        /**
         * Does nothing while the view is already playing, so rebinding the playing item does not
         * restart it. Otherwise it shows the loader and registers the prepared and error callbacks
         * for the new URI.
         */
        private fun prepareVideo(url: String) {
            if (!binding.carouselVideoView.isPlaying) {
                binding.loadingVideoView.visible()
                binding.carouselVideoView.setVideoURI(Uri.parse(url))
                binding.carouselVideoView.setOnPreparedListener { onVideoPrepared(it) }
                binding.carouselVideoView.setOnErrorListener { mp, what, extra ->
                    onVideoError(
                        mp,
                        what,
                        extra
                    )
                }
            }
        }

        /**
         * Every video loops and starts, then pauses at once unless this holder's position equals
         * selectedPosition, so only the selected item keeps playing.
         */
        private fun onVideoPrepared(mp: MediaPlayer) {
            mp.isLooping = true
            binding.loadingVideoView.gone()
            mp.start()
            if (selectedPosition != this@SliderViewHolder.adapterPosition) {
                mp.pause()
            }
        }

        /**
         * Returning true marks the error as handled by this listener. The unavailable state is
         * drawn only if the holder still has a position.
         */
        private fun onVideoError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            binding.loadingVideoView.gone()
            val position = this@SliderViewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                displayClipUnavailableState(mediaList[position])
            }
            return true
        }

        /**
         * Media without an aspect ratio falls back to the PORTRAIT ratio.
         */
        private fun applyAspectRatio(media: Media) {
            with(binding.carouselCardView) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = media.aspectRatio?.ratio ?: Media.AspectRatio.PORTRAIT.ratio
                layoutParams = params
            }
        }

        /**
         * IMAGE also stops any playback left from a reused holder, and types other than IMAGE and
         * VIDEO leave visibility unchanged.
         */
        private fun showMediaTypeViews(type: MediaType) {
            when (type) {
                MediaType.IMAGE -> {
                    binding.imageView.visible()
                    binding.carouselVideoView.gone()
                    binding.carouselVideoView.stopPlayback()
                }
                MediaType.VIDEO -> {
                    binding.carouselVideoView.visible()
                    binding.imageView.gone()
                }
                else -> Unit
            }
        }

        private fun updateSelectionTick(mode: ImageCarouselViewFragment.CarouselViewMode) {
            when (mode) {
                ImageCarouselViewFragment.CarouselViewMode.PREVIEW -> {
                    binding.tickMediaSelect.gone()
                }
                ImageCarouselViewFragment.CarouselViewMode.SELECTION -> {
                    binding.tickMediaSelect.visible()
                }
                else -> Unit
            }
        }

        /**
         * Only items whose privacy equals the public code get media, text and click handlers. All
         * other items go straight to the unavailable state.
         */
        override fun bind(data: Media) {
            applyAspectRatio(data)
            itemView.tag = data.id
            if (data.privacy == PrivacyCodes.PUBLIC_CODE.code) {
                binding.errorText.gone()
                showMediaTypeViews(data.type)
                updateSelectionTick(viewMode)
                when (data.type) {
                    MediaType.IMAGE -> {
                        binding.imageView.loadImage(data.thumbnailUrl, transformation = null)
                    }
                    // dataUrl wins. Otherwise previewUrl is played only if it ends in ".mp4" and
                    // is loaded as an image with the thumbnail otherwise. If both are empty,
                    // nothing is loaded.
                    MediaType.VIDEO -> {
                        if (!data.dataUrl.isNullOrEmpty()) {
                            prepareVideo(data.dataUrl!!)
                        } else if (!data.previewUrl.isNullOrEmpty()) {
                            if (data.previewUrl!!.endsWith(".mp4")) {
                                prepareVideo(data.previewUrl!!)
                            } else {
                                binding.carouselVideoView.stopPlayback()
                                binding.carouselVideoView.gone()
                                binding.imageView.visible()
                                binding.imageView.loadImage(
                                    data.previewUrl,
                                    data.thumbnailUrl,
                                    transformation = null
                                )
                            }
                        }
                    }
                    else -> Unit
                }

                // The tick reflects membership of this item's id in the current selectedClipIds.
                if (selectedClipIds.contains(data.id)) {
                    binding.tickMediaSelect.selectView()
                } else {
                    binding.tickMediaSelect.deselectView()
                }

                // Falls back from title to artistName, then user, then label_none. For example, an
                // empty title and artistName with user "u" gives "u's " followed by the motif
                // label.
                binding.titleText.text = if (data.title.isNullOrEmpty()) {
                    val artistName = (if (data.artistName.isNullOrEmpty()) {
                        data.user
                    } else {
                        data.artistName
                    }) ?: context.resources.getString(R.string.label_none)
                    "$artistName's ${context.resources.getString(R.string.label_motif)}"
                } else {
                    data.title
                }
                // Counts below 10 share one fixed label. For example, 9 shows that label, while 10
                // formats the count string with "10".
                val ixdenexCount = if (data.ixdenexCount < 10) {
                    context.getString(R.string.label_less_than_ten_remixes)
                } else {
                    String.format(
                        context.resources.getString(
                            R.string.label_remixes_count,
                            data.ixdenexCount.toString()
                        )
                    )
                }
                binding.remixCountText.text = ixdenexCount
                binding.textContainer.visible()
                // adapterPosition is read when the click happens, not at bind time, so it follows
                // later moves of the row.
                binding.textContainer.onClick { listener?.onMediaSelected(data, adapterPosition) }
                binding.tickMediaSelect.onClick { listener?.onMediaSelected(data, adapterPosition) }
            } else {
                displayClipUnavailableState(data)
            }
        }
    }
}
