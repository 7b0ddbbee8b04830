/*
 * Prepares a template's media list for use. Remote clips are mapped to files in the managed cache
 * directory and downloaded if absent. Images are then resized into cached copies, and the result
 * is checked before being returned. transform runs these steps in order on the IO dispatcher:
 * verifyClips, then sanitizeImagesAsync, then a file and duration check. Cache file names are
 * deterministic, so files already present are reused rather than fetched or resized again.
 */
package com.ixdenex.android.app.data.interactors.template

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.data.media.image.ImageSanitizer
import com.ixdenex.android.app.data.media.image.ImageSanitizerResults
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.entity.social.template.TemplateMedia
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ResponseMissingException
import app.storage.AbstractFileManager
import app.template.TemplateProcessor
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import javax.inject.Inject

class PrepareTemplateImpl @Inject constructor(
    private val mFileMan: AbstractFileManager,
    private val mImageSanitizer: ImageSanitizer,
    private val downloader: Downloader2,
    private val dispatcher: DispatcherProvider
) : TemplateProcessor {
    companion object {}

    /**
     * Downloads run before sanitizing, so the image paths handed to the sanitizer are already the
     * cached copies. A check on the final list turns any missing file or zero-length video into
     * ResponseMissingException instead of returning a partial template.
     */
    override suspend fun transform(templateData: TemplateData): TemplateData =
        withContext(dispatcher.io()) {
            val selectedClips = verifyClips(templateData.mediaList)
            // Passing false means the image pass is not skipped from here.
            val processedClips = sanitizeImagesAsync(
                shouldSkip = false,
                selectedClips = selectedClips
            )
            val hasFailedClip = processedClips.any { clip ->
                // A clip fails when its file is missing or it is a video without duration
                !mFileMan.resolveFile(null, clip.localUrl).exists() ||
                        (clip.mediaType == MediaType.VIDEO && clip.mediaDuration.isZero)
            }
            if (hasFailedClip) {
                throw ResponseMissingException
            }
            templateData.copy(mediaList = processedClips)
        }

    /**
     * Points remote clips at a file in the managed cache directory and downloads
     * the ones not cached yet, waiting for the downloads to finish.
     */
    private suspend fun verifyClips(mediaList: List<TemplateMedia>): List<TemplateMedia> {
        // An empty list returns at once, so nothing waits on the downloader.
        if (mediaList.isEmpty()) {
            return emptyList()
        }
        // Counts only the requests the downloader reports as queued; when there are none, the
        // method returns without suspending.
        var downloadRequest = 0
        return mediaList.map { templateMedia ->
            when (templateMedia.mediaSource) {
                // Only these three sources are treated as remote; clips from any other source pass
                // through unchanged.
                Media.Source.API,
                Media.Source.SOCIAL_FACEBOOK,
                Media.Source.SOCIAL_INSTAGRAM -> {
                    // The name is the media id, an underscore and the last path segment of the
                    // URL. With id 42 and ".../a/b.jpg?x=1" it becomes "42_b.jpg?x=1", which is
                    // trimmed below to "42_b.jpg". Without a slash the whole URL is kept, since
                    // lastIndexOf gives -1 and the substring starts at 0.
                    var fileName =
                        "${templateMedia.mediaId}" + "_" +
                                templateMedia.localUrl.substring(
                                    templateMedia.localUrl.lastIndexOf(
                                        "/"
                                    ) + 1
                                )
                    // Drops everything from the last question mark, so query strings don't reach
                    // the file name.
                    if (fileName.contains("?")) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("?"))
                    }

                    val target = mFileMan.resolveFile(mFileMan.getManagedCacheDir(), fileName)
                    // The clip is repointed at the cache path before its download finishes; the
                    // existence check in transform runs on this path afterwards.
                    val cachedTemplate = templateMedia.copy(
                        localUrl = target.path
                    )
                    if (!target.exists()) {
                        val request = DownloadRequest()
                        request.source = templateMedia.localUrl
                        request.destination = target.path
                        if (downloader.isQueued(request)) {
                            downloadRequest++
                        }
                    }
                    return@map cachedTemplate
                }
                else -> templateMedia
            }
        }.also {
            if (downloadRequest > 0) {
                awaitDownloads()
            }
        }
    }

    private suspend fun awaitDownloads() {
        return suspendCancellableCoroutine { cont ->
            downloader.removeListener(DownloadCallback(cont, this))
        }
    }

    /**
     * On success it resumes the suspended caller with Unit. On error it first cancels the
     * downloader and then resumes the caller with the exception. Progress reports are ignored.
     */
    private class DownloadCallback(
        private val cont: CancellableContinuation<Unit>,
        private val impl: PrepareTemplateImpl
    ) : Downloader2.Listener {
        override fun onError(e: BaseDomainException) {
            impl.downloader.cancel()
            cont.resumeWithException(e)
        }

        override fun onSuccess(vararg files: File) {
            cont.resume(Unit)
        }

        override fun onProgress(file: File, progress: Int, total: Int) {}
    }

    private fun buildCachePath(
        sourcePath: String,
        cacheDirectoryPath: String
    ): String? {
        val cacheFileName: String
        try {
            val clipFile = File(sourcePath)
            // Example: "/x/photo.jpg" becomes "photo_<path hash>_w500_h500_c95.jpg". The name encodes the
            // source path, sanitize size and quality, so an existing file is reused as is.
            val pathHash = Integer.toHexString(clipFile.absolutePath.hashCode())
            cacheFileName = "${clipFile.nameWithoutExtension}_${pathHash}_w500_h500_c95.${clipFile.extension}"
        } catch (e: Exception) {
            // A failure to build the name is logged to Crashlytics and returned as null, which the
            // caller turns into ResponseMissingException.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return null
        }
        return File(cacheDirectoryPath, cacheFileName).path
    }

    private suspend fun sanitizeImagesAsync(
        shouldSkip: Boolean,
        selectedClips: List<TemplateMedia>
    ): List<TemplateMedia> {
        // A working copy indexed like selectedClips, so a replacement at index i lines up with the
        // input order.
        val mutableMediaList: MutableList<TemplateMedia> = selectedClips.toMutableList()
        if (shouldSkip) {
            return mutableMediaList.toList()
        }

        // Keyed by source path, so several clips sharing one image are sanitized once; the value
        // is the target cache path.
        val imageSanitizeTasks = mutableMapOf<String, String>()
        val cacheDirectoryPath = mFileMan.getManagedCacheDir().path
        // Select all images and generate file names
        selectedClips.forEachIndexed { i, clip ->
            if (clip.mediaType == MediaType.IMAGE) {
                val cachePath = buildCachePath(clip.localUrl, cacheDirectoryPath)
                    ?: throw ResponseMissingException

                val clipFile = mFileMan.resolveFile(null, cachePath)
                // An existing cache file already has this exact size and quality, so the clip is
                // repointed without new work.
                if (clipFile.exists()) {
                    mutableMediaList[i] = clip.copy(
                        localUrl = cachePath
                    )
                } else {
                    imageSanitizeTasks[clip.localUrl] = cachePath
                }
            }
        }
        // When every image was already cached, the method returns without launching any work.
        if (imageSanitizeTasks.isEmpty()) {
            return mutableMediaList
        }

        val resultMap = mutableMapOf<String, String>()
        // The caller stays suspended until the launched loop has stored a result for every task.
        suspendCancellableCoroutine<Unit> { cont ->
            CoroutineScope(Dispatchers.IO).launch {
                imageSanitizeTasks.forEach { entry ->
                    val result = try {
                        mImageSanitizer.sanitizeAsync(
                            sourcePath = entry.key,
                            targetPath = entry.value,
                            targetWidth = 500,
                            targetHeight = 500,
                            compressQuality = 95
                        )
                    } catch (e: Exception) {
                        // A thrown error is recorded and treated as an unsuccessful result, so one
                        // bad image doesn't stop the rest.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        ImageSanitizerResults(
                            isSuccess = false,
                            sourcePath = entry.key,
                            targetPath = entry.value
                        )
                    }
                    // A failed image maps back to its own source path, so that clip keeps its
                    // original file.
                    resultMap[result.sourcePath] = if (result.isSuccess) result.targetPath else result.sourcePath
                    // Once the last result arrives, every clip whose path matches a task key gets
                    // its mapped path, and then the caller is resumed.
                    if (resultMap.size == imageSanitizeTasks.size) {
                        selectedClips.forEachIndexed { index, clip ->
                            if (resultMap.containsKey(clip.localUrl)) {
                                if (index >= 0) {
                                    val localUrl = resultMap[clip.localUrl]!!
                                    mutableMediaList[index] = clip.copy(
                                        localUrl = localUrl
                                    )
                                }
                            }
                        }
                        cont.resume(Unit)
                    }
                }
            }
        }

        return mutableMediaList.toList()
    }
}
