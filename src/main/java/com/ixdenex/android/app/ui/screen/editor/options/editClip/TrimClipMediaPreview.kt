/*
 * Stacks a video preview and a photo preview and forwards each call to the one that matches the
 * loaded clip's type. isVideoFlow holds that choice: mediaPreview reads it on every call, and
 * playbackState uses flatMapLatest to switch to the selected child's flow. loadClip turns the
 * props into clip and audio time ranges and a start position, then passes them to the chosen
 * preview's loadMedia. Until loadClip marks a video, calls go to the photo preview, because
 * isVideoFlow starts as false.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState
import com.ixdenex.android.app.ui.screen.editor.preview.TrimMediaPreviewProps
import com.ixdenex.android.domain.entity.editor.ClipMatcher
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import logging.Logger

class TrimClipMediaPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val videoPreview = EditorThirdLevelVideoPreview(context).apply {
        setBackgroundResource(R.color.black)
    }
    private val photoPreview = EditorThirdLevelPhotoPreview(context).apply {
        setBackgroundResource(R.color.black)
    }
    private val isVideoFlow = MutableStateFlow(false)
    private val mediaPreview: TimelinePlayer
        get() = if (isVideoFlow.value) videoPreview else photoPreview
    val playbackState: Flow<PlaybackState>
        get() = isVideoFlow.flatMapLatest { isVideo ->
            if (isVideo) {
                videoPreview.playbackState
            } else {
                photoPreview.playbackState
            }
        }

    init {
        // An index of -1 appends, so the video preview is added last and drawn above the photo
        // preview.
        addView(photoPreview, -1)
        addView(videoPreview, -1)
        videoPreview.requireAudioFocus = false
    }

    fun setLoop(loop: Boolean) {
        mediaPreview.setLoop(loop)
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        // Only the video preview observes the lifecycle. The photo preview reacts only to the
        // calls forwarded here.
        videoPreview.lifecycle = lifecycle
    }

    fun pause() {
        mediaPreview.onPause()
    }

    fun stop() {
        mediaPreview.onStop()
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        Logger.e("Play When Ready : $playWhenReady")
        if (playWhenReady) {
            // For the photo preview, onResume starts playback only if its require-play condition
            // returns true.
            mediaPreview.onResume()
        } else {
            mediaPreview.onPause()
        }
    }

    fun seekTo(timestamp: Duration, playWhenReady: Boolean) {
        // Pauses first so the photo preview's timer stops. That preview ignores playWhenReady, so
        // it stays paused after the seek.
        mediaPreview.onPause()
        mediaPreview.seekTo(timestamp, playWhenReady)
    }

    suspend fun loadClip(
        data: TrimMediaPreviewProps,
        playWhenReady: Boolean,
        forceRestart: Boolean
    ) {
        // A missing clip or URL leaves the previous media and visibility unchanged.
        val clip = data.clip ?: return
        // Set before the visibility changes and before loadMedia, so mediaPreview picks the right
        // child. A clip that is neither image nor video hides both previews.
        isVideoFlow.value = clip.isVideo()
        photoPreview.isVisible = clip.isImage()
        videoPreview.isGone = clip.isVideo().not()
        val clipStartTimeMillis = clip.startTime
        // With a start of 1000 and an assigned duration of 3000, the clip range is (1000, 4000).
        val clipEndTimeMillis = clipStartTimeMillis + clip.assignedDuration
        val clipUrl = clip.localSanitizedCopyOrStandardUrl ?: return
        val audioUrl = data.audioClip?.localDataUrl?.localPreviewUrl ?: ""
        // The clip's position on the ixdenex plus the audio clip's own start. With 8500 and 200,
        // the audio starts at 8700.
        val audioStartTimeMillis =
            data.startOfClipPositionMsOnIxdenex + (data.audioClip?.startTime ?: 0L)
        // Audio length is capped by what remains of the maximum audio duration. With a duration of
        // 3000, a maximum of 10000 and a clip start on the ixdenex of 8500, the audio lasts 1500
        // ms.
        val audioEndTimeMillis = audioStartTimeMillis + minOf(
            clip.assignedDuration,
            data.maximumAudioDuration - data.startOfClipPositionMsOnIxdenex
        )
        // Invalid starts at the cursor, measured relative to the clip. With the clip at 5000 on
        // the ixdenex, the cursor at 6200 and a startTime of 1000, playback starts at 2200 and the
        // audio offset is 1200.
        val (start, audioStartOffset) = when (data.lastUpdatedTime) {
            is ClipMatcher.ClipTime.StartTime -> {
                // Starts at the clip start, with the audio at the beginning of its clipped
                // stretch.
                clipStartTimeMillis to 0L
            }
            is ClipMatcher.ClipTime.EndTime -> {
                // Puts both positions at the clip end. The photo preview does not wrap a position
                // equal to the end, so it shows the last frame time.
                clipEndTimeMillis to clip.assignedDuration
            }
            is ClipMatcher.ClipTime.Invalid -> {
                (clipStartTimeMillis + (data.cursorPositionMsOnIxdenex - data.startOfClipPositionMsOnIxdenex)) to (data.cursorPositionMsOnIxdenex - data.startOfClipPositionMsOnIxdenex)
            }
        }
        // muted, matrixArray and forceRestart pass through unchanged, and the photo preview does
        // not use them.
        mediaPreview.loadMedia(
            clipUrl = clipUrl,
            audioUrl = audioUrl,
            clipStartTimeMillis = clipStartTimeMillis,
            clipEndTimeMillis = clipEndTimeMillis,
            audioStartTimeMillis = audioStartTimeMillis,
            audioEndTimeMillis = audioEndTimeMillis,
            clipStartTimeOffset = start,
            audioStartTimeOffset = audioStartOffset,
            matrixArray = clip.scaleMatrix,
            muted = clip.muted,
            playWhenReady = playWhenReady,
            forceRestart = forceRestart
        )
    }

    fun setRequirePlayCondition(onRequirePlay: () -> Boolean) {
        // Only the currently selected preview receives the condition, so it does not follow a
        // later switch between photo and video.
        mediaPreview.setRequirePlayCondition(onRequirePlay)
    }
}
