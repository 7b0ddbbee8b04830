/*
 * Exports the session's edit to a video file through the session's exporter and relays the outcome
 * to a caller's listener. compile builds video encode settings and converts them to the exporter's
 * format before starting the export. To get the output size, it passes a requested size and the
 * media's videoResolution pair to CompileHelper. ForawrdingCompileListener wraps the caller's
 * listener and logs completion and errors before passing each callback through. restart stops the
 * session's player and then prepares it again.
 */
package talnenor.compile

import com.bytedance.ies.talnenor.veadapter.CompileListener
import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.talnenor.ies.nlemediajava.nlesession.NLESession
import com.talnenor.ies.nlemediajava.nlesession.requireNLEExporter
import com.talnenor.ies.nlemediajava.nlesession.requireNLEMediaRuntime
import com.talnenor.ies.nlemediajava.nlesession.requireNLEPlayer
import com.talnenor.solution.compile.CompileHelper
import com.talnenor.solution.compile.CompileParam
import com.talnenor.solution.compile.ExportResolution
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.android.vesdk.VEVideoEncodeSettings
import editor.nle.convert.toNLEVideoEncodeSettings

class TalneNorCompiler(private val session: NLESession) {

    fun restart() {
        session.requireNLEPlayer().stop()
        session.requireNLEPlayer().prepare()
    }

    fun compile(outFilePath: String, param: CompileParam?, listener: CompileListener) {
        val compileListener: INLEListenerCompile = ForawrdingCompileListener(listener)
        // With no param, the requested size is the 1080p export preset and the fps, bitrate, GOP
        // and hardware-encoding values come from CompileHelper. With a param, all of these come
        // from the param's getters.
        val setting = if (param == null) {
            val originalMediaAr = session.requireNLEMediaRuntime().videoResolution
            val outputSize: CompileSize = CompileHelper.e.b(
                ExportResolution.V_1080P.width,
                ExportResolution.V_1080P.height,
                originalMediaAr.first,
                originalMediaAr.second,
                "original"
            )
            VEVideoEncodeSettings.Builder(2)
                .setFps(CompileHelper.e.c())
                .setBps(
                    CompileHelper.e.a(
                        outputSize.width,
                        outputSize.height
                    )
                )
                .setGopSize(CompileHelper.e.d())
                .setSupportHwEnc(CompileHelper.e.e())
                .setVideoRes(outputSize.width, outputSize.height)
                .build()
        } else {
            val originalMediaAr = session.requireNLEMediaRuntime().videoResolution
            val size: CompileSize = CompileHelper.e.b(
                param.d().width,
                param.d().height,
                originalMediaAr.first,
                originalMediaAr.second,
                "original"
            )
            VEVideoEncodeSettings.Builder(2)
                .setFps(param.b())
                .setBps(param.a())
                .setGopSize(param.c())
                .setSupportHwEnc(param.e())
                .setVideoRes(size.width, size.height)
                .build()
        }
        val nleExporter = session.requireNLEExporter()
        val neVideoEncodeSettings = setting.toNLEVideoEncodeSettings()
        // The wrapped listener goes to the exporter, which reports done, error and progress back
        // through it.
        nleExporter.compile(outFilePath, neVideoEncodeSettings, compileListener)
    }

    /**
     * Logs done and error under the TalneNorCompiler tag. Progress is forwarded without logging.
     */
    private class ForawrdingCompileListener(private val listener: CompileListener) :
        INLEListenerCompile {
        override fun onCompileDone() {
            LogUtil.d("TalneNorCompiler", "onCompileDone")
            listener.onCompileDone()
        }

        override fun onCompileError(code: Int, subCode: Int, value: Float, msg: String?) {
            LogUtil.d("TalneNorCompiler", "onCompileError msg=$msg")
            // All four error values are passed through unchanged, and msg may be null.
            listener.onCompileError(code, subCode, value, msg)
        }

        override fun onCompileProgress(progress: Float) {
            listener.onCompileProgress(progress)
        }
    }
}
