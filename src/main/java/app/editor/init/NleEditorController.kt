/*
 * Keeps editor settings and listeners so they outlive any one VEEditor, and copies them onto each
 * new editor. prepareEditor builds an editor from the model, applies the stored settings, gives it
 * the shared HandlerThread's looper and hooks up the listeners. attachEditor then runs a
 * scene-specific initializer and makes that editor current. Each setter stores its value and
 * forwards it only if an editor is already attached, so settings made between prepareEditor and
 * attachEditor reach the new editor only through the copy in prepareEditor. release and destroy
 * drop the current editor and stop the handler thread.
 */
package app.editor.init

import android.os.HandlerThread
import android.util.Log
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.talnenor.ies.nlemediajava.Scene
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEUserConfig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class NleEditorController(private val workSpace: String, private val surfaceView: SurfaceView?) {
    companion object {
        private const val TAG = "NLEMediaJ"
        private const val NLE_ASYNC_HANDLER_NAME = "nle-ve-async"
        /**
         * Default preview frame rate; prepareEditor passes it to setPreviewFps unless
         * setPreviewFps has stored another value.
         */
        private const val PREVIEW_FPS = -1
    }

    // --------------------------------------------------------
    // Controller State
    // --------------------------------------------------------
    private var handlerThread: HandlerThread? = null
    /**
     * Setters forward to this editor. It is null until attachEditor and again after release or
     * destroy, and while it is null setters only store their values.
     */
    private var editor: VEEditor? = null
    private var autoPrepare: Boolean = false
    private var loopPlay: Boolean = true
    private var destroyVersion: Boolean = false
    private var previewFps = PREVIEW_FPS
    private var simpleProcessor = false
    private var pageMode = -1
    private var dldThrVal = 0
    private var dldEnabled = true
    private var forceDetectFirstFrame = true
    private var highSpeedEnabled = true
    private var effectEnabled = true
    private var infoStickerRestoreMode = 1

    private var dleEnabledPreview = false
    private var dleEnabled = false
    private var surfaceReDraw = false

    /**
     * Set on the first rendered frame and never reset here, so the outer first-frame listener is
     * called at most once for the life of this controller, even across several editors.
     */
    private val renderedFlag: AtomicBoolean = AtomicBoolean(false)
    /**
     * Installed on every prepared editor in place of the caller's listener, so renderedFlag can
     * drop repeat callbacks.
     */
    private val internalFirstFrameListener = object : VEListener.VEFirstFrameListener {
        override fun onRendered() {
            // only notify the first time
            if (renderedFlag.compareAndSet(false, true)) {
                firstFrameListener?.onRendered()
            }
        }
    }

    /**
     * Read only when a frame renders, so setting it after prepareEditor still works.
     */
    private var firstFrameListener: VEListener.VEFirstFrameListener? = null
    @Volatile
    private var videoOutputListener: VEListener.VEVideoOutputListener? = null
    @Volatile
    private var engineReleaseListener: VEListener.VEEditorAsyncReleaseEngineUnitResourceListener? =
        null
    /**
     * A no-op key-frame listener installed on each prepared editor.
     */
    private val keyFrameListener = EmptyKeyFrameListener()
    @Volatile
    private var infoListeners = CopyOnWriteArrayList<INLEListenerCommon>()

    @Volatile
    private var errorCallback: VECommonCallback? = null
    /**
     * One shared callback that passes each info event to every listener in the list, in the order
     * they were added.
     */
    private val infoCallback = object : VECommonCallback {
        override fun onCallback(code: Int, extra: Int, value: Float, msg: String?) {
            infoListeners.forEach { listener ->
                listener.onCallback(code, extra, value, msg)
            }
        }
    }

    @Volatile
    private var mvInitListener: VEListener.VEMVInitListener? = null


    fun setPageMode(mode: Int) {
        pageMode = mode
        editor?.setPageMode(mode)
    }

    fun setVideoOutputListener(listener: VEListener.VEVideoOutputListener) {
        videoOutputListener = listener
        editor?.setVideoOutputListener(listener)
    }

    fun setDleEnabledPreview(enabled: Boolean) {
        dleEnabledPreview = enabled
        editor?.setDleEnabledPreview(enabled)
    }

    fun setDleEnabled(enabled: Boolean) {
        dleEnabled = enabled
        editor?.setDleEnabled(enabled)
    }

    fun setSurfaceReDraw(enabled: Boolean) {
        surfaceReDraw = enabled
        editor?.setSurfaceReDraw(enabled)
    }

    /**
     * Returns -1 when no editor is attached; the value is still stored for the next prepareEditor.
     */
    fun enableEffect(enable: Boolean): Int {
        effectEnabled = enable
        return editor?.enableEffect(enable) ?: -1
    }

    fun enableHighSpeedForSingle(enabled: Boolean) {
        highSpeedEnabled = enabled
        editor?.enableHighSpeedForSingle(enabled)
    }

    fun setLoopPlay(enabled: Boolean) {
        loopPlay = enabled
        editor?.setLoopPlay(enabled)
    }

    fun setOnErrorListener(callback: VECommonCallback) {
        errorCallback = callback
        editor?.setOnErrorListener(callback)
    }


    fun setDldEnabled(enabled: Boolean) {
        dldEnabled = enabled
        editor?.setDldEnabled(enabled)
    }

    fun setDldThrVal(value: Int) {
        dldThrVal = value
        editor?.setDldThrVal(value)
    }

    fun setFirstFrameListener(listener: VEListener.VEFirstFrameListener) {
        firstFrameListener = listener
    }

    fun setAutoPrepare(enabled: Boolean) {
        autoPrepare = enabled
        editor?.setAutoPrepare(enabled)
    }

    fun setListenerForMV(listener: VEListener.VEMVInitListener) {
        mvInitListener = listener
        editor?.setListenerForMV(listener)
    }

    fun getInfoStickerRestoreMode(): Int {
        return infoStickerRestoreMode
    }

    /**
     * Like enableEffect, this returns -1 with no editor attached, but the mode is kept.
     */
    fun setInfoStickerRestoreMode(mode: Int): Int {
        infoStickerRestoreMode = mode
        return editor?.setInfoStickerRestoreMode(mode) ?: -1
    }

    fun setForceDetectForFirstFrameByClip(enabled: Boolean) {
        forceDetectFirstFrame = enabled
        editor?.setForceDetectForFirstFrameByClip(enabled)
    }

    /**
     * Returns 0, not -1, when no editor is attached.
     */
    fun setDestroyVersion(old: Boolean): Int {
        destroyVersion = old
        return editor?.setDestroyVersion(old) ?: 0
    }

    fun setPreviewFps(fps: Int): Int {
        previewFps = fps
        return editor?.setPreviewFps(fps) ?: 0
    }

    fun enableSimpleProcessor(enabled: Boolean) {
        simpleProcessor = enabled
        editor?.enableSimpleProcessor(enabled)
    }

    /**
     * The current editor gets infoCallback only when the first listener is added. Later listeners
     * just join the list, and a listener that is already present is not added again.
     */
    fun addInfoListener(callback: INLEListenerCommon) {
        if (infoListeners.isEmpty()) {
            editor?.setOnInfoListener(infoCallback)
        }
        if (!infoListeners.contains(callback)) {
            infoListeners.add(callback)
        }
    }

    /**
     * Removing the last listener leaves infoCallback installed, and it then forwards to an empty
     * list.
     */
    fun removeInfoListener(callback: INLEListenerCommon) {
        infoListeners.remove(callback)
    }

    /**
     * Takes the editor from prepareEditor. A negative init result is only logged, and the editor
     * still becomes current.
     */
    fun attachEditor(veEditor: VEEditor, model: NLEModel) {
        val ret = initForScene(veEditor, model)
        if (ret < 0) {
            Log.e(TAG, "createAndInitVEEditor: init VE fail, ret $ret")
        }
        editor = veEditor
    }

    /**
     * This does not set the editor field, so setters do not reach the result until it is passed to
     * attachEditor.
     */
    fun prepareEditor(model: NLEModel): VEEditor {
        val veEditor = createEditor(model)
        veEditor.setAutoPrepare(autoPrepare)
        veEditor.setLoopPlay(loopPlay)
        veEditor.setDestroyVersion(destroyVersion)
        // The thread is created lazily and shared by later prepares until release or destroy quits
        // it.
        if (handlerThread == null) {
            handlerThread = HandlerThread(NLE_ASYNC_HANDLER_NAME).also { it.start() }
        }
        veEditor.setMessageHandlerLooper(handlerThread?.looper)
        veEditor.setDestroyVersion(destroyVersion)
        veEditor.setPreviewFps(previewFps)
        veEditor.enableSimpleProcessor(simpleProcessor)
        veEditor.setPageMode(pageMode)
        veEditor.setDldThrVal(dldThrVal)
        veEditor.setDldEnabled(dldEnabled)
        veEditor.setForceDetectForFirstFrameByClip(forceDetectFirstFrame)
        veEditor.enableHighSpeedForSingle(highSpeedEnabled)
        veEditor.enableEffect(effectEnabled)
        veEditor.setInfoStickerRestoreMode(infoStickerRestoreMode)
        veEditor.setDleEnabledPreview(dleEnabledPreview)
        veEditor.setDleEnabled(dleEnabled)
        veEditor.setSurfaceReDraw(surfaceReDraw)
        veEditor.setFirstFrameListener(internalFirstFrameListener)
        veEditor.setmKeyFrameListener(keyFrameListener)
        if (videoOutputListener != null) {
            veEditor.setVideoOutputListener(videoOutputListener)
        }
        if (engineReleaseListener != null) {
            veEditor.releaseEngineUnitResourceAsync(engineReleaseListener)
        }
        // Matches addInfoListener: listeners added before this editor existed still get events.
        if (infoListeners.isNotEmpty()) {
            veEditor.setOnInfoListener(infoCallback)
        }
        if (errorCallback != null) {
            veEditor.setOnErrorListener(errorCallback)
        }
        if (mvInitListener != null) {
            veEditor.setListenerForMV(mvInitListener)
        }
        return veEditor
    }

    /**
     * Calls releaseResource on the editor, while destroy calls destroy. Both then clear the editor
     * and the thread.
     */
    fun release() {
        editor?.releaseResource()
        releaseEditor()
    }

    fun destroy() {
        editor?.destroy()
        releaseEditor()
    }

    /**
     * Quitting and nulling the thread makes the next prepareEditor start a new one.
     */
    private fun releaseEditor() {
        editor = null
        handlerThread?.quit()
        handlerThread = null
    }

    private fun createEditor(model: NLEModel): VEEditor {
        // A static VEEditor switch that is turned on before every construction.
        VEEditor.setEnableEffectCanvas(true)
        val veUserConfig: VEUserConfig = EditorConfigFactory.createConfig(model)
        // With no SurfaceView, this uses the constructor that takes only the workspace and config.
        return if (surfaceView == null) {
            VEEditor(workSpace, veUserConfig)
        } else VEEditor(workSpace, surfaceView, veUserConfig)
    }

    /**
     * Chooses an initializer from the detected scene. DEFAULT and any other scene get
     * CenterInsideEditorInitializer. The initializer's return code is passed back, and
     * attachEditor treats a negative code as failure.
     */
    private fun initForScene(veEditor: VEEditor, model: NLEModel): Int {
        val initStrategy: EditorInitStrategy = when (SceneDetector.detectScene(model)) {
            Scene.MV -> MvEditorInitializer()
            Scene.ALGORITHM -> AlgorithmEditorInitializer()
            Scene.CANVAS -> CanvasEditorInitializer()
            else -> CenterInsideEditorInitializer()
        }
        return initStrategy.initEditor(veEditor, model)
    }


    /**
     * Ignores both callbacks, so the editor always has a key-frame listener set.
     */
    class EmptyKeyFrameListener : VEListener.VEKeyFrameListener {
        override fun onProcessCallback(index: Int, order: Int, framePath: String?) {}

        override fun onDisplayCallback(index: Int, order: Int, format: Int) {}
    }
}
