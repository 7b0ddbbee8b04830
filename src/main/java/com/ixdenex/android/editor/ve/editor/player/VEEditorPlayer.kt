/*
 * Wraps an NLEPlayer behind EditorPlayer and publishes playback progress and play/pause status
 * through a StateFlow. While playing, a runnable on the main-thread handler polls the position
 * about every 16 ms and emits Playing states. Once the position nears the end of the optional play
 * range, or the total duration when there is no range, it either pauses at the end or, when
 * looping, seeks back to the range start and plays again. Most calls go through doWhenReady, which
 * swallows failures and skips work while the model's track list is empty. bindSurface rebuilds the
 * player and is what registers the editor listener that forwards model changes.
 */
package com.ixdenex.android.editor.ve.editor.player

import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.ies.nlemedia.SeekMode
import com.bytedance.ies.nlemediajava.NLEPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import java.time.Duration
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import com.bytedance.ies.nlemedia.SeekCallback
import app.storage.DefaultFileManager
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
internal class VEEditorPlayer @Inject constructor(
    private val editorCore: EditorCoreApi,
    private val fileManager: DefaultFileManager
) : EditorPlayer {
    /**
     * A null range means the whole timeline: start falls back to zero and end to the player's
     * total duration.
     */
    private var playRange: Pair<Duration, Duration>? = null
    private var loopPlay = false
    /**
     * Shared by isCompleted and isNearEnd; with an end of 10,000 ms, a position of 9,975 ms
     * already counts as the end.
     */
    private val endThreshold: Duration = Duration.ofMillis(30)

    private var nlePlayer: NLEPlayer = NLEPlayer(
        fileManager.dataDir.absolutePath
    )

    override val state: StateFlow<PlayerState>
        get() = stateFlow

    private val stateFlow = MutableStateFlow<PlayerState>(PlayerState.Idle)

    /**
     * Reading currentTime acts as a probe, so any throw is logged and reported as not prepared.
     */
    override fun isPrepared(): Boolean {
            return kotlin.runCatching {
                nlePlayer.currentTime
            }
                .onFailure { Logger.error(it) }
                .isSuccess
        }

    /**
     * Checks both the last emitted progress and the live player position, so either one reaching
     * the threshold marks completion.
     */
    override val isCompleted: Boolean
        get() = stateFlow.value.progress >= endDuration - endThreshold || isNearEnd

    override fun isPlaying() = nlePlayer.isPlaying

    private val playRangeStart: Duration
        get() = playRange?.first ?: Duration.ZERO

    private val endDuration: Duration
        get() = playRange?.second ?: nlePlayer.totalDuration()

    /**
     * Stays zero whenever doWhenReady skips the action. For example, 1,500,000 µs becomes 1,500
     * ms.
     */
    override val position: Duration
        get() {
            var duration: Duration = Duration.ZERO
            // currentTime is reported in microseconds
            doWhenReady { duration = Duration.ofMillis(it.currentTime / 1000) }
            return duration
        }

    override val nativePlayer: NLEPlayer
        get() = nlePlayer

    private val isNearEnd: Boolean
        get() = nlePlayer.currentPosition() >= endDuration - endThreshold

    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * On every editor change, reloads the current model into the player and redraws the frame so
     * the preview follows edits.
     */
    private val nleEditorListener = object : NLEEditorListener() {
        override fun onChanged() {
            ifInitialized {
                it.model = editorCore.nleEditor.model
                it.refreshCurrentFrame()
            }
        }
    }

    /**
     * Reschedules itself only while short of the end. With an end of 5,000 ms and a position of
     * 4,920 ms, 4,920 + 84 ≥ 5,000, so it stops polling and hands over to applyReachedEnd.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!isPrepared()) return

            val currentPosition = nlePlayer.currentPosition()
            // Positions within 84 ms of the end count as having reached it
            if (currentPosition + Duration.ofMillis(84) >= endDuration) {
                applyReachedEnd(endDuration)
            } else {
                handler.postDelayed(this, 16)
                stateFlow.value = PlayerState.Playing(currentPosition)
            }
        }
    }

    /**
     * Catches any Throwable, including ones thrown by the action itself, and reports it to
     * Crashlytics instead of rethrowing.
     */
    private fun ifInitialized(action: (NLEPlayer) -> Unit) = try {
        action(nlePlayer)
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    private fun doWhenReady(action: (NLEPlayer) -> Unit) {
        kotlin.runCatching {
            ifInitialized {
                // A null model or null track list does not stop the action; only an empty list
                // does.
                if (it.model?.tracks?.isNotEmpty() == false) return@ifInitialized
                action(it)
            }
        }.onFailure(Throwable::printStackTrace)
    }

    /**
     * Without looping, it pauses and parks 1 ms before the end, never below zero. With looping, it
     * seeks to the range start and plays again once the seek completes.
     */
    private fun applyReachedEnd(
        endPosition: Duration,
    ) {
        stateFlow.value = PlayerState.Pause(endPosition, isNearEnd)
        if (!loopPlay) {
            nlePlayer.pause()
            seekPrecise(
                duration = endDuration.minusMillis(1).coerceAtLeast(Duration.ZERO),
                syncTimeline = false,
            )
        } else {
            nlePlayer.seekWithCallback(
                playRangeStart.toMillis().toInt()
            ) {
                play()
            }
        }
    }

    /**
     * The Pause state is published right after issuing the seek, without waiting for it to finish.
     */
    override fun seekPrecise(duration: Duration, syncTimeline: Boolean) = doWhenReady {
        it.seek(duration.toMillis().toInt(), SeekMode.EDITOR_SEEK_FLAG_LastSeek)
        stateFlow.value = PlayerState.Pause(
            progress = duration,
            isVideoEnd = isNearEnd,
            syncTimeline = syncTimeline,
        )
    }

    override fun prepare() {
        doWhenReady {
            it.seekWithCallback(playRangeStart.toMillis().toInt()) {
                play()
            }
        }
    }

    /**
     * The new state is emitted only from the seek callback, so observers see the target position
     * once the seek is done.
     */
    override fun seekTo(duration: Duration, playAfterSeek: Boolean) = doWhenReady {
        it.seekWithCallback(duration.toMillis().toInt()) {
            stateFlow.value = if (playAfterSeek) {
                PlayerState.Playing(duration)
            } else {
                PlayerState.Pause(duration, isNearEnd, syncTimeline = false)
            }
            if (playAfterSeek) {
                play()
            }
        }
    }

    override fun pause() = doWhenReady {
        // Removes pending polls before publishing Pause, so a queued progressRunnable cannot
        // overwrite it with Playing.
        handler.removeCallbacksAndMessages(null)
        stateFlow.value = PlayerState.Pause(
            progress = it.currentPosition(),
            isVideoEnd = isNearEnd,
        )
        it.pause()
        it.refreshCurrentFrame()
    }

    override fun play() = doWhenReady {
        // Clearing first keeps a single polling loop running even if play is called repeatedly.
        handler.removeCallbacksAndMessages(null)
        handler.post(progressRunnable)
        it.play()
        it.refreshCurrentFrame()
    }

    override fun refreshCurrentFrame() {
        doWhenReady {
            it.refreshCurrentFrame()
        }
    }

    override fun reset() {
        seekPrecise(nlePlayer.currentPosition(), true)
    }

    override fun destroy() {
        editorCore.nleEditor.removeConsumer(nleEditorListener)
        ifInitialized { it.release() }
        handler.removeCallbacks(progressRunnable)
    }

    /**
     * A null range only clears the range and restarts polling if already playing. Otherwise
     * playback is paused, and the current position is kept when seekTo is null and it lies inside
     * the range. If not, the call suspends until the seek to seekTo or the range start completes,
     * then resumes playback if it was playing before.
     */
    override suspend fun playRange(range: Pair<Duration, Duration>?, seekTo: Duration?) {
        playRange = range
        handler.removeCallbacks(progressRunnable)

        if (range == null) {
            if (nlePlayer.isPlaying) handler.post(progressRunnable)
            return
        }
        val isPlaying = nlePlayer.isPlaying
        nlePlayer.pause()

        val needSeekTarget = seekTo ?: run {
            if (position in range.first..range.second) {
                if (isPlaying) {
                    play()
                }
                return
            }
            playRangeStart
        }

        seekSuspend(needSeekTarget)

        if (isPlaying) {
            play()
        }
    }

    /**
     * Replaces the player with one that has no surface and does not register the editor listener.
     */
    override fun init(muted: Boolean) {
        ifInitialized { it.release() }
        nlePlayer = NLEPlayer(fileManager.dataDir.absolutePath, null)
    }

    /**
     * Releases the old player and binds a new one to the surface, then re-attaches the editor
     * listener.
     */
    override fun bindSurface(surfaceView: SurfaceView, flag: Boolean) {
        ifInitialized { it.release() }
        nlePlayer = NLEPlayer(fileManager.dataDir.absolutePath, surfaceView)
        playerInit()
    }

    override fun setLoopPlay(loop: Boolean) {
        loopPlay = loop
    }

    private fun playerInit() {
        ifInitialized {
            // Removing before adding keeps the listener from being registered twice across
            // repeated bindSurface calls.
            editorCore.nleEditor.removeConsumer(nleEditorListener)
            editorCore.nleEditor.addConsumer(nleEditorListener)
        }
    }

    private suspend fun seekSuspend(duration: Duration) =
        suspendCancellableCoroutine<Unit> { cont ->
            nlePlayer.seekWithCallback(duration.toMillis().toInt(), SeekDoneResume(cont))
        }

    /**
     * Swaps the instance without releasing the previous player or registering the listener.
     */
    fun setNlePlayer(player: NLEPlayer) {
        nlePlayer = player
    }

    private class SeekDoneResume(
        private val cont: CancellableContinuation<Unit>,
    ) : SeekCallback {
        /**
         * Resumes regardless of the status value, so seekSuspend never fails on a bad seek.
         */
        override fun onSeekDone(status: Int) {
            cont.resume(Unit)
        }
    }
}
