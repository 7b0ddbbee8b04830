/*
 * Exposes video export and pause on the inherited veEditor. The two shorter compile overloads pass
 * a null audio path to the longer ones. Each longer overload first returns false and logs if there
 * is no editor, then throws for required arguments that are null. An empty audio path is turned
 * into null before VEEditor.compile is called. The listener overload wraps the NLE listener in
 * CompileListenerAdapter so VE compile callbacks reach it.
 */
package nle

import android.annotation.SuppressLint
import com.bytedance.ies.nle.editor_jni.INLEExporter
import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.ss.android.vesdk.VEListener
import editor.nle.convert.NleLogger
import editor.nle.convert.toVEVideoEncodeSettings
import runtime.EditorRuntimeBase

@SuppressLint("WrongConstant")
class NleExporter : EditorRuntimeBase(),
    INLEExporter {
    /**
     * The null goes in the audio-path slot and resolves to the three-argument (video, audio,
     * settings) overload, so no separate audio file is requested.
     */
    override fun compile(outPath: String?, vSettings: NLEVideoEncodeSettings?): Boolean {
        return compile(outPath, null, vSettings)
    }

    /**
     * @param outPath 输出视频文件路径
     * @param vSettings 视频编码设置
     * @param l 回调监听
     */
    override fun compile(
        outPath: String?,
        vSettings: NLEVideoEncodeSettings?,
        l: INLEListenerCompile?
    ): Boolean {
        // Resolves to the four-argument overload with a null audio path, so the listener is still
        // required there.
        return compile(outPath, null, vSettings, l)
    }

    override fun compile(
        outVideoPath: String?,
        outAudioPath: String?,
        vSettings: NLEVideoEncodeSettings?
    ): Boolean {
        // The editor check comes before the argument checks: with no editor, null paths or
        // settings return false instead of throwing.
        val ve = veEditor
        if (ve == null) {
            NleLogger.logError("NLEMediaJ", "NLEExporter compile: ve null")
            return false
        }
        if (outVideoPath == null) {
            throw Exception("outVideoPath null")
        }
        if (vSettings == null) {
            throw Exception("NLEVideoEncodeSettings null")
        }
        // Both null and "" become null, so a caller passing "" gets the same call as one passing
        // no audio path.
        val outAudioPathInner: String? =
            if (outAudioPath == null || outAudioPath.isEmpty()) null else outAudioPath
        val ret = ve.compile(
            outVideoPath,
            outAudioPathInner,
            vSettings.toVEVideoEncodeSettings()
        )
        return ret
    }

    /**
     * @param outVideoPath 输出视频文件路径
     * @param vSettings 视频编码设置
     * @param l 回调监听
     */
    override fun compile(
        outVideoPath: String?,
        outAudioPath: String?,
        vSettings: NLEVideoEncodeSettings?,
        l: INLEListenerCompile?
    ): Boolean {
        val ve = veEditor
        if (ve == null) {
            NleLogger.logError("NLEMediaJ", "NLEExporter compile: ve null")
            return false
        }
        if (outVideoPath == null) {
            throw Exception("outVideoPath null")
        }
        if (vSettings == null) {
            throw Exception("NLEVideoEncodeSettings null")
        }
        // Unlike the three-argument form, this overload rejects a null listener with an exception
        // instead of compiling without callbacks.
        if (l == null) {
            throw Exception("INLEListenerCompile null")
        }
        val outAudioPathInner: String? =
            if (outAudioPath == null || outAudioPath.isEmpty()) null else outAudioPath
        val ret = ve.compile(
            outVideoPath,
            outAudioPathInner,
            vSettings.toVEVideoEncodeSettings(),
            CompileListenerAdapter(
                l
            )
        )
        return ret
    }

    override fun pause(): Int {
        val ve = veEditor
        if (ve == null) {
            NleLogger.logError("NLEMediaJ", "NLEExporter pause: ve null")
            return -301
        }
        // With no editor this logs and returns -301; otherwise it returns the editor's result for
        // pause with the fixed argument 1.
        return ve.pause(1)
    }

    /**
     * The settings are checked before the editor, so null settings throw even when no editor is
     * held; a missing editor then yields false.
     */
    override fun isEnableRemuxVideo(vSettings: NLEVideoEncodeSettings?): Boolean {
        if (vSettings == null) {
            throw Exception("NLEVideoEncodeSettings null")
        }
        val ve = veEditor
        return ve?.isEnableRemuxVideo(vSettings.toVEVideoEncodeSettings()) ?: false
    }

    /**
     * Forwards progress, completion and error callbacks one to one, passing every error argument
     * through unchanged.
     */
    private class CompileListenerAdapter(private val listener: INLEListenerCompile) :
        VEListener.VEEditorCompileListener {
        override fun onCompileProgress(progress: Float) {
            listener.onCompileProgress(progress)
        }

        override fun onCompileDone() {
            listener.onCompileDone()
        }

        override fun onCompileError(errorCode: Int, retCode: Int, flag: Float, info: String?) {
            listener.onCompileError(errorCode, retCode, flag, info)
        }
    }
}
