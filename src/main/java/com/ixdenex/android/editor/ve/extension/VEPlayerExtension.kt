/*
 * Turns the player's listener-based compile into a suspending call that resumes with the output
 * path once compiling is done. The listener reports progress as a fraction, which is passed on to
 * the caller as a whole percent. A compile error is sent to Crashlytics and thrown to the caller.
 */
package com.ixdenex.android.editor.ve.extension

import com.bytedance.ies.nlemediajava.NLEPlayer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bytedance.ies.nlemedia.CompileListener2
import com.bytedance.ies.nlemedia.OutputParam
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun NLEPlayer.compile(
    path: String,
    config: OutputParam,
    onProgress: (progress: Int) -> Unit
): String = suspendCancellableCoroutine {
    compile(path, null, config, object : CompileListener2 {
        override fun onCompileDone() {
            it.resume(path)
        }

        override fun onCompileError(
            errorCode: Int,
            subCode: Int,
            progress: Float,
            message: String?
        ) {
            val error = Throwable("Compile Error: $errorCode - $subCode - $progress - $message")
            FirebaseCrashlytics.getInstance().recordException(error)
            // Only an active continuation is resumed, so an error arriving after cancellation is
            // still recorded but not rethrown.
            if (it.isActive) {
                it.resumeWithException(error)
            }
        }

        override fun onCompileProgress(progress: Float) {
            // toInt truncates, so 0.456 becomes 45.
            onProgress((progress * 100).toInt())
        }
    })
    // Cancelling the caller cancels the player's compile.
    it.invokeOnCancellation {
        cancelCompile()
    }
}
