/*
 * Lets WorkManager build the app's five upload workers with their dependencies, choosing the
 * worker by the requested class name. Each dependency is held as a Provider, so nothing is created
 * until a matching worker is built, and every worker gets whatever the provider returns at that
 * moment.
 */
package work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import api.endpoints.FileUploadApi
import app.data.store.LocalDataSource
import app.storage.DefaultFileManager
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.usecase.util.CompressClips
import com.ixdenex.android.app.model.network.upload.VideoPoster
import com.ixdenex.android.app.model.network.upload.VideoUrlSource
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.app.work.ixdenex.ArtworkUploadWorker
import com.ixdenex.android.app.work.ixdenex.AtomicClipsUploadWorker
import com.ixdenex.android.app.work.ixdenex.DataPostingWorker
import com.ixdenex.android.app.work.ixdenex.IxdenexUploadWorker
import com.ixdenex.android.app.work.ixdenex.RetrieveSignedUrlWork
import com.squareup.moshi.Moshi
import dispatchers.DispatcherProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Builds the app's upload workers with their injected dependencies; Ixdenex hands it to
 * WorkManager's Configuration. Any other worker class gets null, so WorkManager falls back to its
 * default reflective factory.
 */
@Singleton
class AppWorkerFactory @Inject constructor(
    private val uploader: Provider<FileUploadApi>,
    private val cache: Provider<LocalDataSource>,
    private val moshi: Provider<Moshi>,
    private val dispatcher: Provider<DispatcherProvider>,
    private val compressClips: Provider<CompressClips>,
    private val postVideoInteractor: Provider<VideoPoster<UploadRequest<Video>>>,
    private val fileManager: Provider<DefaultFileManager>,
    private val urlRetriever: Provider<VideoUrlSource>,
) : WorkerFactory() {

    /**
     * The match is on the JVM class name stored with each work request. If a worker class is
     * renamed or moved, work already queued under the old name no longer matches here.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        IxdenexUploadWorker::class.java.name -> IxdenexUploadWorker(
            appContext, workerParameters, uploader.get(), cache.get(), moshi.get(), dispatcher.get()
        )
        ArtworkUploadWorker::class.java.name -> ArtworkUploadWorker(
            appContext, workerParameters, uploader.get(), cache.get(), moshi.get(), dispatcher.get()
        )
        // Only this worker also takes compressClips, and it is passed just before the dispatcher.
        AtomicClipsUploadWorker::class.java.name -> AtomicClipsUploadWorker(
            appContext, workerParameters, uploader.get(), cache.get(), moshi.get(),
            compressClips.get(), dispatcher.get()
        )
        // This worker takes its dependencies in a different order: the poster first, then the
        // dispatcher, with the file manager last.
        DataPostingWorker::class.java.name -> DataPostingWorker(
            appContext, workerParameters, postVideoInteractor.get(), dispatcher.get(), cache.get(),
            moshi.get(), fileManager.get()
        )
        // This worker gets the signed-URL source in place of the file upload API.
        RetrieveSignedUrlWork::class.java.name -> RetrieveSignedUrlWork(
            appContext, workerParameters, urlRetriever.get(), cache.get(), moshi.get(), dispatcher.get()
        )
        else -> null
    }
}
