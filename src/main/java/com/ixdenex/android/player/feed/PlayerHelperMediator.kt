/*
 * Routes each PlayerController call to one of two lazily built helpers, an ExoPlayer one for
 * StyledPlayerView and an Amazon IVS one for SurfaceView, chosen by the PlayerSurface last passed
 * to setPlayerView. That stored surface is the only shared state, and every method switches on it,
 * so setPlayerView has to run first; until then, calls do nothing or return zero or false.
 * Whenever prepare runs, the helper of the kind not in use is released before the chosen one is
 * prepared.
 */
package com.ixdenex.android.player.feed

import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.LifecycleOwner
import app.player.PlaybackListener
import app.player.PlayerController
import app.player.PlayerSurface
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ixdenex.android.player.feed.amazon.FeedAmazonPlayerHelper
import com.ixdenex.android.player.feed.exo.FeedExoPlayerHelper

class PlayerHelperMediator(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val shouldResumePlayback: () -> Boolean
) : PlayerController<PlayerSurface> {

    /**
     * Last surface given to setPlayerView; while null, every call falls to its empty or default
     * branch.
     */
    private var playerView: PlayerSurface? = null

    /**
     * Built on first use only, and calling any method on it, release included, constructs the
     * helper.
     */
    private val exoplayerHelper: PlayerController<StyledPlayerView> by lazy {
        FeedExoPlayerHelper(context, lifecycleOwner, shouldResumePlayback)
    }

    private val ivsPlayerHelper: PlayerController<SurfaceView> by lazy {
        FeedAmazonPlayerHelper(context, lifecycleOwner, shouldResumePlayback)
    }

    /**
     * Like the other setters here, does nothing while no surface is set.
     */
    override fun setMuted(isMuted: Boolean) {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.setMuted(isMuted)
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.setMuted(isMuted)
            }
            else -> {}
        }
    }

    /**
     * Returns 0f when no surface has been set, just as getCurrentPosition and getDuration return 0
     * and isPlaying returns false.
     */
    override fun getVolume(): Float {
        return when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.getVolume()
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.getVolume()
            }

            else -> {
                0f
            }
        }
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.setPlayWhenReady(playWhenReady)
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.setPlayWhenReady(playWhenReady)
            }

            else -> {}
        }
    }

    /**
     * Example: with an Exo surface set, the IVS helper is released (building it if it was never
     * used) and ExoPlayer prepares the url. With no surface set, both helpers are released and
     * nothing is prepared.
     */
    override fun prepare(videoId: String, url: String, playWhenReady: Boolean) {
        when (playerView) {
            is PlayerSurface.Exo -> {
                ivsPlayerHelper.release()
                exoplayerHelper.prepare(videoId, url, playWhenReady)
            }

            is PlayerSurface.IVS -> {
                exoplayerHelper.release()
                ivsPlayerHelper.prepare(videoId, url, playWhenReady)
            }

            else -> {
                exoplayerHelper.release()
                ivsPlayerHelper.release()
            }
        }
    }

    /**
     * Releases only the helper matching the current surface; the other one is left as it is.
     */
    override fun release() {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.release()
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.release()
            }

            else -> {}
        }
    }

    override fun setPlaybackListener(playbackListener: PlaybackListener?) {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.setPlaybackListener(playbackListener)
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.setPlaybackListener(playbackListener)
            }

            else -> {}
        }
    }

    override fun getCurrentPosition(): Int {
        return when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.getCurrentPosition()
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.getCurrentPosition()
            }

            else -> {
                0
            }
        }
    }

    override fun getDuration(): Int {
        return when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.getDuration()
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.getDuration()
            }

            else -> {
                0
            }
        }
    }

    override fun isPlaying(): Boolean {
        return when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.isPlaying()
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.isPlaying()
            }

            else -> {
                false
            }
        }
    }

    /**
     * The surface is stored before delegating so that later calls route to the same helper; the !!
     * requires the matching view inside the surface to be non-null.
     */
    override fun setPlayerView(playerView: PlayerSurface) {
        this.playerView = playerView
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.setPlayerView(playerView.playerView!!)
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.setPlayerView(playerView.surfaceView!!)
            }
        }
    }

    override fun seekTo(milliseconds: Long) {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.seekTo(milliseconds)
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.seekTo(milliseconds)
            }

            else -> {}
        }
    }

    override fun setVolume(volume: Float) {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.setVolume(volume)
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.setVolume(volume)
            }

            else -> {}
        }
    }

    override fun stop() {
        when (playerView) {
            is PlayerSurface.Exo -> {
                exoplayerHelper.stop()
            }

            is PlayerSurface.IVS -> {
                ivsPlayerHelper.stop()
            }

            else -> {}
        }
    }
}
