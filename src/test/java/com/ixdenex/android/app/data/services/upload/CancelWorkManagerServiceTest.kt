package com.ixdenex.android.app.data.services.upload

import com.ixdenex.android.AppTestRunner
import android.app.Application
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixdenex.android.app.work.ixdenex.RetrieveSignedUrlWork
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManagerImpl
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** When the app's task goes away, CancelWorkManagerService cancels every queued upload work. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class CancelWorkManagerServiceTest {

    private val direct = Executor { it.run() }

    @Before
    fun setUp() {
        WorkManager.initialize(
            RuntimeEnvironment.getApplication(),
            Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        )
    }

    @Test
    fun destroyingTheServiceCancelsTheUploadChain() {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val upload = OneTimeWorkRequestBuilder<RetrieveSignedUrlWork>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag(UploadIxdenexWorkerManagerImpl.UPLOAD_TAG)
            .build()
        workManager.enqueue(upload).result.get()

        Robolectric.buildService(CancelWorkManagerService::class.java).create().destroy()

        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(upload.id).get()!!.state)
    }
}
