/*
 * Reports MV duration, MV info and the original background audio from the inherited veEditor. It
 * converts the VE values into NLE types through the convert helpers.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEMVInfo
import com.bytedance.ies.nle.editor_jni.NLEMVAudioInfo
import com.bytedance.ies.nle.editor_jni.NLEMVInfoBean
import editor.nle.convert.intMillisToMicros
import editor.nle.convert.toNLEMVAudioBean
import editor.nle.convert.toNLEMVInfoBean
import runtime.EditorRuntimeBase

class NleMvRuntime : EditorRuntimeBase(),
    INLEMVInfo {

    override fun getMVDuration(): Long {
        val ve = veEditor
        return if (ve == null) {
            -301L
        } else {
            // The Int duration is passed through intMillisToMicros and then widened to Long, and
            // -301L is returned when there is no editor.
            val videoDuration: Int = ve.duration
            videoDuration.intMillisToMicros().toLong()
        }
    }

    override fun getMVInfo(): NLEMVInfoBean? {
        val ve = veEditor
        // Returns null either when no editor is held or when the editor returns no MV info, since
        // both steps are null-safe.
        return ve ?.getMVInfo() ?.toNLEMVInfoBean()
    }

    override fun getMVOriginalBackgroundAudio(): NLEMVAudioInfo? {
        val ve = veEditor
        return ve
            ?.getMVOriginalBackgroundAudio()
            ?.toNLEMVAudioBean()
    }
}
