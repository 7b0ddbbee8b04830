/*
 * Forwards each setting to the object returned by editorHost().getSettings(), which is fetched
 * afresh on every call and never cached. The class keeps no state of its own. Setters that return
 * an int pass the settings' result back unchanged.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEMediaSettings
import runtime.EditorRuntimeBase

/** Delegates every call to the editor host's settings. */
class VeMediaSettings : EditorRuntimeBase(), INLEMediaSettings {

    override fun setPreviewFps(fps: Int): Int {
        return editorHost().getSettings().setPreviewFps(fps)
    }

    /**
     * Despite the parameter name, this is a boolean flag and is forwarded as is.
     */
    override fun setSurfaceReDraw(fps: Boolean) {
        editorHost().getSettings().setSurfaceReDraw(fps)
    }

    override fun setPageMode(mode: Int) {
        editorHost().getSettings().setPageMode(mode)
    }

    override fun setDleEnabled(enabled: Boolean) {
        editorHost().getSettings().setDleEnabled(enabled)
    }

    override fun setDleEnabledPreview(enabled: Boolean) {
        editorHost().getSettings().setDleEnabledPreview(enabled)
    }

    override fun setDldEnabled(enabled: Boolean) {
        editorHost().getSettings().setDldEnabled(enabled)
    }

    override fun setDldThrVal(thrVal: Int) {
        editorHost().getSettings().setDldThrVal(thrVal)
    }

    override fun setForceDetectForFirstFrameByClip(enable: Boolean) {
        editorHost().getSettings().setForceDetectForFirstFrameByClip(enable)
    }

    /**
     * The int result from the settings is returned untouched, with no fallback value.
     */
    override fun setDestroyVersion(old: Boolean): Int {
        return editorHost().getSettings().setDestroyVersion(old)
    }

    override fun setAutoPrepare(v: Boolean) {
        editorHost().getSettings().setAutoPrepare(v)
    }

    override fun setLoopPlay(enable: Boolean) {
        editorHost().getSettings().setLoopPlay(enable)
    }

    override fun enableSimpleProcessor(enable: Boolean) {
        editorHost().getSettings().enableSimpleProcessor(enable)
    }

    override fun enableHighSpeedForSingle(enable: Boolean) {
        editorHost().getSettings().enableHighSpeedForSingle(enable)
    }

    override fun enableEffect(enable: Boolean): Int {
        return editorHost().getSettings().enableEffect(enable)
    }
}
