/*
 * Runs the shared parts of upload work under WorkManager coroutines: subclasses do the actual work
 * in doWorkImpl, and doWork wraps it to choose between retrying and failing when something is
 * thrown. On failure it marks the draft named by the DraftId input as failed in the local cache,
 * cancels the request's notification and returns the error code and message as output data.
 * Progress goes through internalSetProgress, which updates the shared UploadProgressLiveData, the
 * worker's progress Data and a notification keyed by requestId. getForegroundInfo reads that same
 * shared value, so the foreground notification shows the last published progress.
 */
package com.ixdenex.android.app.work.ixdenex

import android.app.Notification
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.ixdenex.android.R
import com.ixdenex.android.app.data.interactors.notification.AndroidNotificationDispatcherV2
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationFailedException
import dispatchers.DispatcherProvider
import app.data.store.LocalDataSource
import network.NoInternetException
import network.ServerException
import notification.NotificationConfig
import timber.log.Timber
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.withContext

abstract class BaseWorker(
    internal val appContext: Context,
    internal val cache: LocalDataSource,
    internal val workerParameters: WorkerParameters,
    private val dispatcher: DispatcherProvider
) : CoroutineWorker(appContext, workerParameters) {

    // request notifier
    val requestId by lazy {
        // Defaults to 0 when the input has no RequestId; it is converted with toInt() wherever it
        // serves as a notification id, so all notifications of one request share one id.
        workerParameters.inputData.getLong("RequestId", 0)
    }

    val clipsToBeUploadedCount by lazy {
        // Read once on first access; 0 when the input has no TotalUploadClips entry.
        workerParameters.inputData.getInt("TotalUploadClips", 0)
    }

    /**
     * @return true if it not a connection problem
     * @return false if it is a connection problem issue
     */
    protected fun Throwable.isNotConnectionError(): Boolean {
        // Used together with canRetry in doWork: an UnknownHostException is an IOException and so
        // passes canRetry, but this check sends it straight to failure instead of retry.
        return this !is NoConnectionException &&
            this !is UnknownHostException &&
            this !is SocketException &&
            this !is SSLException
    }

    protected suspend fun markProjectAsFailed(draft: Draft) {
        // The draft object is changed in place before being saved, so the caller's instance also
        // carries the failed flag.
        withContext(dispatcher.io()) {
            draft.metadata.failedRecentUpload = true
            cache.saveDraft(draft)
        }
    }

    private fun createNotificationInfo(
        progress: Int,
        total: Int
    ): NotificationConfig {
        // Determinate bar whose fill is progress out of total; internalSetProgress and
        // getForegroundInfo pass 100 as total, so progress reads as a percentage.
        return NotificationConfig(
            channel = NotificationChannelDefaults.CHANNEL_FILE_STREAM,
            smallIcon = R.drawable.ic_search_empty,
            color = R.color.ixdenex_primary,
            ongoing = false,
            autoCancel = false,
            progress = progress,
            maxProgress = total,
            indeterminate = false,
            priority = 0,
            defaults = -1
        )
    }

    protected suspend fun createProgressNotification(
        progress: Int,
        total: Int,
        message: String
    ): Pair<Int, Notification> {
        // The returned pair is not posted here; getForegroundInfo hands it to WorkManager as the
        // foreground notification.
        return withContext(dispatcher.default()) {
            val info =
                createNotificationInfo(
                    progress = progress,
                    total = total
                )
            notificationDispatcher.createNotification(
                id = requestId.toInt(),
                message = message,
                property = info
            )
        }
    }

    private suspend fun dispatchUploadProgressNotification(
        progress: Int,
        total: Int,
        message: String
    ) {
        withContext(dispatcher.default()) {
            val info =
                createNotificationInfo(
                    progress = progress,
                    total = total
                )
            // Posting under the request's id again replaces the earlier progress notification
            // instead of adding a new one.
            notificationDispatcher.dispatchNotification(
                requestId.toInt(),
                message,
                info
            )
        }
    }

    /**
     * Created on first use, so no dispatcher exists until a notification is posted or cancelled.
     */
    val notificationDispatcher: AndroidNotificationDispatcherV2 by lazy {
        AndroidNotificationDispatcherV2(appContext)
    }

    override suspend fun doWork(): Result {
        return try {
            doWorkImpl()
        } catch (error: Throwable) {
            Timber.e(error)
            // Retry needs all three: fewer than three prior attempts, a retryable type, and not a
            // connection error. Example: an IOException on attempts 0, 1 and 2 retries, and on
            // attempt 3 falls through to failure; a SocketException fails at once.
            if (runAttemptCount < 3 && error.canRetry() && error.isNotConnectionError()) {
                return Result.retry()
            }
            // retrieve project id from param
            val projectId = workerParameters
                .inputData.getString("DraftId")

            // Errors that are not BaseDomainException report the generic OperationFailedException
            // code.
            val errorMessage = (error as? BaseDomainException)?.code ?: OperationFailedException.code
            val data = Data.Builder().apply {
                put("ExceptionCode", errorMessage)
                put("ExceptionMessage", error.message ?: "")
                put("RequestId", requestId)
            }.build()

            // Any error while loading or saving the draft is swallowed so the notification is
            // still cancelled and the failure result returned.
            try {
                if (projectId != null) {
                    cache.getDraft(projectId)?.also {
                        // mark project as failed upload
                        markProjectAsFailed(it)
                    }
                }
            } catch (error: Throwable) {
                // do nothing
            }
            // cancel working notification
            notificationDispatcher.cancelNotification(requestId.toInt())
            Result.failure(data)
        }
    }

    /**
     * @return true if exception can be retried
     * @return false if exception can not be retried
     */
    protected fun Throwable.canRetry(): Boolean {
        // IOException also covers UnknownHostException, SocketException and SSLException, which is
        // why doWork adds isNotConnectionError.
        return this is NoInternetException || this is ServerException || this is IOException
    }

    /**
     * Anything thrown here is handled by doWork; a returned Result passes through unchanged.
     */
    abstract suspend fun doWorkImpl(): Result

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // update progress notification
        val progressState = UploadProgressLiveData.ixdenexUploadLiveData.value ?: 0
        val strProgress = appContext.getString(R.string.label_upload_progress, progressState)
        val progressNotif = createProgressNotification(progressState, 100, strProgress)
        return ForegroundInfo(progressNotif.first, progressNotif.second)
    }

    suspend fun dispatchInitialUploadNotification() {
        withContext(dispatcher.default()) {
            // Same settings that createNotificationInfo(0, 100) would produce.
            val info = NotificationConfig(
                channel = NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                smallIcon = R.drawable.ic_search_empty,
                color = R.color.ixdenex_primary,
                ongoing = false,
                autoCancel = false,
                progress = 0,
                maxProgress = 100,
                indeterminate = false,
                priority = 0,
                defaults = -1
            )
            val message = appContext.getString(R.string.label_upload)
            notificationDispatcher.dispatchNotification(requestId.toInt(), message, info)
        }
    }

    internal suspend fun internalSetProgress(progress: Int, message: String) {
        // Data for publishing
        val data = Data.Builder().apply {
            // The shared live value is updated before setProgress, so a later getForegroundInfo
            // sees this progress even while the Data is still being published.
            UploadProgressLiveData.ixdenexUploadLiveData.setProgress(progress)
            // Set the progress
            put("Progress", progress)
        }.build()

        setProgress(data)

        dispatchUploadProgressNotification(progress, 100, message)
    }

    /**
     * Same as the overload above, but with the message built from label_upload_progress and the
     * progress value.
     */
    internal suspend fun internalSetProgress(progress: Int) {
        // Data for publishing
        val data = Data.Builder().apply {
            UploadProgressLiveData.ixdenexUploadLiveData.setProgress(progress)
            // Set the progress
            put("Progress", progress)
        }.build()

        setProgress(data)

        // update progress notification
        val strProgress = appContext.getString(R.string.label_upload_progress, progress)
        dispatchUploadProgressNotification(progress, 100, strProgress)
    }
}
