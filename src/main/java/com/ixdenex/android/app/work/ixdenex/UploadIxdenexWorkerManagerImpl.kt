/*
 * Turns a VideoUploadRequest into a stored record plus a WorkManager chain and lets callers watch,
 * cancel, retry or prune it. enqueue stores the parameters on the IO dispatcher before it builds
 * the chain; retry rebuilds the chain from the stored JSON, so it depends on that earlier store.
 * Each chain is unique per request id and enqueued with REPLACE, so a second enqueue or a retry
 * for the same id replaces the chain already there. Progress is read either from the repository's
 * uploading request or from the unique work's WorkInfos.
 */
package com.ixdenex.android.app.work.ixdenex

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.data.store.LocalDataSource
import app.event2.OneTimeEvent
import com.ixdenex.android.app.data.editor.isWithinAtomicClipsLimit
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import dispatchers.DispatcherProvider
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stores each upload request (JSON, by its id) and runs it as one unique WorkManager chain:
 * RetrieveSignedUrlWork → ArtworkUploadWorker → IxdenexUploadWorker → AtomicClipsUploadWorker
 * (only when clips are uploaded) → DataPostingWorker ("LastStep"). Each step's output
 * ("SignedUrls") is merged into the next step's input.
 */
@Singleton
class UploadIxdenexWorkerManagerImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val draftRepository: LocalDataSource,
    private val moshi: Moshi,
    private val dispatcher: DispatcherProvider
) : UploadIxdenexWorkerManager {

    val uploadRequestMoshiAdapter: JsonAdapter<VideoUploadRequest> =
        moshi.adapter(VideoUploadRequest::class.java)

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other jobs; the scope
     * lives as long as this singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher.io())

    /**
     * Looked up on every access rather than held in a field.
     */
    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    override suspend fun enqueue(parameters: UploadIxdenexWorkerManager.Parameters) {
        withContext(dispatcher.io()) {
            enqueueParameters(parameters)
        }
        // The chain is built only after the store step has returned.
        enqueueWorks(parameters.request)
    }

    override suspend fun cancel(id: Long) {
        workManager.cancelUniqueWork(uniqueWorkName(id))
        // The notification id is the request id narrowed with toInt, which keeps only its low 32
        // bits.
        NotificationManagerCompat.from(context).cancel(id.toInt())
        withContext(dispatcher.io()) {
            draftRepository.deleteUploadIxdenexRequestById(id)
        }
    }

    override suspend fun retry(requestId: Long) {
        // A missing record, or JSON that Moshi parses to null, ends the retry silently.
        val json = withContext(dispatcher.io()) {
            draftRepository.getUploadRequestJson(requestId)
        } ?: return
        val request = uploadRequestMoshiAdapter.fromJson(json) ?: return
        enqueueWorks(request)
    }

    /**
     * Forgets a finished upload: its stored request goes, and WorkManager drops finished work, so
     * the progress observers fall back to idle.
     */
    override suspend fun prune(requestId: Long) {
        withContext(dispatcher.io()) {
            draftRepository.deleteUploadIxdenexRequestById(requestId)
        }
        workManager.pruneWork()
    }

    override fun observeProgress(): LiveData<OneTimeEvent<ExportState>> =
        liveData(dispatcher.io()) {
            // Follows whichever upload request the repository reports, and switchMap swaps the
            // progress source each time that changes.
            emitSource(draftRepository.observeUploadingRequest())
        }.switchMap(RequestLiveDataMapper(this)::apply)

    /**
     * Keyed by the same unique name as the chain, so it sees the works of the latest enqueue for
     * this request id.
     */
    fun observeProgress(
        request: VideoUploadRequest,
        draftId: String
    ): LiveData<OneTimeEvent<ExportState>> =
        workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName(request.uploadRequestId))
            .map(WorkInfoStateMapper(request, this, draftId)::apply)

    fun deleteDraft(draftId: String?) {
        // Fire and forget: the caller is not suspended and gets no result.
        scope.launch { deleteDraftFromStore(draftId) }
    }

    private fun enqueueWorks(request: VideoUploadRequest) {
        val clips = request.projectSource.clips(true)
        // Over the atomic clips limit no clips are uploaded. Example: 5 clips with 2 reused gives
        // 3 within the limit; 5 clips over the limit gives 0, and so do 5 clips that are all
        // reused.
        val clipsToUpload =
            if (isWithinAtomicClipsLimit(clips.size)) clips.count { !it.reused } else 0

        // Every step gets these keys, so each worker can find the request and the draft and knows
        // the clip count.
        val commonInput = workDataOf(
            "RequestId" to request.uploadRequestId,
            "DraftId" to request.projectSource.id,
            "TotalUploadClips" to clipsToUpload
        )
        val artworkParams = moshi.adapter(ArtworkUploadWorker.Parameters::class.java).toJson(
            ArtworkUploadWorker.Parameters(
                staticPreviewLocalPath = request.imageFilePath,
                gifPreviewLocalPath = request.previewFilePath
            )
        )

        val retrieve = build<RetrieveSignedUrlWork>(commonInput)
        val artwork = build<ArtworkUploadWorker>(
            workDataOf("ArtworkUploadParams" to artworkParams), commonInput
        )
        val video = build<IxdenexUploadWorker>(
            workDataOf("IxdenexUploadParams" to request.videoExportedUrl), commonInput
        )
        // The extra LastStep tag marks the final work apart from the earlier steps, which carry
        // only UPLOAD_TAG.
        val posting = build<DataPostingWorker>(commonInput, tag = "LastStep")

        var chain = workManager
            .beginUniqueWork(uniqueWorkName(request.uploadRequestId), ExistingWorkPolicy.REPLACE, retrieve)
            .then(artwork)
            .then(video)
        // The clips step is added only when there is something to upload; otherwise the video step
        // leads straight to posting.
        if (clipsToUpload > 0) {
            chain = chain.then(build<AtomicClipsUploadWorker>(commonInput))
        }
        chain.then(posting).enqueue()
    }

    private inline fun <reified W : androidx.work.ListenableWorker> build(
        vararg inputs: androidx.work.Data,
        tag: String? = null
    ): OneTimeWorkRequest {
        // Inputs are merged in order, so for a key present in more than one of them the later one
        // wins.
        val data = androidx.work.Data.Builder().apply { inputs.forEach { putAll(it) } }.build()
        // Each step waits for a connected network, a retried attempt backs off exponentially from
        // 10 seconds, and every step carries UPLOAD_TAG.
        return OneTimeWorkRequestBuilder<W>()
            .setInputData(data)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .addTag(UPLOAD_TAG)
            .apply { if (tag != null) addTag(tag) }
            .build()
    }

    /**
     * Example: request id 42 gives UploadIxdenex-42.
     */
    private fun uniqueWorkName(requestId: Long) = "$UPLOAD_TAG-$requestId"

    companion object {
        /** Every upload work carries this tag; CancelWorkManagerService cancels by it. */
        const val UPLOAD_TAG = "UploadIxdenex"
    }
}
