/*
 * Exports a player's composition to a video file as one suspending call. The engine's
 * callback-based export is bridged into a coroutine that returns the output file's absolute path
 * on success, throws on a reported error, and forwards each progress value as it arrives.
 */
package com.ixdenex.android.template.magictemplate.player

import com.bytedance.ies.talnenor.veadapter.CompileListener
import com.talnenor.solution.compile.CompileParam
import com.talnenor.solution.player.TalneNorPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Public entry point that only delegates, so callers get the path string or an exception.
 */
suspend fun compile(
    player: TalneNorPlayer,
    outputFile: File,
    param: CompileParam,
    onProgress: (Float) -> Unit
) = compileAndAwait(
    player,
    outputFile,
    param,
    onProgress = onProgress
)

private suspend fun compileAndAwait(
    player: TalneNorPlayer,
    outputFile: File,
    compileParam: CompileParam,
    onProgress: (Float) -> Unit
): String {
    // The coroutine stays suspended until one of the listener callbacks below resumes it.
    return suspendCancellableCoroutine { cont ->
        player.exportVideo(outputFile.absolutePath, compileParam, object : CompileListener {
            override fun onCompileDone() {
                cont.resume(outputFile.absolutePath)
            }

            override fun onCompileError(
                code: Int,
                subcode: Int,
                progress: Float,
                msg: String?
            ) {
                // The message joins code, subcode, progress and text with " - ", for example
                // "Compile Error: 3 - 0 - 0.5 - null".
                val throwable = Throwable("Compile Error: $code - $subcode - $progress - $msg")
                FirebaseCrashlytics.getInstance().recordException(throwable)
                // Resuming a continuation that has already finished, for example after an earlier
                // error or a cancellation, would throw, so a late error is only recorded.
                if (!cont.isCompleted) {
                    cont.resumeWithException(throwable)
                }
            }

            // Values are passed through unchanged each time the engine reports progress during the
            // export.
            override fun onCompileProgress(progress: Float) {
                onProgress(progress)
            }
        })
    }
}
