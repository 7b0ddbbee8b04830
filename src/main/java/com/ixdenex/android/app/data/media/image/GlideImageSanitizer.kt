/*
 * Re-encodes the image at sourcePath into a new file at targetPath, decoding it through Glide as a
 * bitmap at the requested size with memory and disk caching turned off. The suspend call first
 * picks the output encoding from the target file's extension, then gives Glide a SanitizeTarget
 * and suspends until that target resumes the coroutine. SanitizeTarget writes the bitmap at the
 * given quality and reads the source's EXIF orientation. The caller gets a result with isSuccess
 * true after a write, a result with isSuccess false when Glide cannot load the source, or an
 * exception when the extension is unknown or writing fails.
 */
package com.ixdenex.android.app.data.media.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixdenex.android.app.data.util.toLowerCaseUs
import dispatchers.DispatcherProvider
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

class GlideImageSanitizer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dispatcherProvider: DispatcherProvider
) : ImageSanitizer {

    /**
     * Created on first use; because the context is the application context, requests are not tied
     * to any screen's lifecycle.
     */
    private val requestManager by lazy {
        Glide.with(context)
    }

    override suspend fun sanitizeAsync(
        sourcePath: String,
        targetPath: String,
        targetWidth: Int,
        targetHeight: Int,
        compressQuality: Int
    ): ImageSanitizerResults {

        // Runs on the IO dispatcher, and suspendCoroutine turns Glide's callback into the single
        // value this function returns.
        return withContext(dispatcherProvider.io()) {
            suspendCoroutine { continuation ->
                val compressFormat = try {
                    // The extension is matched after toLowerCaseUs, so "photo.webp" gives WEBP
                    // while "photo.gif" or a name with no extension falls into the else branch.
                    when (File(targetPath).extension.toLowerCaseUs()) {
                        "jpeg", "jpg" -> Bitmap.CompressFormat.JPEG
                        "png" -> Bitmap.CompressFormat.PNG
                        "webp" -> Bitmap.CompressFormat.WEBP
                        else -> throw Exception("Unknown image extension: ${File(targetPath).extension}")
                    }
                } catch (e: Exception) {
                    // The specific message is replaced by this IllegalArgumentException; returning
                    // null makes the elvis leave the block, so Glide is never started and the
                    // continuation is resumed only once.
                    continuation.resumeWithException(IllegalArgumentException("failed to extract Bitmap.CompressFormat from targetPath"))
                    null
                } ?: return@suspendCoroutine

                Logger.e("sanitize started for $sourcePath to $targetPath")
                // With both caches off, each call decodes the file as it is now instead of reusing
                // an earlier bitmap.
                requestManager.asBitmap()
                    .load(sourcePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(SanitizeTarget(
                        width = targetWidth,
                        height = targetHeight,
                        targetPath = targetPath,
                        sourcePath = sourcePath,
                        format = compressFormat,
                        compressQuality = compressQuality,
                        continuation = continuation
                    ))
            }
        }
    }

    /**
     * Width and height go to CustomTarget as the size Glide decodes to; each callback that
     * finishes the work resumes the stored continuation exactly once.
     */
    class SanitizeTarget(
        width: Int,
        height: Int,
        private val targetPath: String,
        private val sourcePath: String,
        private val format: Bitmap.CompressFormat,
        private val compressQuality: Int,
        private val continuation: Continuation<ImageSanitizerResults>
    ) :
        CustomTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Declared outside the try so the catch block can still close it.
            var imageFileOutputStream: FileOutputStream? = null
            try {
                imageFileOutputStream = FileOutputStream(targetPath)
                val ei = ExifInterface(sourcePath)
                // A source with no orientation tag reads as ORIENTATION_NORMAL, which maps to a
                // rotation of 0.
                val orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )

                val rotation = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }

                // Quality is passed through unchanged, for example 90 for a JPEG target; PNG
                // output is lossless and ignores it.
                resource.compress(format, compressQuality, imageFileOutputStream)
                imageFileOutputStream.flush()
                // Closed before ExifInterface reopens targetPath, so it reads the fully written
                // file.
                imageFileOutputStream.close()
                if (rotation == 90 || rotation == 270) {
                    val outputEI = ExifInterface(targetPath)
                    outputEI.saveAttributes()
                }

                Logger.e("sanitize done for $sourcePath -> $targetPath")
                continuation.resume(
                    ImageSanitizerResults(
                        isSuccess = true,
                        sourcePath = sourcePath,
                        targetPath = targetPath
                    )
                )
            } catch (e: Exception) {
                // runCatching keeps a failing close from hiding the original exception, which is
                // what the caller receives.
                runCatching { imageFileOutputStream?.close() }
                e.printStackTrace()
                continuation.resumeWithException(e)
            }
        }

        /**
         * A source that cannot be loaded is reported as a normal result with isSuccess false, not
         * as an exception.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            continuation.resume(
                ImageSanitizerResults(
                    isSuccess = false,
                    sourcePath = sourcePath,
                    targetPath = targetPath
                )
            )
        }

        /**
         * The bitmap is not kept after onResourceReady, so there is nothing to release here.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            // no-ops
        }
    }
}
