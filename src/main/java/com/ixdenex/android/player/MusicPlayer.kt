package com.ixdenex.android.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.FileDataSource
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.player.util.MusicPlayerEvent
import logging.Logger
import videoplayer.VideoPlayerFactory

/**
 * State changes go both to the optional listener and to GlobalEventBus as MusicPlayerEvent.
 */
class MusicPlayer(private val context: Context, repeatMode: Int) : Player.Listener {

    private var player: ExoPlayer? = null
    private var currentSource: PlaybackSource? = null
    private var listener: MusicPlayerListener? = null

    init {
        initPlayer(repeatMode)
    }

    private fun initPlayer(repeatMode: Int) {
        // The player is built only here, from init. After release() it stays null, so later calls
        // only post events or return defaults.
        if (player == null) {
            player = VideoPlayerFactory.createPlayer(context, repeatMode)
            player?.addListener(this)
        }
    }

    override fun onIsLoadingChanged(value: Boolean) {
    }

    override fun onShuffleModeEnabledChanged(value: Boolean) {
    }

    override fun onRepeatModeChanged(repeatode: Int) {
    }

    /**
     * Buffering maps to WAITING and ready maps to PLAYING, which is also posted to the bus. Idle
     * maps to IDLE and rewinds to 0; ended maps to IDLE without the rewind.
     */
    override fun onPlayerStateChanged(value: Boolean, state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> {
                listener?.onStateChanged(MusicPlayerEvent.State.WAITING)
            }
            Player.STATE_READY -> {
                listener?.onStateChanged(MusicPlayerEvent.State.PLAYING)
                GlobalEventBus.post(MusicPlayerEvent(MusicPlayerEvent.State.PLAYING, currentSource?.media))
            }
            Player.STATE_IDLE -> {
                listener?.onStateChanged(MusicPlayerEvent.State.IDLE)
                player?.seekTo(0)
            }
            Player.STATE_ENDED -> {
                listener?.onStateChanged(MusicPlayerEvent.State.IDLE)
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onTimelineChanged(timeline: Timeline, position: Int) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onPositionDiscontinuity(repeat: Int) {
    }

    override fun onPlayerError(error: PlaybackException) {
        listener?.onError(currentSource?.media, error)
    }

    /**
     * Returns the duration of the current player
     */
    fun getDuration(): Long {
        return player?.getDuration() ?: 0L
    }

    /**
     * Returns the current position of the player
     */
    fun getPosition(): Long {
        return player?.getCurrentPosition() ?: 0L
    }

    /**
     * Pause the current player
     */
    fun pause() {
        player?.pause()
    }

    /**
     * Pauses the playback for the media player.
     */
    fun pausePlayback(): Boolean {
        return if (player != null) {
            updatePlayState(false)
            true
        } else {
            false
        }
    }

    /**
     * Attempts to play a source now
     */
    fun play(source: PlaybackSource?) {
        // A null source is ignored and the previous one keeps playing. On a RuntimeException,
        // currentSource still points at the failed source.
        source ?: return
        try {
            currentSource = source

            if (source is PlaybackSource.Local) {
                prepareFile(source.playbackUri)
            } else {
                prepareStream(source.playbackUri)
            }
            // updatePlayState has already posted PLAYING, so the bus sees PLAYING and then
            // WAITING.
            updatePlayState(true)
            // Announce that playback is waiting for the new source.
            GlobalEventBus.post(MusicPlayerEvent(MusicPlayerEvent.State.WAITING, currentSource?.media))
        } catch (e: RuntimeException) {
            listener?.onError(source.media, e)
            e.printStackTrace()
        }
    }

    /**
     * Prepares media from a local source
     */
    private fun prepareFile(uri: Uri) {
        val dataSpec = DataSpec(uri)
        val fileDataSource = FileDataSource()
        try {
            // If open fails, uri stays null and the !! below throws a NullPointerException, which
            // play() catches and reports to the listener.
            fileDataSource.open(dataSpec)
        } catch (e: FileDataSource.FileDataSourceException) {
            e.printStackTrace()
        }

        val openedUri = fileDataSource.uri!!
        fileDataSource.close()
        // The factory always returns the same instance; the player opens it again.
        val factory = DataSource.Factory { fileDataSource }
        player?.setMediaSource(ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(openedUri)))
        player?.prepare()
    }

    /**
     * Prepares internet media source
     */
    private fun prepareStream(uri: Uri) {
        val applicationContext = context.applicationContext
        val factory = VideoPlayerFactory.createCacheDataSourceFactory(applicationContext)
        val source = ProgressiveMediaSource.Factory(factory)
        // A minimum retry count of 0 means load errors reach the listener without retries.
        source.setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(0))
        val mediaSource = source.createMediaSource(MediaItem.fromUri(uri))
        player?.addListener(this)
        player?.setMediaSource(mediaSource)
        player?.prepare()
    }

    /**
     * Handles the playback procedure for a playback source.
     */
    fun setSource(source: PlaybackSource?) {
        // A new playback starts only when both the id and the URI differ; otherwise resume
        if (currentSource?.id != source?.id) {
            if (currentSource?.playbackUri != source?.playbackUri) {
                // setSource(null) while a source is loaded reaches play(null), which returns
                // without stopping playback.
                play(source)
                return
            }
        }
        resume()
        return
    }

    /**
     * Changes the play state and posts the state on the event bus
     */
    private fun updatePlayState(play: Boolean) {
        // Handle current play state
        player?.setPlayWhenReady(play)

        // Update music player state
        if (!play) {
            // These events are posted even when player is null.
            GlobalEventBus.post(MusicPlayerEvent(MusicPlayerEvent.State.IDLE, currentSource?.media))
        } else {
            GlobalEventBus.post(MusicPlayerEvent(MusicPlayerEvent.State.PLAYING, currentSource?.media))
        }
    }

    fun restart() {
        // With no current source, seekTo and play both return early, so only the pause takes
        // effect.
        pausePlayback()
        seekTo(0)
        play(currentSource)
    }

    /**
     * Resumes current playback
     */
    fun resume(): Boolean {
        // Resuming needs a source; after stopPlayback it returns false.
        return if (player != null && currentSource != null) {
            updatePlayState(true)
            true
        } else {
            false
        }
    }

    /**
     * Releases the player.
     */
    fun release(): Boolean {
        // Returns true only on the first call.
        player?.let {
            it.stop()
            it.release()
            player = null
            return true
        }
        return false
    }

    /**
     * Move the playback head to a new position
     */
    fun seekTo(position: Int) {
        // position is in milliseconds. The seek is skipped while no source is set.
        if (currentSource == null) return
        try {
            player?.seekTo(position.toLong())
            Logger.e("Skipped to $position")
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: MusicPlayerListener?) {
        this.listener = listener
    }

    /**
     * Stops the playback
     */
    fun stopPlayback(): Boolean {
        return if (player != null) {
            updatePlayState(false)
            // updatePlayState(false) already posted IDLE, so IDLE is posted twice. Clearing
            // currentSource makes a later setSource start playback over rather than resume.
            GlobalEventBus.post(MusicPlayerEvent(MusicPlayerEvent.State.IDLE, currentSource?.media))
            currentSource = null
            return true
        } else {
            false
        }
    }
}
