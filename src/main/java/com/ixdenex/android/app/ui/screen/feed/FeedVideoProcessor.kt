/*
 * Watermarks a downloaded feed video, puts the result where the cached copy lived, and can also
 * save it to the gallery. process stores the request and its flags. If the input file is already
 * on disk it submits a WatermarkTask to the shared task executor; otherwise it parks the callback
 * until download events arrive. receiveDownloadStarted, receiveDownloadFinished and
 * receiveDownloadError keep a list of in-flight download ids, and call process again once the
 * current request's file exists. When the export ends, the task's exporter callback moves the
 * output into place, reports to the caller and clears currentRequest, pendingCallback and
 * processing; while processing is set, process ignores new calls.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import com.ixdenex.android.util.thread.Priority
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.FeedFeatureException
import com.ixdenex.android.domain.error.NotFoundException
import export.ExportCallback
import exporter.SingleClipExporter
import app.storage.AbstractFileManager
import app.storage.SaveTarget
import task.Task
import task.TaskManager
import timber.log.Timber
import java.io.File
import java.util.ArrayList
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class FeedVideoProcessor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val fileManager: AbstractFileManager,
    private val singleClipExporterProvider: SingleClipExporter
) {

    /**
     * Reports progress for one request: onSkipped when the input file is absent and no download of
     * that id was announced, onProgress forwarded from the exporter, then onSuccess or onError
     * when the export ends.
     */
    interface ProcessCallback {
        fun onSkipped()
        fun onSuccess()
        fun onError(error: BaseDomainException)
        fun onProgress(progress: Int)
    }

    /**
     * path is the downloaded input that the exporter reads; cachePath is where the watermarked
     * result ends up, replacing any file already there.
     */
    data class Request(
        val videoId: String,
        val path: String,
        val cachePath: String,
        val videoOwnerName: String
    )

    /**
     * Ids announced by receiveDownloadStarted and not yet finished or failed, each held once.
     */
    private var pendingDownloadIds: ArrayList<String> = ArrayList()
    /**
     * Callback parked by process while it waits for a download; cleared when the export ends or
     * the current video's download fails.
     */
    private var pendingCallback: ProcessCallback? = null
    private var saveToGallery: Boolean = true
    private var muted: Boolean = false
    /**
     * Set from task submission until the exporter reports success or failure; while it is set,
     * process returns without calling any callback.
     */
    private var processing = false
    private var currentRequest: Request? = null

    private fun applyWatermarkToDownloadedVideo(callback: ProcessCallback) {
        Timber.e("applyWatermarkToDownloadedVideo")
        currentRequest?.apply {
            // Falls through to the error below when there is no current request or submit returns
            // null.
            if (TaskManager.instance.executor.submit(
                    WatermarkTask(
                        this,
                        callback,
                        this@FeedVideoProcessor,
                        singleClipExporterProvider
                    )
                ) != null
            ) {
                return
            }
        }
        pendingCallback?.onError(NotFoundException.Video)
    }

    /**
     * Compares ids with hyphens removed, so "ab-12" matches "ab12"; two nulls match, one null does
     * not.
     */
    private fun isSameId(id1: String?, id2: String?): Boolean {
        return id1?.replace("-", "") == id2?.replace("-", "")
    }

    private fun initializeProcess(callback: ProcessCallback) {
        Timber.e("initializeProcess")
        if (currentRequest != null) {
            applyWatermarkToDownloadedVideo(callback)
        } else {
            callback.onError(NotFoundException.Video)
        }
    }

    /**
     * The old file at request.cachePath is deleted, the export output is moved into that directory
     * and then renamed to the cache file's name, so the result takes the original's place.
     */
    private fun moveToDestination(path: String, request: Request, saveToGallery: Boolean) {
        val cacheFile = File(request.cachePath)
        if (cacheFile.exists()) {
            fileManager.deleteFile(cacheFile)
        }
        val watermarkedFile = File(path)
        val finalDestinationFile =
            fileManager.moveToDirectory(
                cacheFile.parentFile,
                watermarkedFile
            )
        val watermarkedFileWithCacheName = fileManager.resolveFile(
            finalDestinationFile.parentFile,
            cacheFile.name
        )
        finalDestinationFile.renameTo(watermarkedFileWithCacheName)
        if (saveToGallery) {
            fileManager.saveMedia(watermarkedFileWithCacheName, SaveTarget.FolderTarget(""), null)
        }
    }

    fun process(
        saveToGallery: Boolean,
        muted: Boolean,
        request: Request,
        callback: ProcessCallback
    ) {
        // A second request made during an export is dropped without notifying its callback.
        if (processing) {
            Timber.e("in progress for " + request.videoId)
            return
        }
        Timber.e("process")
        currentRequest = request
        this.saveToGallery = saveToGallery
        this.muted = muted
        val cacheFile = fileManager.resolveFile(null, request.path)
        // The input is not on disk yet. onSkipped fires only when no download of this id is
        // pending, but the callback is parked either way, so a later download event can resume the
        // request.
        if (!cacheFile.exists()) {
            val pending = pendingDownloadIds.find { it == request.videoId }
            if (pending == null) {
                callback.onSkipped()
            }
            pendingCallback = callback
            return
        }
        processing = true
        initializeProcess(callback)
    }

    fun receiveDownloadError(id: String) {
        Timber.e("receiveDownloadError for $id -- ${currentRequest?.videoId}")
        // A failed download of the current video fails the request and clears it, so the retry
        // block below then has nothing to act on.
        if (isSameId(id, currentRequest?.videoId)) {
            pendingCallback?.onError(NotFoundException.Video)
            pendingCallback = null
            currentRequest = null
        }
        pendingDownloadIds.find { it == id }?.also {
            pendingDownloadIds.remove(it)
        }
        // Retries a parked request, for a different video, whose input file has appeared in the
        // meantime.
        currentRequest?.let { request ->
            val cacheFile = fileManager.resolveFile(null, request.path)
            if (cacheFile.exists()) {
                pendingCallback?.let { process(saveToGallery, muted, request, it) }
            }
        }
        Timber.e("pending download = ${pendingDownloadIds.size}")
    }

    fun receiveDownloadFinished(id: String) {
        Timber.e("receiveDownloadFinished for $id -- ${currentRequest?.videoId}")
        // Resumes the parked request for the finished video; if that starts an export, the retry
        // below returns early because processing is now set.
        if (isSameId(id, currentRequest?.videoId)) {
            currentRequest?.let { request ->
                pendingCallback?.let { process(saveToGallery, muted, request, it) }
            }
        }
        pendingDownloadIds.find { it == id }?.also {
            pendingDownloadIds.remove(it)
        }
        currentRequest?.let { request ->
            val cacheFile = fileManager.resolveFile(null, request.path)
            if (cacheFile.exists()) {
                pendingCallback?.let { process(saveToGallery, muted, request, it) }
            }
        }
        Timber.e("pending download = ${pendingDownloadIds.size}")
    }

    fun receiveDownloadStarted(id: String) {
        Timber.e("receiveDownloadStarted for $id -- ${currentRequest?.videoId}")
        // Adds an id only once, so repeated start events leave one entry.
        val isDownloadingExistingVideo = pendingDownloadIds.find { it == id } != null
        if (!isDownloadingExistingVideo) {
            pendingDownloadIds.add(id)
        }
    }

    /**
     * Base for exporter work that TaskManager runs at high priority; it carries the exporter, the
     * request and the caller's callback.
     */
    private abstract class ExportTask(
        val singleClipExporter: SingleClipExporter,
        val videoData: Request,
        val cb: ProcessCallback
    ) : Task(Priority.HIGH)

    private class WatermarkTask(
        private val request: Request,
        callback: ProcessCallback,
        private val processor: FeedVideoProcessor,
        exporter: SingleClipExporter
    ) : ExportTask(exporter, request, callback) {

        class WatermarkCallback(
            private val processor: FeedVideoProcessor,
            private val task: WatermarkTask
        ) : ExportCallback {

            /**
             * Acts on processor.currentRequest rather than the task's own request; the file is
             * moved before onSuccess, so it is in place by the time the caller is told.
             */
            override fun onPathReady(path: String) {
                processor.currentRequest?.also {
                    processor.moveToDestination(path, it, processor.saveToGallery)
                }
                task.cb.onSuccess()
                processor.pendingCallback = null
                processor.currentRequest = null
                processor.processing = false
            }

            override fun onFailure(exception: Exception) {
                exception.printStackTrace()
                task.cb.onError(FeedFeatureException.WatermarkingFailException)
                processor.pendingCallback = null
                processor.currentRequest = null
                processor.processing = false
            }

            override fun onProgress(progress: Int) {
                task.cb.onProgress(progress)
                processor.processing = true
            }

        }

        override fun run() {
            // The exporter instance is shared through the processor, so its callback is replaced
            // before each export to send results to this task.
            singleClipExporter.callback = WatermarkCallback(processor, this)
            val watermarkGenerator = WatermarkGenerator(processor.context, processor.fileManager)
            val config = CameraConfig()
            // Exports the downloaded input using the muted flag from the last process call and an
            // overlay built from the owner's name over a default CameraConfig.
            singleClipExporter.exportFeedVideo(
                processor.context,
                videoData.path,
                processor.muted,
                config,
                watermarkGenerator.getWatermark(
                    request.videoOwnerName,
                    false,
                    config,
                    false
                )
            )
        }
    }
}
