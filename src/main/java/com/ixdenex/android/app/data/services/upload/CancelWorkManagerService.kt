/*
 * Acts as a started service whose destruction or task removal cancels every WorkManager job tagged
 * "UploadIxdenex". It then prunes finished work records and stops itself.
 */
package com.ixdenex.android.app.data.services.upload

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.work.WorkManager

class CancelWorkManagerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    private fun cancelUploadWork() {
        WorkManager.getInstance(applicationContext).cancelAllWorkByTag("UploadIxdenex")
        // pruneWork drops records of work that has already finished, including the jobs just
        // cancelled.
        WorkManager.getInstance(applicationContext).pruneWork()
        stopSelf()
    }

    override fun onDestroy() {
        cancelUploadWork()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        cancelUploadWork()
        super.onTaskRemoved(rootIntent)
    }
}
