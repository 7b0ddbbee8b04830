/*
 * Full-screen preview fragment that shows one media item, either playing a video on a looping
 * ExoPlayer or loading an image with a thumbnail fallback. The host supplies back and select
 * callbacks, which fire from the toolbar, the system back press and the right action button. The
 * player is created in onViewCreated, paused in onPause, resumed in onResume, and stopped and
 * released in onDestroyView, where the callbacks are also cleared. Playback failures are sent to
 * Crashlytics instead of being shown to the user.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnViewClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.feed.LMFeedImageListener
import app.ui.binding.VideoPlayerDialogBinding
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import videoplayer.VideoPlayerFactory.createMediaSource
import videoplayer.VideoPlayerFactory.createPlayer

open class TemplateMediaPreview() : BaseMVVMFragment<VideoPlayerDialogBinding>() {
    /**
     * The media is kept in the arguments, so the fragment manager can recreate the preview with
     * the no-argument constructor.
     */
    constructor(media: Media) : this() {
        arguments = bundleOf("media" to media)
    }

    /**
     * Read from the arguments on every access, so it throws if the arguments or the "media" entry
     * are missing.
     */
    private val media: Media get() = requireArguments().getParcelable("media")!!

    /**
     * Created in onViewCreated even for images, so onPause, onResume and onDestroyView use it
     * without a check.
     */
    private lateinit var player: ExoPlayer

    private var onBackAction: (() -> Unit)? = null
    fun setOnBackAction(action: () -> Unit) {
        onBackAction = action
    }

    private var onSelectListener: ((Media) -> Unit)? = null
    fun setOnSelectListener(action: (Media) -> Unit) {
        onSelectListener = action
    }

    /**
     * Applied in onResume to restart playback after onPause turned it off.
     */
    private val autoPlay = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // REPEAT_MODE_ONE loops the single video without end.
        player = createPlayer(
            requireContext(),
            repeatMode = Player.REPEAT_MODE_ONE
        )

        // Any other type leaves both preview views untouched and loads nothing.
        when (media.type) {
            MediaType.VIDEO -> showVideoPreview(media)
            MediaType.IMAGE -> showImagePreview(media)
            else -> {
                // do nothing
            }
        }

        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }

        binding.btnRightAction.setOnViewClickListener {
            onSelectListener?.invoke(media)
        }

        // Consumes taps on the image preview
        binding.imagePreview.setOnViewClickListener { }
    }

    private fun showImagePreview(media: Media) {
        makeGone(binding.previewVideoView)
        makeVisible(binding.imagePreview)
        binding.imagePreview.loadUrlWithFallback(
            media.previewUrl,
            fallback = media.thumbnailUrl,
            requestListener = LMFeedImageListener()
        )
    }

    private fun showVideoPreview(media: Media) {
        makeGone(binding.imagePreview)
        makeVisible(binding.previewVideoView)

        // The view gets the player before playback starts, so frames are drawn to its surface.
        binding.previewVideoView.player = player
        playVideo(media.dataUrl)
        binding.previewVideoView.onResume()
    }

    private fun playVideo(url: String) {
        // A failure in parsing, building the source or preparing is recorded to Crashlytics
        // instead of crashing the screen.
        runCatching {
            val videoUri = Uri.parse(url)

            // A listener is added on each call, and this fragment calls playVideo once per created
            // view.
            player.addListener(PlayerListener())
            val source = createMediaSource(requireContext(), videoUri)
            // Start position 0 ms, so playback begins at the start of the video.
            player.setMediaSource(source, 0L)
            player.prepare()
            // Playback starts once the player is ready; onPause and onResume toggle this same
            // flag.
            player.playWhenReady = true
        }.onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    override fun onPause() {
        // Pauses while the fragment is not in the foreground, keeping the loaded media and
        // position.
        player.playWhenReady = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = autoPlay
        // Registered on each resume so a system back press goes to onBackAction.
        addBackPressedCallback { onBackAction?.invoke() }
    }

    override fun onDestroyView() {
        // Clearing the callbacks stops the fragment from holding the host's lambdas after its view
        // is gone.
        onBackAction = null
        onSelectListener = null
        // Stop, detach the surface, then release; a released player can't be reused, and the next
        // onViewCreated builds a new one.
        player.stop()
        player.clearVideoSurface()
        player.release()
        super.onDestroyView()
    }

    private fun onBackClicked(view: View) {
        onBackAction?.invoke()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VideoPlayerDialogBinding
        get() = VideoPlayerDialogBinding::inflate

    /**
     * Both error callbacks go to Crashlytics; onPlayerErrorChanged also fires with null when an
     * error clears, and that case is skipped.
     */
    class PlayerListener : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            FirebaseCrashlytics.getInstance().recordException(error)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            error?.let { FirebaseCrashlytics.getInstance().recordException(it) }
        }
    }
}
