/*
 * Shows one Media item full screen in a dialog: videos play through an ExoPlayer from
 * VideoPlayerFactory, images load through loadUrlWithFallback. The media and a ShowMethod travel
 * in the arguments bundle that newInstance builds, and showIfNeeded decides whether to show the
 * dialog at all. The player is created in onViewCreated, plays or pauses with onResume and
 * onPause, is stopped and emptied in onDismiss, and is released in onDestroyView, so it may only
 * be touched between onViewCreated and onDestroyView.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.ExoPlayer
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.databinding.DialogVideoViewPlayerBinding
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.app.ui.screen.feed.LMFeedImageListener
import videoplayer.VideoPlayerFactory
import java.io.Serializable
import kotlin.random.Random

open class MediaPreviewDialogFragment : BaseMVVMDialogFragment<DialogVideoViewPlayerBinding>() {

    /**
     * Serializable so both subclasses can be stored in and read back from the arguments bundle
     * with getSerializable.
     */
    sealed class ShowMethod : Serializable {
        object NORMAL : ShowMethod()

        // Shown only while the preference flag under this key is not yet set
        data class Once(val key: String): ShowMethod()
    }

    /**
     * Read lazily from the arguments; requireArguments throws if the fragment was built without
     * them, so instances should come from newInstance.
     */
    protected val media: Media by lazy {
        requireArguments().getSerializable(ARG_MEDIA) as Media
    }

    protected val showMethod: ShowMethod by lazy {
        requireArguments().getSerializable(ARG_SHOW_METHOD) as ShowMethod
    }

    /**
     * Subclasses may override this to turn autoplay off; it takes effect in onResume.
     */
    protected open val isAutoPlay: Boolean = true

    private lateinit var player: ExoPlayer

    private var shownCallback: (() -> Unit)? = null

    private var dismissListener: (() -> Unit)? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogVideoViewPlayerBinding =
        DialogVideoViewPlayerBinding::inflate

    override fun isFullscreen(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new player is made for each created view, matching the release in onDestroyView.
        player = VideoPlayerFactory.createPlayer(requireContext(), 1)
        // Any other media type leaves both views as the layout defines them.
        when (media.type) {
            MediaType.VIDEO -> showVideoPreview(media)
            MediaType.IMAGE -> showImagePreview(media)
            else -> {}
        }

        binding.btnLeftAction.setOnClick {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = isAutoPlay
    }

    override fun onPause() {
        player.playWhenReady = false
        super.onPause()
    }

    /**
     * Playback is stopped and cleared before the base dismissal runs, and the listener fires only
     * after it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        player.stop()
        player.clearMediaItems()
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onDestroyView() {
        // Dropping the callbacks keeps them from holding references once the view is gone.
        dismissListener = null
        shownCallback = null
        player.release()
        super.onDestroyView()
    }

    fun showIfNeeded(manager: FragmentManager) {
        when (val method = showMethod) {
            is ShowMethod.Once -> {
                // The flag defaults to false, so the first call shows the dialog. It is written
                // before show, so the dialog stays suppressed even if it closes at once; later
                // calls run shownCallback instead of showing anything.
                val isShown = AppPreferences.getInstance().getPreferences().getBoolean(method.key, false)
                if (!isShown) {
                    val editor = AppPreferences.getInstance().newEditor()
                    editor.putBoolean(method.key, true).apply()
                    // A random tag means no fixed tag is shared between instances.
                    show(manager, Random.nextInt().toString())
                } else {
                    shownCallback?.invoke()
                }
            }
            else -> {
                show(manager, Random.nextInt().toString())
            }
        }
    }

    private fun showImagePreview(media: Media) {
        binding.previewVideoView.makeGone()
        binding.imagePreview.makeVisible()
        // previewUrl is tried first, and thumbnailUrl is loaded if that fails.
        binding.imagePreview.loadUrlWithFallback(
            url = media.previewUrl,
            fallback = media.thumbnailUrl,
            requestListener = LMFeedImageListener()
        )
    }

    private fun showVideoPreview(media: Media) {
        binding.imagePreview.makeGone()
        binding.previewVideoView.makeVisible()

        // The source is prepared before the view is given the player.
        playVideo(media.dataUrl)

        binding.previewVideoView.player = player
        binding.previewVideoView.onResume()
    }

    private fun playVideo(url: String) {
        val videoUri = Uri.parse(url)

        val videoSource = VideoPlayerFactory.createMediaSource(requireContext(), videoUri)
        player.setMediaSource(videoSource, 0L)
        player.prepare()
        // onResume runs after onViewCreated and resets this to isAutoPlay.
        player.playWhenReady = true
    }

    companion object {
        private const val ARG_MEDIA = "media"
        private const val ARG_SHOW_METHOD = "show_method"

        /**
         * When showMethod is omitted it is NORMAL, so showIfNeeded always shows.
         */
        fun newInstance(media: Media, showMethod: ShowMethod = ShowMethod.NORMAL): MediaPreviewDialogFragment {
            return MediaPreviewDialogFragment().apply {
                arguments = bundleOf(
                    ARG_MEDIA to media,
                    ARG_SHOW_METHOD to showMethod
                )
            }
        }
    }
}
