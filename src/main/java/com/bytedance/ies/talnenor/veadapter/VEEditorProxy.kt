/*
 * Wraps a VEEditor so that frame grabs and teardown run as coroutines on one private single-thread
 * dispatcher under a SupervisorJob. The callback form of getSpecificImage and destroy both take a
 * lock shared by every proxy instance, so destroy waits behind any callback-style grab already
 * holding it. getSpecificImageInternal turns the editor's listener-based getImages into a
 * suspending call, and both public grab variants put a 5000 ms timeout around it. Destroy releases
 * the editor, cancels the scope, runs the caller's callback and then closes the executor, all
 * while holding the lock.
 */
package com.bytedance.ies.talnenor.veadapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Declared at top level, so one lock serialises work across all proxy instances rather than per
 * editor.
 */
private val IMAGE_GETTER_MUTEX = Mutex()

class VEEditorProxy(val editor: VEEditor) : CoroutineScope {

    @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
    private val singleDispatcher = Executors.newSingleThreadScheduledExecutor().asCoroutineDispatcher()

    // SupervisorJob keeps one failed launched coroutine from cancelling the other coroutines in
    // this scope.
    override val coroutineContext: CoroutineContext = singleDispatcher + SupervisorJob()

    fun destroy(callback: () -> Unit) {
        launch {
            IMAGE_GETTER_MUTEX.withLock {
                LogUtil.d(TAG, "destroy")
                editor.destroy()
                this@VEEditorProxy.coroutineContext.cancel()
                callback()
                singleDispatcher.close()
            }
        }
    }


    fun getSpecificImage(timeStamp: Int, width: Int, height: Int, block: (bitmap: Bitmap?) -> Unit) {
        launch {
            IMAGE_GETTER_MUTEX.withLock {
                // The block yields false when the grab finishes in time and withTimeoutOrNull
                // yields null after 5000 ms, so endTime is false on success and null only on
                // timeout.
                val endTime = withTimeoutOrNull(5000) {
                    block(getSpecificImageInternal(timeStamp, width, height))
                    false
                }
                LogUtil.d(TAG, "getSpecificImage: time end $endTime")
                if (endTime == null) {
                    // On timeout the caller still gets exactly this one null result, so a callback
                    // waiting on it is always answered.
                    block(null)
                }
            }
        }
    }

    // Unlike the callback form, this variant does not take the shared lock, so it can run
    // concurrently with destroy or other grabs.
    suspend fun getSpecificImage(timeStamp: Int, width: Int, height: Int): Bitmap? {
        return withTimeoutOrNull(5000) {
            getSpecificImageInternal(timeStamp, width, height)
        }
    }

    // Suspends until the listener is called with null bytes; each earlier non-null call overwrites
    // the held bitmap, so the last frame delivered (or null if none arrived) is returned. The
    // getImages return code is only logged.
    suspend fun getSpecificImageInternal(timeStamp: Int, width: Int, height: Int): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            LogUtil.d(TAG, "getSpecificImage timeStamp: $timeStamp, [$width x $height]")
            // The listener reaches the editor only through this weak reference, so if the editor
            // has been collected the cancel call is skipped.
            val weakRefEditor = WeakReference(editor)
            var bitmap: Bitmap? = null
            LogUtil.d(
                TAG,
                "getSpecificImage timeStamp: $timeStamp, [$width x $height], " +
                    editor.getImages(
                        intArrayOf(timeStamp),
                        width,
                        height,
                        VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NORMAL,
                        object : VEListener.VEGetImageListener {
                            override fun onGetImageData(
                                byteArray: ByteArray?,
                                index: Int,
                                width: Int,
                                height: Int,
                                bytesPerRow: Float
                            ): Int {
                                LogUtil.d(TAG, "getSpecificImage callback, hasBytes: ${byteArray != null}")
                                if (byteArray != null) {
                                    // The bytes are read as ARGB_8888 using the width and height
                                    // reported by the callback, not the requested size.
                                    val bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                                    bitmap1.copyPixelsFromBuffer(ByteBuffer.wrap(byteArray))
                                    bitmap = bitmap1
                                } else {
                                    weakRefEditor.get()?.cancelGetVideoFrames()
                                    LogUtil.d(TAG, "getSpecificImage cancelGetVideoFrames")
                                    continuation.resume(bitmap)
                                }
                                return 0
                            }
                        }
                    ) + " end"
            )
        }
    }

    companion object {
        const val TAG = "VEEditorProxy"
    }
}
