/*
 * Runs downloads through a DownloadManager delegate and shows their progress, completion and
 * timeouts as system notifications keyed by each request's id. onStartCommand enqueues the request
 * from the start intent. The manager reports back through the DownloadListener methods, which
 * build a NotificationConfig and post to the main looper. A timeout notification carries Retry and
 * Cancel actions whose broadcasts reach actionReceiver. That receiver either dismisses the
 * notification, or dismisses it and enqueues the same request again. notifier and manager are set
 * only in createDelegate, so every path that dereferences them relies on that having run first.
 */
package com.ixdenex.android.app.data.services.download

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.data.interactors.notification.NotificationDispatcher as SystemNotificationDispatcher
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults
import com.ixdenex.android.dvpc.core.BaseDelegateService
import download.DownloadManager
import download.DownloadManager.DownloadListener
import notification.NotificationAction
import notification.NotificationConfig
import app.notification3.NotificationDispatcher
import timber.log.Timber
import repository.DownloadRepository
import app.service2.ServiceLocator
import java.io.File
import java.util.Random

class DownloadIxdenexService : BaseDelegateService<DownloadManager, DownloadListener>(), DownloadListener {
    private var manager: DownloadManager? = null
    private var notifier: NotificationDispatcher<PendingIntent>? = null
    private var currentRequest: DownloadRequest? = null

    /**
     * Handles the broadcasts that the notification actions from notifyTimeout send. Each broadcast
     * carries its DownloadRequest under DOWNLOAD_REQUEST; a missing extra throws on the !!
     * dereference.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "CANCEL") {
                // CANCEL only removes the notification with the request's id; it doesn't touch the
                // manager, so nothing is re-enqueued.
                val request = intent.getSerializableExtra(DOWNLOAD_REQUEST) as DownloadRequest?
                notifier!!.cancelNotification(request!!.id)
            } else if (intent.action == "RETRY") {
                val request = intent.getSerializableExtra(DOWNLOAD_REQUEST) as DownloadRequest?
                Timber.Forest.d("DOWNLOAD RETRY REQUEST %s", request!!.source)
                // The timeout notification is cleared before the same request object is enqueued
                // again, so the progress notifications that follow for that id replace nothing
                // stale.
                notifier!!.cancelNotification(request.id)
                manager!!.enqueue(request)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Registers the action receiver and builds the notifier and manager, in that order, before
     * returning the manager as the delegate. The receiver is not exported, so only broadcasts from
     * inside the app reach it.
     */
    override fun createDelegate(): DownloadManager {
        ContextCompat.registerReceiver(this, actionReceiver, IntentFilter().apply {
            addAction("RETRY")
            addAction("CANCEL")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)

        // The notification dispatcher wraps the system NotificationManager; every later notify and
        // cancel call goes through this one instance.
        notifier = SystemNotificationDispatcher(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager, this)
        manager = DownloadManager(
                DownloadRepository(
                        this,
                        ServiceLocator.fromService(this, Downloader2::class.java)
                ),
                Handler(),
                Random()
        )
        // The same instance is kept in manager, so the receiver and onStartCommand can enqueue
        // into it directly.
        return manager!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // so this relies on createDelegate having run during the service's life.
        unregisterReceiver(actionReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The start intent uses the "download_request" extra key. START_STICKY restarts can
        // deliver a null intent, which the safe call and type check turn into a no-op.
        val request = intent?.getSerializableExtra("download_request")
        if (request is DownloadRequest) {
            currentRequest = request
            Timber.Forest.d("DOWNLOAD ORIGINAL REQUEST %s", request.source)
            // The toast is shown only when a request was actually found and enqueued.
            manager!!.enqueue(currentRequest)
            showToast(this, getString(R.string.label_saving_ixdenex))
        }
        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the last intent.
        return START_STICKY
    }

    override fun getDelegateCallback(): DownloadListener = this

    /**
     * Called by the manager when a file finishes. It builds a finished-state config, a tap intent
     * that opens the file's folder, and a media scan request, then posts the notification half a
     * second later.
     */
    override fun notifySaved(file: File, drequest: DownloadRequest) {
        val config = NotificationConfig(
                NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                R.drawable.ic_search_empty,
                R.color.ixdenex_primary,
                false,
                true,
                100,
                100,
                false,
                1,
                -1
        )

        val pendingIntent = Intent(Intent.ACTION_VIEW).run {
            // Points the view intent at the saved file's parent directory, not at the file itself.
            setDataAndType(Uri.parse(file.parent), "resource/folder")
            // From Android 12 (S) on, a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(this@DownloadIxdenexService, -1, this,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(this@DownloadIxdenexService, -1, this,
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }

        }
        // The media scanner broadcast asks the system to index the new file so gallery-style apps
        // can see it.
        val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").apply {
            data = Uri.fromFile(file)
        }
        sendBroadcast(intent)
        Handler(Looper.getMainLooper()).postDelayed({
            val destination = File(drequest.destination)
            // The message uses the parent path of drequest.destination, while the tap intent above
            // uses file.parent.
            notifier!!.dispatchNotification(drequest.id, getString(R.string.message_saved_video, destination.parentFile.path), config, pendingIntent)
        }, 500)
    }

    /**
     * Called with each progress value reported by the manager. The eighth config argument is true
     * only while progress is 0; for example, 0 gives true and 40 gives false.
     */
    override fun notifySaving(progress: Int, drequest: DownloadRequest) {
        val config = NotificationConfig(
                NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                R.drawable.ic_search_empty,
                R.color.ixdenex_primary,
                true,
                false,
                progress,
                100,
                progress == 0,
                0,
                -1
        )

        // Posting to the main looper keeps notification calls on the main thread, whatever thread
        // reports progress. The same id makes each update replace the previous one.
        Handler(Looper.getMainLooper()).post {
            notifier!!.dispatchNotification(drequest.id, getString(R.string.label_saving_ixdenex), config, null)
        }
    }

    /**
     * Builds a notification with Retry and Cancel buttons. Each button's broadcast carries the
     * timed-out request for actionReceiver to act on.
     */
    override fun notifyTimeout(drequest: DownloadRequest) {
        val config = NotificationConfig(
                NotificationChannelDefaults.CHANNEL_FILE_STREAM,
                R.drawable.ic_search_empty,
                R.color.ixdenex_primary,
                false,
                true,
                0,
                0,
                false,
                1,
                -1
        )

        val cancelIntent = Intent().apply {
            action = "CANCEL"
            putExtra(DOWNLOAD_REQUEST, drequest)
        }
        val retryIntent = Intent().apply {
            action = "RETRY"
            putExtra(DOWNLOAD_REQUEST, drequest)
        }

        // Both pending broadcasts use request code 12345. They stay distinct because their intents
        // differ in action ("CANCEL" vs "RETRY").
        val pendingCancelIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(this@DownloadIxdenexService, 12345,
                    cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(this@DownloadIxdenexService, 12345,
                    cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val pendingRetryInten = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(this@DownloadIxdenexService, 12345, retryIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(this@DownloadIxdenexService, 12345, retryIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val retry = NotificationAction(
                R.drawable.ic_retry_white,
                getString(R.string.label_button_retry),
                pendingRetryInten
        )
        val cancel = NotificationAction(
                R.drawable.ic_icon_control_close_white,
                getString(R.string.label_cancel),
                pendingCancelIntent
        )

        Handler(Looper.getMainLooper()).post {
            // Unlike the other callbacks, this uses showNotification with an action list; retry is
            // listed before cancel.
            notifier!!.showNotification(drequest.id, getString(R.string.message_error_download_timeout), config, null, listOf(retry, cancel))
        }
    }

    companion object {
        /**
         * Extra key shared by notifyTimeout, which writes the request, and actionReceiver, which
         * reads it back.
         */
        private const val DOWNLOAD_REQUEST = "DOWNLOAD_REQUEST"
    }
}
