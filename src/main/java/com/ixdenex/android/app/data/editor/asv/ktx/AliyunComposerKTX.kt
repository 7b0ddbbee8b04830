/*
 * Turns the callback-based AliyunIVodCompose.compose into a suspend call. The coroutine resumes
 * with outputPath on completion or throws an Exception carrying the SDK's error message. Progress
 * values are forwarded as they arrive, and cancelling the coroutine cancels and releases the
 * composer.
 */
package com.ixdenex.android.app.data.editor.asv.ktx

import com.aliyun.svideosdk.common.AliyunErrorCode
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack
import com.aliyun.svideosdk.editor.AliyunIVodCompose
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun AliyunIVodCompose.compose(
    inputPath: String,
    outputPath: String,
    noinline progress: ((Int) -> Unit)? = null
): String {
    val compose = this
    return suspendCancellableCoroutine {
        compose.compose(
            inputPath,
            outputPath,
            object : AliyunIComposeCallBack {
                override fun onComposeError(p0: Int) {
                    val error = AliyunErrorCode.getErrorCodeMessage(p0)
                    it.resumeWithException(Exception(error))
                }

                override fun onComposeProgress(p0: Int) {
                    progress?.invoke(p0)
                }

                override fun onComposeCompleted() {
                    it.resume(outputPath)
                }
            }
        )

        // Only coroutine cancellation reaches this handler; the completion and error paths leave
        // the composer unreleased for the caller.
        it.invokeOnCancellation {
            compose.cancelCompose()
            compose.release()
        }
    }
}
