package com.ixdenex.android.app.work.ixdenex

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The export screens, the share view model and the feed's posting screen inject
 * UploadIxdenexWorkerManager; this binds it to the WorkManager-backed implementation.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class UploadIxdenexWorkerModule {
    @Binds
    abstract fun bindUploadIxdenexWorkerManager(
        impl: UploadIxdenexWorkerManagerImpl
    ): UploadIxdenexWorkerManager
}
