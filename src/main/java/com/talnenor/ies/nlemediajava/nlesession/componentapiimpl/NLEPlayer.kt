/*
 * Implements INLEPlayer on top of an editor engine obtained through the inherited veEditor() and
 * nleEditor() accessors. Lifecycle calls (play, pause, stop, prepare, destroy, releaseResource,
 * recycleEngine) are queued on executor() and return 0 at once, so their return value never
 * reports engine success. Queries, seeks, frame refreshes and range setting call veEditor() on the
 * caller's thread and yield -301 or ANY after logging when it is null. Times cross the boundary as
 * microseconds outside and milliseconds toward VEEditor. Queued tasks write the volatile playing
 * flag and fire playerCallback under lock.
 */
package com.talnenor.ies.nlemediajava.nlesession.componentapiimpl

import com.bytedance.ies.nle.editor_jni.INLEListenerAsyncReleaseEngineUnitResource
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.INLEListenerFirstFrame
import com.bytedance.ies.nle.editor_jni.INLEListenerMVInit
import com.bytedance.ies.nle.editor_jni.INLEListenerSeek
import com.bytedance.ies.nle.editor_jni.INLEListenerVideoOutput
import com.bytedance.ies.nle.editor_jni.INLEPlayer
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEMonitor
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.talnenor.ies.nlemediajava.utils.concurrent.NLETaskType
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import app.editor.init.SlotIndexLookup
import runtime.EditorRuntimeBase
import editor.nle.convert.NleLogger
import editor.nle.convert.backgroundDispatcher
import editor.nle.convert.intMillisToMicros
import editor.nle.convert.longMicrosToMillis
import editor.nle.convert.toNLEPlayerState
import nle.dispatch.NleTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bytedance.ies.nlemedia.PlayerListener

class NLEPlayer : EditorRuntimeBase(), INLEPlayer, SlotIndexLookup {
    /**
     * Guards playerCallback so a callback fired from an executor task sees a consistent reference.
     */
    private val lock = Any()
    private var playerCallback: PlayerListener? = null

    /**
     * Written from executor tasks; volatile makes each write visible to other threads without
     * taking lock.
     */
    @Volatile
    private var playing = false

    /**
     * Assigned only inside the queued SET_DATA_SOURCE task, so getDataSource can return the
     * previous model until that task runs.
     */
    private var dataSource: NLEModel? = null
    private var seekListener: INLEListenerSeek? = null

    /**
     * The engine is destroyed later on the executor; onDestroy fires only after destroy returns
     * and playing is cleared.
     */
    override fun destroy(): Int {
        executor().execute(Runnable {
            nleEditor().destroy()
            playing = false
            synchronized(lock) { playerCallback?.onDestroy() }
        })
        return 0
    }

    override fun getCurrentPosition(): Long {
        // curPosition is in milliseconds and is converted with intMillisToMicros; -301 is the
        // sentinel when no editor exists.
        return veEditor()?.curPosition?.intMillisToMicros() ?: -301L.also {
            NleLogger.logError("NLEMediaJ", ".getCurrentPosition: ve null")
        }
    }

    override fun getDataSource(): NLEModel? {
        return dataSource
    }

    override fun getDuration(): Long {
        return veEditor()?.duration?.intMillisToMicros() ?: -301L.also {
            NleLogger.logError("NLEMediaJ", "getDuration: ve null")
        }
    }

    override fun pause(): Int {
        executor().execute(Runnable {
            // When veEditor() is null the elvis branch logs and returns from the Runnable, so
            // playing and onPause stay untouched.
            veEditor()?.pause() ?: NleLogger.logError("NLEMediaJ", "pause: ve null").also {
                return@Runnable
            }
            playing = false
            synchronized(lock) { playerCallback?.onPause() }
        })
        return 0
    }

    override fun play(): Int {
        executor().execute(Runnable {
            val editor = veEditor() ?: run {
                NleLogger.logError("NLEMediaJ", "play: ve null")
                return@Runnable
            }
            // Every play result is reported to the monitor, but only r == 0 marks playing and
            // fires onPlay.
            val r = editor.play()
            NLEMonitor.obtain().onEvent("nle_media_play", r, "", 0)
            if (r == 0) {
                // The fps sample is taken two seconds later on a background dispatcher, and only
                // if the same captured editor is still STARTED, so a quickly paused or stopped
                // playback reports no fps.
                GlobalScope.launch(backgroundDispatcher()) {
                    delay(2_000)
                    if (editor.state == VEEditor.VEState.STARTED) {
                        val fps = editor.playFps
                        NLEMonitor.obtain().onEvent("nle_media_play_fps", r, "", fps.toLong())
                    }
                }
                playing = true
                synchronized(lock) { playerCallback?.onPlay() }
            }
        })
        return 0
    }

    override fun prepare(): Int {
        executor().execute(Runnable {
            // onPrepare fires once nleEditor().prepare() returns, without any check of its
            // outcome.
            nleEditor().prepare()
            synchronized(lock) { playerCallback?.onPrepare() }
        })
        return 0
    }

    override fun recycleEngine(): Int {
        executor().execute(Runnable {
            nleEditor().recycleEngine()
        })
        return 0
    }

    override fun refreshCurrentFrame(): Int {
        return veEditor()?.refreshCurrentFrame() ?: NleLogger.logError("NLEMediaJ", "refreshCurrentFrame: ve null").let {
            return@let -301
        }
    }

    override fun refreshCurrentFrameWithMode(mode: Int): Int {
        return veEditor()?.refreshCurrentFrameWithMode(mode) ?: NleLogger.logError("NLEMediaJ", "refreshCurrentFrameWithMode: ve null").let {
            return@let -301
        }
    }

    /**
     * Returns 0 once the release request is issued, discarding the engine's own return value, or
     * -301 with no editor; the outcome arrives through the wrapped listener, which does nothing if
     * listener is null.
     */
    override fun releaseEngineUnitResourceAsync(listener: INLEListenerAsyncReleaseEngineUnitResource?): Int {
        return veEditor()?.releaseEngineUnitResourceAsync(object : VEListener.VEEditorAsyncReleaseEngineUnitResourceListener {
            override fun onReleaseEngineUnitResourceError(errorCode: Int) {
                listener?.onReleaseEngineUnitResourceError(errorCode)
            }

            override fun onReleaseEngineUnitResourceSuccess() {
                listener?.onReleaseEngineUnitResourceSuccess()
            }
        })?.let { 0 } ?: NleLogger.logError("NLEMediaJ", "releaseEngineUnitResourceAsync: ve null").let {
            return@let -301
        }
    }

    /**
     * Clears playing but fires no playerCallback event, unlike stop and destroy.
     */
    override fun releaseResource(): Int {
        executor().execute(Runnable {
            nleEditor().releaseResource()
            playing = false
        })
        return 0
    }

    override fun seekDone(timeStamp: Long): Int {
        // LastSeek marks the final position of a seek; seekGoing below uses OnGoing for
        // intermediate positions. Both return the engine's seek result directly.
        return veEditor()?.seek(timeStamp.longMicrosToMillis(), VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
            ?: NleLogger.logError("NLEMediaJ", "seekDone: ve null").let { -301 }
    }

    override fun seekGoing(timeStamp: Long): Int {
        return veEditor()?.seek(timeStamp.longMicrosToMillis(), VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_OnGoing)
            ?: NleLogger.logError("NLEMediaJ", "seekGoing: ve null").let { -301 }
    }

    override fun setDataSource(model: NLEModel?) {
        // dataSource is set before the engine receives the model, and both happen only when the
        // task runs.
        executor().dispatch(NleTask("SET_DATA_SOURCE", NLETaskType.SINGLE_TASK, Runnable {
            dataSource = model
            nleEditor().setDataSource(model)
        }))
    }

    override fun setFirstFrameListener(listener: INLEListenerFirstFrame?) {
        // A wrapper is always installed, even for a null listener, in which case renders are
        // silently dropped instead of clearing the engine listener.
        nleEditor().engineManager.setFirstFrameListener(object : VEListener.VEFirstFrameListener {
            override fun onRendered() {
                listener?.onRendered()
            }
        })
    }

    override fun setMVListener(listener: INLEListenerMVInit?) {
        nleEditor().engineManager.setListenerForMV(object : VEListener.VEMVInitListener {
            override fun onInited() {
                listener?.onInited()
            }
        })
    }

    override fun setOnErrorListener(listener: INLEListenerCommon?) {
        nleEditor().engineManager.setOnErrorListener(object : VECommonCallback {
            override fun onCallback(type: Int, ext: Int, value: Float, msg: String?) {
                listener?.onCallback(type, ext, value, msg)
            }
        })
    }

    override fun setPlayRange(start: Long, end: Long) {
        // Unlike the seek methods this returns nothing, so a missing editor is visible only in the
        // log.
        veEditor()?.setInOut(start.longMicrosToMillis(), end.longMicrosToMillis())
            ?: NleLogger.logError("NLEMediaJ", "setPlayRange: ve null")
    }

    override fun setVideoOutputListener(listener: INLEListenerVideoOutput?) {
        // The wrapper reads this field when each frame arrives, so a later call redirects
        // delivery; the engine's millisecond time is converted to microseconds.
        videoOutputListener = listener
        nleEditor().engineManager.setVideoOutputListener(object : VEListener.VEVideoOutputListener {
            override fun onRefresh(code: Int, time: Int) {
                videoOutputListener?.onRefresh(code, time.intMillisToMicros())
            }
        })
    }

    private var videoOutputListener: INLEListenerVideoOutput? = null

    override fun state(): NLEPlayerState {
        // ANY is returned as the fallback state when no editor exists.
        val veEditor = veEditor() ?: return NLEPlayerState.ANY.also {
            NleLogger.logError("NLEMediaJ", "state: ve null")
        }
        return veEditor.state.toNLEPlayerState()
    }

    override fun stop(): Int {
        executor().execute(Runnable {
            // Same null handling as pause: no editor means no state change and no onStop.
            veEditor()?.stop() ?: NleLogger.logError("NLEMediaJ", "stop: ve null").also {
                return@Runnable
            }
            playing = false
            synchronized(lock) { playerCallback?.onStop() }
        })
        return 0
    }

    override fun addOnInfoListener(l: INLEListenerCommon) {
        // Info listeners go to the engine manager unwrapped, so removeOnInfoListener must receive
        // the same instance.
        nleEditor().engineManager.addInfoListener(l)
    }

    override fun removeOnInfoListener(l: INLEListenerCommon) {
        nleEditor().engineManager.removeInfoListener(l)
    }

    override fun seekDone(timeStamp: Long, listener: INLEListenerSeek?): Int {
        // The seek wrapper reads this field when it fires, so a completion is delivered to
        // whichever listener was passed most recently.
        seekListener = listener
        return veEditor()?.seek(timeStamp.longMicrosToMillis(), VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek, object : VEListener.VEEditorSeekListener {
            override fun onSeekDone(ret: Int) {
                seekListener?.onSeekDone(ret)
            }
        }) ?: NleLogger.logError("NLEMediaJ", "seekDone: ve null").let { -301 }
    }
}
