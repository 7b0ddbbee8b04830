package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.view.widget.LMVideoView
import kotlin.math.abs

/**
 * [LMVideoView] that plays a muted, looping background video and fades it in once prepared.
 */

class LMBackgroundVideoView : LMVideoView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Scaling uses the smaller screen side over the smaller video side. For a 1080x1920 screen and
     * a 720x1280 video, heights differ more (640 vs 360), so the factor is 1920/1280 = 1.5.
     */
    private fun onVideoPrepared(view: LMBackgroundVideoView, player: MediaPlayer) {
        // Scale the view up by the screen-to-video size ratio
        // along the dimension that differs most
        val videoWidth = player.videoWidth.toFloat()
        val videoHeight = player.videoHeight.toFloat()
        val dimen = DeviceUtils.getScreenSize(view.context)
        val screenWidth = dimen.width.toFloat()
        val screenHeight = dimen.height.toFloat()
        var scaleFactor = 1f
        if (abs(screenWidth - videoWidth) > abs(screenHeight - videoHeight)) {
            val videoScale = if (screenWidth > videoWidth) screenWidth else videoWidth
            val baseScale = if (screenWidth > videoWidth) videoWidth else screenWidth
            scaleFactor = videoScale / baseScale
        } else {
            val videoScale = if (screenHeight > videoHeight) screenHeight else videoHeight
            val baseScale = if (screenHeight > videoHeight) videoHeight else screenHeight
            scaleFactor = videoScale / baseScale
        }
        // The ratio is always the larger side over the smaller one, so it is at least 1. The view
        // is then enlarged 2.5 times more, e.g. 1.5 becomes 3.75.
        view.scaleX = scaleFactor * 2.5f
        view.scaleY = scaleFactor * 2.5f
        player.setVolume(0f, 0f)
        player.isLooping = true
        player.seekTo(100)
        view.animate().alpha(1f).setDuration(800L).start()
    }

    /**
     * Plays the video at [mediaUrl], fading it in once it is prepared.
     * If [mediaUrl] is null, process will be ignored.
     */
    fun setMediaUrl(mediaUrl: String?) {
        if (mediaUrl != null) {
            // The view stays hidden until onVideoPrepared fades it back to 1 over 800 ms.
            alpha = 0f
            setVideoURI(Uri.parse(mediaUrl))
            setOnPreparedListener { onVideoPrepared(this, it) }
            start()
        }
    }
}
