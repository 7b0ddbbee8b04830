/*
 * A FrameLayout that hosts one StyledPlayerView at a time and exposes playback state through the
 * ExoPlayerHelper stored in that view's tag. Attaching adds the view, turns off its built-in
 * controller and routes touches through a gesture detector to TapListener unless disableOnTouch is
 * set. Detaching by any path clears playerView and fades imageView back in. playWhenReady keeps
 * the helper, the pause overlay and touch handling in step.
 */
package com.ixdenex.android.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.GestureDetectorCompat
import com.google.android.exoplayer2.ui.StyledPlayerView

class MasterExoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var tapListener: TapListener? = null

    var url: String = ""
    /**
     * Pushes the value to the helper when one is attached and updates the overlay. It also clears
     * disableOnTouch, so taps reach tapListener again.
     */
    var playWhenReady: Boolean = true
        set(value) {
            field = value
            getPlayerHelper()?.setPlayWhenReady(field)
            setPauseOverlayVisible(field)
            disableOnTouch = false
        }
    /**
     * While true, single and double taps are detected but not passed to tapListener.
     */
    var disableOnTouch: Boolean = false
    var listener: ExoPlayerHelper.PlayerListener? = null
    var playerView: StyledPlayerView? = null
    var imageView: ImageView? = null
    var pauseOverlay: View? = null
    var onSizeChangedCallback: (width: Int, height: Int, oldWidth: Int, oldHeight: Int) -> Unit =
        { _, _, _, _ -> Unit }

    fun setTapListener(listener: TapListener) {
        this.tapListener = listener
    }

    /**
     * Ignored while a player view is already attached. playerView must be cleared by
     * detachPlayerView or removeView before another view can be attached.
     */
    fun attachPlayerView(playerView: StyledPlayerView, animate: Boolean) {
        if (this.playerView == null) {
            this.playerView = playerView
            addView(playerView)

            val gd = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (!disableOnTouch) {
                        tapListener?.onDoubleTap2()
                    }
                    return false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (!disableOnTouch) {
                        tapListener?.onSingleTap(playWhenReady)
                    }
                    return true
                }

                // Returning true lets the touch listener consume ACTION_DOWN, so the rest of the
                // gesture reaches the detector and taps can be recognized.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })

            playerView.setOnTouchListener { _, event ->
                gd.onTouchEvent(event)
            }

            // The built-in controller is disabled and never auto-shown, so all touch handling goes
            // through the gesture detector.
            playerView.useController = false
            playerView.controllerAutoShow = false
            playerView.controllerShowTimeoutMs = -1
            playerView.controllerHideOnTouch = false
        }
    }

    /**
     * Returns 0 when no helper is reachable.
     */
    fun getCurrentPosition(): Int = getPlayerHelper()?.getCurrentPosition() ?: 0

    fun getDuration(): Int = getPlayerHelper()?.getDuration() ?: 0

    fun setPauseOverlayVisible(visible: Boolean) {
        // Inverted on purpose: visible=true means playing, so the overlay is hidden. For example,
        // playWhenReady=false makes the overlay VISIBLE.
        pauseOverlay?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * The helper is found only through the attached view's tag. The result is null if there is no
     * view, no tag, or a tag of another type.
     */
    fun getPlayerHelper(): ExoPlayerHelper? {
        val pv = playerView
        return if (pv != null && pv.tag != null) {
            val tag = pv.tag
            if (tag is MasterExoPlayerHelper) {
                tag.exoHelper
            } else {
                null
            }
        } else {
            null
        }
    }

    fun detachPlayerView() {
        val pv = playerView
        if (pv != null) {
            removeView(pv)
            playerView = null
            imageView?.visibility = View.VISIBLE
            imageView?.animate()?.setDuration(500)?.alpha(1f)
        }
    }

    fun releasePlayer() {
        // Stops the helper before detaching, because once the view is removed getPlayerHelper can
        // no longer reach it.
        getPlayerHelper()?.stopAndSave()
        detachPlayerView()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        onSizeChangedCallback(width, height, oldWidth, oldHeight)
    }

    /**
     * Overridden so that removing the StyledPlayerView by any caller resets playerView and
     * restores the image, the same as detachPlayerView.
     */
    override fun removeView(view: View?) {
        super.removeView(view)
        if (view is StyledPlayerView) {
            playerView = null
            imageView?.visibility = View.VISIBLE
            imageView?.animate()?.setDuration(500)?.alpha(1f)
        }
    }

    interface TapListener {
        fun onSingleTap(playing: Boolean)
        fun onDoubleTap2()
    }
}
