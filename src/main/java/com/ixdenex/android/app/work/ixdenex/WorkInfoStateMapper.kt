/*
 * Reduces the WorkInfo list of one upload to a single export-state event. Blocked works are
 * ignored. Any failure wins first, then a succeeded work tagged LastStep; otherwise the state is
 * Idle when nothing is running or enqueued, and Loading when something is. Failure cancels the
 * upload notification and reports analytics, while success posts a global event and deletes the
 * draft.
 */
package com.ixdenex.android.app.work.ixdenex

import analytics.Analytics
import app.analytics.events.FailureEvent
import androidx.arch.core.util.Function
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkInfo
import app.event.EmptyEventOne
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationFailedException
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event2.OneTimeEvent
import app.user.currentUserId

class WorkInfoStateMapper(
    private val request: VideoUploadRequest,
    private val impl: UploadIxdenexWorkerManagerImpl,
    private val draftId: String
) : Function<List<WorkInfo>, OneTimeEvent<ExportState>> {

    override fun apply(input: List<WorkInfo>): OneTimeEvent<ExportState> {
        // Blocked works are still waiting on prerequisites, so they count as neither failure nor
        // activity and are dropped before every check below.
        val filteredWorks = arrayListOf<WorkInfo>().apply {
            addAll(input.filter { it.state != WorkInfo.State.BLOCKED })
        }
        val failed = filteredWorks.firstOrNull { it.state == WorkInfo.State.FAILED }
        if (failed != null) {
            // A failing worker that wrote no ExceptionCode falls back to the generic
            // operation-failed code.
            val exceptionCode =
                failed.outputData.getInt("ExceptionCode", OperationFailedException.code)
            val uploadRequestId = request.uploadRequestId
            // Cancels the notification whose id is the upload request id converted to Int.
            NotificationManagerCompat.from(impl.context)
                .cancel(uploadRequestId.toInt())
            // Analytics is best effort: any throw while building or tracking the event goes to
            // Crashlytics, and the Fail state is still returned.
            try {
                val ixdenexId = failed.outputData.getString("IxdenexId")
                val ixdenex = Video().apply {
                    id = ixdenexId
                    inGallery = request.isSaveToGallery
                    privacy = request.isPrivate2
                    caption = request.caption2
                }
                Analytics.getEventTrackers().track(
                    FailureEvent.FailedUpload(
                        currentUserId(), ixdenex, request.projectSource
                    )
                )
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }

            return OneTimeEvent(
                ExportState.Fail(
                    BaseDomainException(exceptionCode),
                    uploadRequestId,
                    request.previewFilePath
                )
            )
        }

        // Only the work tagged LastStep signals completion; earlier steps that succeed while
        // others run leave the state in Loading.
        val succeeded = filteredWorks.firstOrNull {
            it.tags.contains("LastStep") && it.state == WorkInfo.State.SUCCEEDED
        }

        if (succeeded != null) {
            val ixdenexId = succeeded.outputData.getString("IxdenexId").orEmpty()
            val previewUrl = succeeded.outputData.getString("previewUrl").orEmpty()
            GlobalEventBus.post(EmptyEventOne)
            impl.deleteDraft(draftId)
            return OneTimeEvent(
                ExportState.Success(
                    requestId = request.uploadRequestId,
                    ixdenexId = ixdenexId,
                    previewUrl = previewUrl
                )
            )
        }

        fun isActive(info: WorkInfo) = info.state == WorkInfo.State.RUNNING || info.state == WorkInfo.State.ENQUEUED

        // An empty list, or works that are all cancelled or succeeded without the LastStep tag,
        // gives Idle.
        if (filteredWorks.isEmpty() || filteredWorks.none(::isActive)) {
            return OneTimeEvent(ExportState.Idle)
        }

        // Progress is the last value held by the shared LiveData, or 0 before any has been set.
        return OneTimeEvent(
            ExportState.Loading(
                progress = UploadProgressLiveData.ixdenexUploadLiveData.value ?: 0,
                thumbnail = request.previewFilePath
            )
        )
    }
}
