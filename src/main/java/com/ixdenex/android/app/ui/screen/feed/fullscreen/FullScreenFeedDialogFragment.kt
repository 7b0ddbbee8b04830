/*
 * Shows one feed video in a landscape full-screen dialog, played through a PlayerController that
 * draws to an IVS surface for livestreams and to an Exo player view otherwise. onViewCreated reads
 * the video and playback options from the arguments, wires the back button and key, volume
 * controls and retry, then prepares the player. A PlaybackListener switches the loading and error
 * panels and reports a view event to analytics between successive onFinished calls. Leaving
 * through exitFullScreen restores portrait and dismisses, and onDismiss then hands the current
 * position to dismissCallback.
 */
package com.ixdenex.android.app.ui.screen.feed.fullscreen

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.player.PlaybackListener
import app.player.PlaybackState
import app.player.PlayerController
import app.player.PlayerSurface
import analytics.Analytics
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.slider.Slider
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.applySystemWindowInsetsMargin
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.FeedViewVideoEvent
import app.ui.binding.LivePlayerBinding
import com.ixdenex.android.player.feed.PlayerHelperMediator
import kotlin.math.absoluteValue
import viewbinding.viewBinding

class FullScreenFeedDialogFragment : DialogFragment(R.layout.dialog_full_screen_feed) {
    private val binding by viewBinding(LivePlayerBinding::bind)
    private lateinit var video: FeedVideoUiModel
    /**
     * Assigned only in onViewCreated; onDismiss and every click handler read it, so they rely on
     * the view having been created.
     */
    private lateinit var playerHelper: PlayerController<PlayerSurface>
    private var isPlaying = false
    private var pausedOnStart = false
    /**
     * Receives the playback position when the dialog is dismissed, after the small forward offset
     * applied in onDismiss.
     */
    var dismissCallback: (Long) -> Unit = {}
    var onPlayedTwice: () -> Unit = {}
    /**
     * The value -1 means no position has been recorded yet, so the first onFinished only stores a
     * position and reports nothing.
     */
    private var lastPosition = -1

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Report a position slightly ahead, unless that would pass the end of the video
        val position = playerHelper.getCurrentPosition().let {
            val total = playerHelper.getDuration()
            // For example, a position of 10000 with a duration of 60000 gives 10500, while 59800
            // gives 59800 because 60300 is not below 60000.
            if (it + 500 < total) it + 500 else it
        }
        dismissCallback.invoke(position.toLong())
    }

    override fun onStart() {
        super.onStart()
        // Forces landscape while the dialog is shown; exitFullScreen switches back to portrait.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        dialog?.window?.apply {
            // Makes the dialog fill the screen and lay out behind the system bars, with no dimmed
            // window behind it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setGravity(Gravity.START or Gravity.TOP)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(R.drawable.bg_appbar)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = requireContext().getContextColor(R.color.status_bar_color)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        video = arguments?.getSerializable(ARG_VIDEO) as FeedVideoUiModel
        // Progress and rank are stored as strings and parsed here; a missing value falls back to
        // 0.
        val pos = arguments?.getString(ARG_PROGRESS)?.toLong() ?: 0L
        // Bundle.getBoolean yields false for a missing key, so the true fallback applies only when
        // arguments is null. A bundle that lacks autoPlay therefore starts paused.
        pausedOnStart = !(arguments?.getBoolean(ARG_AUTO_PLAY) ?: true)
        val pos1 = arguments?.getString(ARG_RANK)?.toInt() ?: 0
        // The stored value is zero-based: a stored "4" is reported as rank 5.
        val rank = pos1 + 1
        val source = arguments?.getParcelable<Source>(ARG_SOURCE) as? Source
        val channelSourceId = arguments?.getString(ARG_CHANNEL_SOURCE_ID)
        val channelSourceName = arguments?.getString(ARG_CHANNEL_SOURCE_NAME)

        binding.topContainer.applySystemWindowInsetsMargin(applyTop = true)

        // Setup back button
        binding.ivBack.setOnClickListener {
            exitFullScreen()
        }

        // Setup BACK press
        dialog?.setOnKeyListener { _, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullScreen()
                true
            } else {
                false
            }
        }
        val isLiveStream = video.isLivestream

        // Livestreams use the surface view with their own volume slider, button and live label;
        // other videos use the Exo player view.
        binding.playerView.isGone = isLiveStream
        binding.surfaceView.isVisible = isLiveStream
        binding.ivsSliderVolume.isVisible = isLiveStream
        binding.ivsBtnVolume.isVisible = isLiveStream
        binding.tvLive.isVisible = isLiveStream

        // The auto-play flag is passed as a lambda, so the mediator sees later changes to
        // pausedOnStart rather than its value at creation.
        playerHelper = PlayerHelperMediator(requireContext(), viewLifecycleOwner, { !pausedOnStart }).apply {
            if (isLiveStream) {
                // For non-live videos the volume button and slider come from inside the Exo
                // controller layout instead.
                bindVolumeControls(binding.ivsBtnVolume, binding.ivsSliderVolume)
                setPlayerView(PlayerSurface.IVS(binding.surfaceView))
            } else {
                setupVolumeControl()
                setPlayerView(PlayerSurface.Exo(binding.playerView))
            }

            setPlaybackListener(object : PlaybackListener {
                override fun onPause() {
                    binding.panelLoadError.makeVisible()
                    binding.progressLoading.makeGone()
                    updatePlayButton(playWhenReady = false)
                }

                override fun onMutedChanged(muted: Boolean) {
                    // isPlaying is set from the muted flag, and surfaceView clicks toggle muting
                    // from it.
                    isPlaying = muted
                    if (isPlaying) {
                        pausedOnStart = false
                    }
                    updatePlayButton(playWhenReady = !muted)
                }

                override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
                    binding.panelLoadError.makeGone()
                    if (playWhenReady) {
                        binding.progressLoading.makeVisible()
                        updatePlayButton(playWhenReady = false)
                    }
                }

                override fun onBufferingChanged(isBuffering: Boolean) {
                }

                override fun onStart() {
                    binding.progressLoading.makeGone()
                }

                override fun onProgress(progressSec: Int, durationSec: Int) {
                }

                override fun onFinished(prepareState: PlaybackState.Finished) {
                    binding.panelLoadError.makeGone()
                    binding.progressLoading.makeGone()

                    if (lastPosition != -1) {
                        // The absolute difference is taken between the current position and the
                        // one stored at the previous onFinished, for example 20000 minus 12000
                        // gives 8000.
                        val viewTimeMs = (playerHelper.getCurrentPosition() - lastPosition).absoluteValue
                        val event = FeedViewVideoEvent.fromUiModel(
                            totalDuration = if (video.isLivestream) 0 else playerHelper.getDuration(),
                            secondsPlayed = viewTimeMs,
                            rank = rank,
                            source = source,
                            channelId = channelSourceId,
                            channelName = channelSourceName,
                            uiModel = video
                        )
                        // fromUiModel may return null, in which case nothing is tracked.
                        event?.let { Analytics.getEventTrackers().track(it) }
                    }

                    // Stored on every call, so each report covers only the span since the previous
                    // onFinished.
                    lastPosition = playerHelper.getCurrentPosition()
                }

                override fun onFinishedState(previousPrepareState: PlaybackState.Finished) {
                }

                override fun onPlay() {
                }

                override fun onEnded() {
                    // Reaching the end of playback is forwarded to the caller through
                    // onPlayedTwice.
                    onPlayedTwice.invoke()
                }
            })

            prepare(video.videoId, video.streamUrl, !pausedOnStart)
            // The saved progress is applied only to non-live videos.
            if (!isLiveStream) seekTo(pos)
            playerHelper = this
        }

        binding.iconActionRetry.setOnClickListener {
            // Retry prepares the same video again and always plays when ready, whatever autoPlay
            // was.
            playerHelper.prepare(video.videoId, video.streamUrl, isPlayWhenReady = true)
        }
        binding.surfaceView.setOnClickListener {
            playerHelper.setMuted(!isPlaying)
        }
    }

    // Setup Volume
    private fun setupVolumeControl() {
        // The volume slider and button live inside the Exo controller layout, so they are looked
        // up through it.
        val controlsView = binding.playerView.findViewById<StyledPlayerControlView>(R.id.exo_controller)
        val volumeSlider = controlsView.findViewById<Slider>(R.id.slider_volume)
        val volumeButton = controlsView.findViewById<ImageView>(R.id.btn_volume)

        volumeButton.applySystemWindowInsetsMargin(applyTop = true)

        bindVolumeControls(volumeButton, volumeSlider)
    }

    private fun bindVolumeControls(button: ImageView, slider: Slider) {
        // Slider event
        slider.addOnChangeListener { changedSlider, value, fromUser ->
            handleVolumeChange(button, changedSlider, value, fromUser)
        }
        // Setting slider.value also fires the change listener, so handleVolumeChange sets the
        // volume and icon. At 0 the button restores full volume. Otherwise it mutes playback and
        // moves the slider to 0.
        button.setOnClickListener {
            if (playerHelper.getVolume() == 0f) {
                playerHelper.setVolume(1f)
                slider.value = 1f
            } else {
                playerHelper.setVolume(0f)
                slider.value = 0f
            }
        }
    }

    private fun updatePlayButton(playWhenReady: Boolean) {
        // Only livestreams show the ivIvsPlay button; for other videos this does nothing.
        if (video.isLivestream) binding.ivIvsPlay.isVisible = playWhenReady
    }

    private fun updateVolumeIcon(button: ImageView, value: Float) {
        // Only the exact values 1 and 0 get the up and mute icons; any value in between, such as
        // 0.4, shows the down icon.
        button.setImageResource(
            if (value == 1f) {
                R.drawable.ic_baseline_volume_up_24
            } else if (value == 0f) {
                R.drawable.ic_baseline_volume_mute_24
            } else {
                R.drawable.ic_baseline_volume_down_24
            }
        )
    }

    private fun handleVolumeChange(buttonVolume: ImageView, slider: Slider, value: Float, fromUser: Boolean) {
        // The same slider value drives both the player volume and the button icon.
        playerHelper.setVolume(value)
        updateVolumeIcon(buttonVolume, value)
    }

    private fun exitFullScreen() {
        // Restores portrait before dismissing, undoing the landscape set in onStart; dismissing
        // then triggers onDismiss and dismissCallback.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        dismiss()
    }

    companion object {
        /**
         * Argument keys read in onViewCreated; progress and rank are expected as strings, autoPlay
         * as a boolean and source as a Parcelable.
         */
        private const val ARG_VIDEO = "video"
        private const val ARG_SOURCE = "source"
        private const val ARG_CHANNEL_SOURCE_ID = "channelSourceId"
        private const val ARG_CHANNEL_SOURCE_NAME = "channelSourceName"
        private const val ARG_PROGRESS = "progress"
        private const val ARG_RANK = "rank"
        private const val ARG_AUTO_PLAY = "autoPlay"
    }
}
