/*
 * Implements PlaybackController by forwarding each call to an injected EditorPlayer. Most methods
 * map one-to-one, though stop calls prepare. togglePlayback holds the only logic: it pauses a
 * running player, calls stop when playback has completed or is forced, and otherwise resumes with
 * a precise seek to the last reported progress.
 */
package editor.playback

import android.view.SurfaceView
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import kotlinx.coroutines.flow.StateFlow
import java.time.Duration
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Hilt gives one shared instance per activity-retained scope, so callers in that scope drive the
 * same player across configuration changes.
 */
@ActivityRetainedScoped
class PlayerWrapper @Inject constructor(
    private val editorPlayer: EditorPlayer,
) : PlaybackController {

    /**
     * Read once at construction, so the getter below always returns this same flow object.
     */
    private val stateFlow: StateFlow<PlayerState> = editorPlayer.state

    override val playbackState: StateFlow<PlayerState>
        get() = stateFlow

    override val currentPosition: Duration
        get() = editorPlayer.position

    override fun attachSurface(surfaceView: SurfaceView) {
        editorPlayer.bindSurface(surfaceView)
    }

    override fun isPlaying(): Boolean {
        return editorPlayer.isPlaying()
    }

    override suspend fun setPlayRange(playRange: Pair<Duration, Duration>?, duration: Duration?) {
        editorPlayer.playRange(playRange, duration)
    }

    override fun togglePlayback(forceStop: Boolean) {
        if (editorPlayer.isPlaying()) {
            pause()
        } else {
            // A completed player or a forced stop goes through stop(), which calls prepare()
            // rather than resuming.
            if (editorPlayer.isCompleted || forceStop) {
                stop()
            } else {
                // Progress comes from the state flow's current value, not currentPosition, and the
                // seek passes true.
                val position = playbackState.value.progress
                editorPlayer.seekPrecise(position, true)
            }
        }
    }

    override fun setLoopPlay(loop: Boolean) {
        editorPlayer.setLoopPlay(loop)
    }

    override fun play() {
        editorPlayer.play()
    }

    override fun pause() {
        editorPlayer.pause()
    }

    override fun stop() {
        editorPlayer.prepare()
    }

    override fun reset() {
        editorPlayer.reset()
    }

    override fun destroy() {
        editorPlayer.destroy()
    }

    override fun seekTo(seekTo: Duration, fromUser: Boolean) {
        editorPlayer.seekTo(seekTo, fromUser)
    }

    override fun refreshFrame() {
        editorPlayer.refreshCurrentFrame()
    }
}
