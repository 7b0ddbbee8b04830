package com.ixdenex.android.app.data.services.upload

import com.ixdenex.android.AppLaunch
import com.ixdenex.android.AppTestRunner
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixdenex.android.app.work.ixdenex.RetrieveSignedUrlWork
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** When the app's task goes away, CancelWorkManagerService cancels every queued upload work. */
@RunWith(AppTestRunner::class)
class CancelWorkManagerServiceTest {

    @Test
    fun destroyingTheServiceCancelsTheUploadChain() {
        // The app's own WorkManager (Ixdenex is its Configuration.Provider), set up on first use as in the app.
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val upload = OneTimeWorkRequestBuilder<RetrieveSignedUrlWork>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag(UploadIxdenexWorkerManagerImpl.UPLOAD_TAG)
            .build()
        workManager.enqueue(upload).result.get()
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(upload.id).get()!!.state)

        Robolectric.buildService(CancelWorkManagerService::class.java).create().destroy()

        // Cancelled, then pruned (the service prunes finished work): it is gone or cancelled, never left to run.
        assertTrue(AppLaunch.waitFor(10_000) {
            workManager.getWorkInfoById(upload.id).get().let { it == null || it.state == WorkInfo.State.CANCELLED }
        })
    }
}
