/*
 * One shared StyledPlayerView and ExoPlayerHelper are moved between MasterExoPlayer views in a
 * RecyclerView, so only one item holds the player at a time. Construction inflates the view,
 * builds the helper and forwards every helper event to whichever MasterExoPlayer currently parents
 * the view. attachToRecyclerView must run after the layout manager is set. Its scroll listener
 * hands the player to the first visible child when scrolling settles, and its attach listener
 * saves and detaches playback when that child leaves the window.
 */
package com.ixdenex.android.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ixdenex.android.R

/**
 * Emulate a MasterPlayer.
 */
class MasterExoPlayerHelper(
    private val mContext: Context,
    private val app_name: String,
    private val lifecycleOwner: LifecycleOwner,
    private val id: Int,
    private val autoPlay: Boolean = true,
    private val loop: Int = Int.MAX_VALUE,
    private val resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
    private val handleAudioFocus: Boolean = true,
    private val clearCache: Boolean = true,
    private val shouldResumePlayback: () -> Boolean = { true }
) {

    val exoHelper: ExoPlayerHelper
    private val playerView: StyledPlayerView

    init {
        // Inflated with no parent so it can later be attached to any MasterExoPlayer; the layout
        // root must be a StyledPlayerView or this cast throws.
        playerView = LayoutInflater.from(mContext).inflate(R.layout.item_exo_playerview, null, false).rootView as StyledPlayerView
        playerView.apply {
            controllerHideOnTouch = false
            this.resizeMode = this@MasterExoPlayerHelper.resizeMode
        }
        // loop > 0 is passed as a flag next to loop itself, so loop = 0 gives false while the
        // default Int.MAX_VALUE gives true.
        exoHelper = ExoPlayerHelper(
            mContext,
            app_name,
            lifecycleOwner,
            playerView,
            true,
            loop > 0,
            loop,
            handleAudioFocus,
            shouldResumePlayback
        )
        // Each callback runs the default first, then forwards to the listener of the current
        // parent; while the view is unattached the event is dropped.
        exoHelper.setPlayerListener(false, object : ExoPlayerHelper.PlayerListener {
            override fun onEnded() {
                super.onEnded()
                getParentPlayer(playerView)?.let {
                    it.listener?.onEnded()
                }
            }

            override fun onSeekRestored(isReplaying: Boolean) {
                super.onSeekRestored(isReplaying)
                getParentPlayer(playerView)?.listener?.onSeekRestored(isReplaying)
            }

            override fun onPlayingChanged(value: Boolean) {
                super.onPlayingChanged(value)
                getParentPlayer(playerView)?.listener?.onPlayingChanged(value)
            }

            override fun onBufferingChanged(value: Boolean) {
                super.onBufferingChanged(value)
                getParentPlayer(playerView)?.listener?.onBufferingChanged(value)
            }

            override fun onFirstReady() {
                super.onFirstReady()
                getParentPlayer(playerView)?.listener?.onFirstReady()
            }

            override fun onError(error: PlaybackException?) {
                super.onError(error)
                getParentPlayer(playerView)?.listener?.onError(error)
            }

            override fun onStart() {
                super.onStart()
                getParentPlayer(playerView)?.listener?.onStart()
            }
        })
        playerView.tag = this
        // When clearCache is true, the cache is cleared once, at construction.
        if (clearCache) {
            exoHelper.removeCache()
        }
    }

    // onScrolled keeps these counters up to date, and onScrollStateChanged reads them once
    // scrolling goes idle.
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        private var firstVisible = 0

        private var lastVisible = 0

        private var visibleCount = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Both branches break, so only the first non-null child decides: if it is a header
                // without a player, playback stops even when child 1 has one.
                for (i in 0 until visibleCount) {
                    // visibleCount can exceed the attached child count, so a missing child is
                    // skipped.
                    val view = recyclerView.getChildAt(i) ?: continue
                    if (findPlayer(view) != null) {
                        preparePlayerFor(view)
                        break
                    } else {
                        exoHelper.stopAndSave()
                        getParentPlayer(playerView)?.detachPlayerView()
                        break
                    }
                }
            }
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Any layout manager that is not a LinearLayoutManager makes this cast throw.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            firstVisible = layoutManager.findFirstVisibleItemPosition()
            lastVisible = layoutManager.findLastVisibleItemPosition()
            // Example: first 4 and last 6 give 3; with no items both are -1, which gives 1.
            visibleCount = lastVisible - firstVisible + 1
            // RecyclerView dispatches onScrolled(0, 0) after a layout pass, so the first child
            // gets the player on initial layout without any user scroll.
            if (dx == 0 && dy == 0 && recyclerView.isEnabled) {
                preparePlayerFor(recyclerView.getChildAt(0))
            }
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            releasePlayer(view)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            // Ignored
        }
    }

    // The shared view may be unattached or sit in another parent; only a MasterExoPlayer parent is
    // returned.
    private fun getParentPlayer(view: StyledPlayerView): MasterExoPlayer? {
        return (if (view.parent != null && view.parent is MasterExoPlayer) {
           view.parent as MasterExoPlayer
        } else null)
    }

    private fun preparePlayer(player: MasterExoPlayer) {
        // A player that already holds a view is already prepared, so it is not reloaded.
        if (player.playerView != null) {
            return
        }
        // A View can have only one parent, so the previous holder releases it before the new one
        // attaches it.
        getParentPlayer(playerView)?.detachPlayerView()
        player.attachPlayerView(playerView, autoPlay)
        val url = player.url
        // With a null or blank URL the view is attached but nothing is loaded and the pause
        // overlay stays.
        if (!url.isNullOrBlank()) {
            val resume = shouldResumePlayback()
            // Playback starts only when the item wants playWhenReady and shouldResumePlayback()
            // also agrees.
            exoHelper.load(player.url!!, player.playWhenReady && resume)
            player.pauseOverlay?.visibility = View.GONE
        }
    }

    private fun releasePlayer(view: View) {
        val player = findPlayer(view)
        // A detached child that never held the shared view must not stop playback that belongs to
        // another item.
        if (player != null && player.playerView != null) {
            exoHelper.stopAndSave()
            // This runs before detachPlayerView, so the parent that is being released is the one
            // that receives onSeekRestored(false).
            getParentPlayer(playerView)?.let {
                it.listener?.onSeekRestored(false)
            }
            player.detachPlayerView()
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) {
            throw RuntimeException("call attachToRecyclerView() after setting RecyclerView.layoutManager")
        }
        recyclerView.run {
            // Removing before adding keeps repeated calls from registering the listeners twice.
            removeOnScrollListener(scrollListener)
            removeOnChildAttachStateChangeListener(attachListener)
            addOnScrollListener(scrollListener)
            addOnChildAttachStateChangeListener(attachListener)
        }
    }

    // A PlayerHolder is asked first; otherwise the view is searched for the constructor's id, and
    // null comes back if that view is not a MasterExoPlayer.
    fun findPlayer(view: View?): MasterExoPlayer? {
        if (view == null) return null
        return if (view is PlayerHolder) {
            view.getPlayer()
        } else {
            val playerExo = view.findViewById<View>(id)
            return if (playerExo is MasterExoPlayer) {
                playerExo
            } else null
        }
    }

    fun preparePlayerFor(view: View?) {
        val player = findPlayer(view)
        if (player != null) {
            preparePlayer(player)
        }
    }

    // Only changes audibility through the helper; it neither loads nor stops the media.
    fun setPlaying(playing: Boolean) {
        exoHelper.setAudible(playing)
    }
}
