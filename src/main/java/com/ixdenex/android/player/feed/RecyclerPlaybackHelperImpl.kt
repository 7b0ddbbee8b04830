/*
 * Drives playback in a feed RecyclerView: the first completely visible item is played through a
 * PlayerHelperMediator as the list scrolls. playAt is the hub. When the visible holder's payload
 * URL differs from currentUrl, it stops the player, sets the surface and listener, prepares the
 * item and restores a saved position; with no playable holder, it releases the player. Scroll
 * tracking is live only between the owner's ON_RESUME and ON_PAUSE, and a saved position and
 * duration passed in are applied once, to the first item prepared.
 */
package com.ixdenex.android.player.feed

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.PlaybackListener
import app.player.PlaybackPayloadProvider
import app.player.PlayerControls
import app.player.PlayerController
import app.player.PlayerSurface

class RecyclerPlaybackHelperImpl(
    context: Context,
    private val recyclerView: RecyclerView,
    private val lifecycleOwner: LifecycleOwner,
    private var pausedPosition: Int?,
    private var pausedDuration: Int?,
    private val shouldResumePlayback: () -> Boolean
) : PlayerControls {

    /**
     * URL of the item now prepared; null forces the next playAt to prepare again.
     */
    private var currentUrl: String? = null

    private val playerHelper: PlayerController<PlayerSurface> by lazy {
        PlayerHelperMediator(context, lifecycleOwner, shouldResumePlayback)
    }

    /**
     * While the list is scrolling, a vanished item releases the player without stopping it; once
     * scrolling settles, the player is also stopped and its listener cleared.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val firstVisibleIndex = findFirstVisiblePosition()
                playAt(firstVisibleIndex, true)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisibleIndex = findFirstVisiblePosition()
            playAt(firstVisibleIndex, false)
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when(event) {
                Lifecycle.Event.ON_RESUME -> recyclerView.addOnScrollListener(scrollListener)
                Lifecycle.Event.ON_PAUSE -> recyclerView.removeOnScrollListener(scrollListener)
                else -> {}
            }
        })
    }

    /**
     * Returns RecyclerView.NO_POSITION when no item is completely visible, so playAt then finds no
     * holder and releases the player. Requires a LinearLayoutManager, since any other layout
     * manager fails the cast.
     */
    private fun findFirstVisiblePosition(): Int {
        return (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
    }

    private fun getPlayerHolder(pos: Int): PlaybackPayloadProvider? {
        val holder = findViewHolder(pos)
        return if (holder != null && holder is PlaybackPayloadProvider) {
            holder
        } else {
            null
        }
    }

    private fun findViewHolder(pos: Int) = recyclerView.findViewHolderForAdapterPosition(pos)

    /**
     * One-shot: seeks to the saved position, reports it with a duration of 0 if none was saved,
     * then clears both values so later prepares skip this step.
     */
    private fun restorePausedPosition(listener: PlaybackListener) {
        pausedPosition?.let {
            playerHelper.seekTo(it.toLong())
            listener.onProgress(it, pausedDuration ?: 0)
            pausedDuration = null
            pausedPosition = null
        }
    }

    override fun setLooping(isLooping: Boolean) {
        playerHelper.setMuted(isLooping)
    }

    override fun pause() {
        // Forget the current url so the visible item gets prepared again
        currentUrl = null
        playAt(findFirstVisiblePosition(), true)
    }

    override fun getCurrentPosition(): Int {
        return playerHelper.getCurrentPosition()
    }

    override fun getDuration(): Int {
        return playerHelper.getDuration()
    }

    override fun isPlaying(): Boolean {
        return playerHelper.isPlaying()
    }

    /**
     * Example: scrolling within item 3 repeats playAt(3, false), but its URL equals currentUrl, so
     * nothing restarts; reaching item 4 with a new URL stops the player and prepares item 4.
     */
    fun playAt(position: Int, shouldStopPlayer: Boolean) {
        val holder = getPlayerHolder(position)
        if (holder != null) {
            val video = holder.payload
            if (video.url != currentUrl) {
                playerHelper.stop()
                // Playback starts only if both the item and shouldResumePlayback allow it.
                val playWhenReady = video.playWhenReady && shouldResumePlayback.invoke()
                playerHelper.setPlayerView(video.playerType)
                playerHelper.setPlaybackListener(video.playbackStateCallback)
                playerHelper.prepare(video.videoId, video.url, playWhenReady)
                restorePausedPosition(video.playbackStateCallback)
                currentUrl = video.url
            }

        } else {
            if (shouldStopPlayer) {
                playerHelper.stop()
                playerHelper.setPlaybackListener(null)
            }
            playerHelper.release()
            currentUrl = null
        }
    }

    override fun seek(milliseconds: Long) {
        playerHelper.seekTo(milliseconds)
    }

    /** Plays (true) or holds (false) the prepared item where it is, without preparing it again. */
    fun setPlaying(playing: Boolean) {
        playerHelper.setPlayWhenReady(playing)
    }
}
