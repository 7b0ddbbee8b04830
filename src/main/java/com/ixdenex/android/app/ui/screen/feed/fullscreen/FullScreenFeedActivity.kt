/*
 * Plays one feed video full screen. onCreate reads the video model and start offset from the
 * launching intent, then builds a FullScreenPlayerHelper tied to this activity's lifecycle and
 * starts playback. The helper's loading and error LiveData drive the spinner and the error panel.
 * Retry reloads the same URL, and tapping the video surface toggles playback and the pause
 * overlay.
 */
package com.ixdenex.android.app.ui.screen.feed.fullscreen

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.Player
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.activity.BaseActivity
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.player.util.getUserAgent
import com.ixdenex.android.databinding.ActivityFullScreenFeedBinding
import kotlin.math.abs

class FullScreenFeedActivity : BaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityFullScreenFeedBinding.inflate(layoutInflater) }

    private lateinit var playerHelper: FullScreenPlayerHelper

    /**
     * -1 means the player has not yet reached READY. The value is overwritten every time it does.
     */
    private var lastPosition: Long = -1L

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val data: FeedVideoUiModel
        var position = 0L
        var ranking = 0
        var sourcePage: String? = null
        var sourceId: String? = null
        intent.apply {
            // The cast throws an exception if the "video" extra is missing or of another type, so
            // the launcher must always supply it.
            data = getSerializableExtra("video") as FeedVideoUiModel
            // Progress arrives as a string, for example "15000" becomes 15000L. A missing extra
            // gives 0, but a non-numeric string throws NumberFormatException.
            position = getStringExtra("progress")?.toLong() ?: 0L
            ranking = getStringExtra("rank")?.toInt() ?: 0
            sourcePage = getStringExtra("source")
            sourceId = getStringExtra("channelSourceId")
        }
        binding.toolbar.run {
            setNavigationOnClickListener { onBackPressed() }
        }

        playerHelper = FullScreenPlayerHelper(
            context = this,
            lifecycleOwner = this,
            playerView = binding.playerView,
            userAgent = getUserAgent(this),
            listener = object : Player.Listener {
                @Suppress("DEPRECATION")
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        if (lastPosition != -1L) {
                            // The jump distance is computed but not used.
                            val diff = playerHelper.currentPosition() - lastPosition
                            abs(diff)
                        }

                        // This runs on every READY transition, including the first, so the
                        // sentinel is replaced as soon as playback is ready.
                        lastPosition = playerHelper.currentPosition()
                    }
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                }
            }
        ).also { playerHelper ->
            playerHelper.loadingState().observe(this, Observer {
                binding.progressLoading.isVisible = it
            })
            playerHelper.errorState().observe(this, Observer {
                // Any non-null error shows the panel, and clearing the error to null hides it
                // again.
                binding.panelLoadError.isVisible = it != null
            })
            val uri = Uri.parse(data.videoUrl)
            playerHelper.play(uri, position)
        }

        val background = data.imageUrl
        binding.imageBackground.loadImage(
            background,
            placeholder = R.color.black,
            error = R.color.black
        )
        binding.pauseOverlay.setBackgroundColor(Color.TRANSPARENT)
        binding.buttonRetry.setOnClickListener {
            val uri = Uri.parse(data.videoUrl)
            playerHelper.retry(uri)
        }

        binding.playerView.videoSurfaceView?.setOnClickListener {
            // The state is read before toggling. If the video was playing (true), the toggle
            // pauses it and the overlay appears. A null result leaves the overlay as it was.
            playerHelper.isPlaying()?.let {
                binding.pauseOverlay.isVisible = it
            }
            playerHelper.togglePlayback()
        }
    }

}
