/*
 * Runs video uploads as a started Android service. onStartCommand reads a VideoUploadRequest from
 * the intent and turns it into an UploadRequest through UploadRequestFactory. It then hands that
 * request to the UploadDelegate built in createDelegate. The delegate reports back through
 * onRequestSuccess and onRequestComplete: user data posts a DONE BasicUploadEvent, and video data
 * records success analytics. One supervisor coroutine scope is shared with the video interactor
 * and lives until onDestroy cancels it. onStartCommand uses the delegate field that createDelegate
 * stores, and the upload call is skipped while that field is null.
 */
package com.ixdenex.android.app.data.services.upload

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.analytics.Analytics
import com.ixdenex.android.app.data.event.BasicUploadEvent
import com.ixdenex.android.app.model.network.upload.IxdenexMediaUploadInteractor
import com.ixdenex.android.app.model.network.upload.SignedUrlRetriever
import com.ixdenex.android.app.model.network.upload.VideoUploadInteractor
import com.ixdenex.android.Ixdenex
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.dvpc.core.BaseDelegateService
import api.endpoints.FileUploadApi
import api.endpoints.VideoUploadApi
import app.data.store.LocalDataSource
import app.service2.ServiceLocator
import app.storage.DefaultFileManager
import com.ixdenex.android.app.data.interactors.notification.NotificationDispatcher
import com.ixdenex.android.app.util.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import uploader.DataUploader

class UploadService :
    BaseDelegateService<UploadDelegate, UploadDelegate.Callback>(),
    UploadDelegate.Callback {

    /**
     * This is read lazily from the Ixdenex application object, so the service must already be
     * attached to its application when the cache is first used.
     */
    val cache: LocalDataSource by lazy { (application as Ixdenex).provideCache() }

    private var delegate: UploadDelegate? = null
    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings. The whole scope
     * ends only when onDestroy cancels it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * The DONE event is posted only when something subscribes to BasicUploadEvent. Request data
     * that is neither User nor Video is ignored.
     */
    override fun onRequestSuccess(request: UploadRequest<*>) {
        val data = request.data
        if (data is User) {
            val bus = EventBus.getDefault()
            if (bus.hasSubscriberForEvent(BasicUploadEvent::class.java)) {
                val event = BasicUploadEvent(BasicUploadEvent.State.DONE)
                bus.post(event)
            }
        } else if (data is Video) {
            Analytics.trackUploadSuccess(data, data.draft)
        }
    }

    override fun onRequestComplete(request: UploadRequest<*>) {
        if (request.data is User) {
            val pref = AppPreferences.getInstance()
            // The first-time flag is written only when the key is absent, so an existing value,
            // even false, is kept. After that, the same DONE event as in onRequestSuccess is
            // posted.
            if (!pref.preferences.contains("pref_key_first_time_create_ixdenex")) {
                pref.newEditor().putBoolean("pref_key_first_time_create_ixdenex", true)
                    .apply()
            }
            val bus = EventBus.getDefault()
            if (bus.hasSubscriberForEvent(BasicUploadEvent::class.java)) {
                val event = BasicUploadEvent(BasicUploadEvent.State.DONE)
                bus.post(event)
            }
        }
    }

    /**
     * Only the IXDENEX upload type gets a handler, backed by the video interactor. The delegate is
     * also stored in the field so onStartCommand can reach it.
     */
    override fun createDelegate(): UploadDelegate {
        val api = ServiceLocator.fromService(this, VideoUploadApi::class.java)
        val storage = DefaultFileManager(this)

        val dataUpload = DataUploader(this)

        val urlRetriever = SignedUrlRetriever(api)
        val uploader = ServiceLocator.fromService(this, FileUploadApi::class.java)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationDispatcher = NotificationDispatcher(manager, this)
        // The interactor receives the service scope, so its coroutines stop when the service is
        // destroyed.
        val videoUploadInteractor = VideoUploadInteractor(
            this,
            scope,
            cache,
            storage,
            urlRetriever,
            dataUpload,
            uploader,
            notificationDispatcher
        )

        val uploadInteractor = IxdenexMediaUploadInteractor().apply {
            addHandler(IxdenexMediaUploadInteractor.UploadType.IXDENEX, videoUploadInteractor)
        }
        val delegate = UploadDelegate(uploadInteractor)
        this.delegate = delegate
        return delegate
    }

    /**
     * Returns no binder, so clients drive the service only with start intents such as the one
     * createIntent builds.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun getDelegateCallback(): UploadDelegate.Callback = this

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Android restarts a sticky service with a null intent. In that case the method returns
        // START_NOT_STICKY and does no work.
        if (intent == null) return Service.START_NOT_STICKY
        val request = intent.getParcelableExtra<VideoUploadRequest>(Companion.PARAM_REQUEST)
        // A missing extra skips the upload, but the method still returns START_STICKY.
        if (request is VideoUploadRequest) {
            val parsed = UploadRequestFactory.create(request)
            // If the analytics call fails, for example because parsed data is not a Video and the
            // cast throws, the exception is dropped so the upload still starts.
            try {
                Analytics.trackUploadStart(request.projectSource, parsed.data as Video)
            } catch (e: Exception) {

            }
            delegate?.upload(parsed)
            ucc().refreshInternal()
        }
        return Service.START_STICKY
    }


    companion object {

        private const val PARAM_REQUEST = "upload_request"

        /**
         * The request is stored under PARAM_REQUEST, the same key that onStartCommand reads back
         * with getParcelableExtra.
         */
        fun createIntent(context: Context, request: VideoUploadRequest): Intent {
            return Intent(context, UploadService::class.java).apply {
                putExtra(PARAM_REQUEST, request)
            }
        }
    }
}
