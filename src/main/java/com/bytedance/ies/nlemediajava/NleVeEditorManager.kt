/*
 * Owns one VEEditor per manager. getOrCreateEditor builds it lazily, applies stored playback
 * settings and listeners, and attaches a dedicated HandlerThread looper for its messages.
 * createAndInitEditor then loads an NLEModel through the initializer that matches the resolved
 * scene, so it must run after the editor exists. release quits the thread and destroys the editor,
 * which lets the next getOrCreateEditor build a fresh one.
 */
package com.bytedance.ies.nlemediajava

import com.talnenor.ies.nlemediajava.Scene
import android.os.HandlerThread
import android.util.Log
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.android.vesdk.VECommonCallback
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VESDK
import java.util.concurrent.atomic.AtomicBoolean

class NleVeEditorManager(
    private val workSpace: String,
    private val surfaceView: SurfaceView?,
) {


    companion object {
        private const val TAG = "NLE2VEEditor"
    }


    private var editorThread: HandlerThread? = null
    private var editor: VEEditor? = null
    private var userFirstFrameListener: VEListener.VEFirstFrameListener? = null

    @Volatile
    private var videoOutputListener: VEListener.VEVideoOutputListener? = null

    @Volatile
    private var releaseEngineUnitResourceListener: VEListener.VEEditorAsyncReleaseEngineUnitResourceListener? =
        null

    @Volatile
    private var onInfoListener: VECommonCallback? = null

    @Volatile
    private var onErrorListener: VECommonCallback? = null

    @Volatile
    private var mvInitListener: VEListener.VEMVInitListener? = null


    /**
     * These settings reach the editor only when getOrCreateEditor creates it.
     */
    private var destroyVersion = false
    private var simpleProcessorEnabled = false
    private var loopPlay = false
    /**
     * compareAndSet lets only the first onRendered call through, so the user listener fires once
     * even if the editor reports several first frames.
     */
    private val firstFrameRendered = AtomicBoolean(false)
    private val internalFirstFrameListener = object : VEListener.VEFirstFrameListener {
        override fun onRendered() {
            if (firstFrameRendered.compareAndSet(false, true)) {
                userFirstFrameListener?.onRendered()
            }
        }
    }
    /**
     * Each callback is invoked with the new editor, in insertion order, only at creation time.
     */
    private val editorCallbacks = mutableListOf<(VEEditor) -> Unit>()
    private var previewFps = 30
    private var pageMode = -1


    private fun createEditor(scene: Scene?): VEEditor {
        VESDK.setEnableStickerAmazing(true)
        VEEditor.setMaxImageBufferCount(10)
        // Global editor flags and the optimization config are set before the constructor runs.
        applyOptConfig()
        VEEditor.setEnableEffectTransition(true)
        VEEditor.setEnableEffectCanvas(true)
        VEEditor.enableHighSpeed(true)
        // Throws if scene is null; an existing editor is returned without building a new one.
        val cfg = UserConfigFactory.createUserConfig(scene!!)
        return editor ?: run {
            val localVeEditor =
                if (surfaceView == null) VEEditor(workSpace, cfg) else VEEditor(
                    workSpace,
                    surfaceView,
                    cfg
                )
            editor = localVeEditor
            localVeEditor
        }
    }

    private fun initEditor(scene: Scene, veEditor: VEEditor, model: NLEModel): Int {
        // CANVAS uses the canvas initializer; any other scene uses the multi-track one.
        val applier: EditorApplier = when (scene) {
            Scene.CANVAS -> CanvasEditorInitializer()
            else -> MultiTrackEditorInitializer()
        }
        return applier.applyToEditor(veEditor, model)
    }

    fun getOrCreateEditor(model: NLEModel?): VEEditor {
        val scene = SceneResolver.resolveScene(model)
        if (editor == null) {
            createEditor(scene).also { veEditor ->
                editor = veEditor

                veEditor.setPreviewFps(30)
                editor?.setLoopPlay(loopPlay)
                editor?.setDestroyVersion(destroyVersion)

                // 设置消息 looper
                editorThread = HandlerThread("nle-ve-async").apply {
                    this.start()
                    editor?.setMessageHandlerLooper(this.looper!!)
                }
                editor?.setDestroyVersion(destroyVersion)
                editor?.setPreviewFps(previewFps)
                editor?.enableSimpleProcessor(simpleProcessorEnabled)
                editor?.setPageMode(pageMode)

                // 内部监听保证首帧回调只向外转发一次
                editor?.setFirstFrameListener(internalFirstFrameListener)
                videoOutputListener?.also {
                    editor?.setVideoOutputListener(it)
                }
                releaseEngineUnitResourceListener?.also {
                    editor?.releaseEngineUnitResourceAsync(it)
                }
                onInfoListener?.also {
                    editor?.setOnInfoListener(it)
                }
                onErrorListener?.also {
                    editor?.setOnErrorListener(it)
                }
                mvInitListener?.also {
                    editor?.setListenerForMV(it)
                }
                editor?.apply {
                    editorCallbacks.forEach {
                        it.invoke(this)
                    }
                }
            }
        }
        return editor!!
    }

    /**
     * 使用完后，必须调用本方法释放资源
     */
    fun release() {
        editorThread?.quit()
        editor?.destroy()
        // Clearing the field makes the next getOrCreateEditor create a new editor and a new
        // thread.
        editor = null
    }

    fun createAndInitEditor(model: NLEModel?) {
        val scene = SceneResolver.resolveScene(model)
        if (model != null) {
            // Requires getOrCreateEditor to have run first, since editor!! throws otherwise. A
            // null model skips initialization, and negative codes (-1 or -2 from the initializers,
            // or the editor's own) are only logged.
            val ret = initEditor(scene, editor!!, model)
            if (ret < 0) Log.e(
                TAG,
                "createAndInitVEEditor: init VE fail, scene $scene ret $ret"
            )
        }
    }

    /**
     * 根据开关选择 VE 的优化配置
     */
    fun applyOptConfig() {
        // Chooses between two fixed values by ToggleFlags.isTestEnabled(); createEditor calls this
        // before constructing an editor.
        VEEditor.setOptConfig(
            if (ToggleFlags.isTestEnabled()) 13060256 else 0xC348A0 or 0x80000000.toInt()
        )
    }
}
