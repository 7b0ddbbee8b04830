/*
 * Provides upload and download services from Retrofit. Their @Provides methods sit in the
 * companion object of an abstract module, so Dagger calls them without creating the module.
 * Downloads pass DownloadService into DownloadManagerFactory, and uploads give FileUploader a Lazy
 * handle to UploaderApi.
 */
package app.network.di

import api.endpoints.FileUploadApi
import app.upload.FileUploader
import com.ixdenex.android.api.retrofit.features.project.download.DownloadManagerFactory
import com.ixdenex.android.api.retrofit.features.project.download.DownloadService
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import uploader.UploaderApi

/**
 * Transfer Api Module
 *
 * Provides the upload and download APIs.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class TransferApiModule {

    companion object {

        @Provides
        fun provideUploaderApi(retrofit: Retrofit): UploaderApi = retrofit.create(UploaderApi::class.java)

        @Provides
        fun provideDownloadApi(retrofit: Retrofit): DownloadService = retrofit.create(DownloadService::class.java)

        @Provides
        fun provideDownloader(service: DownloadService): Downloader2 = DownloadManagerFactory.create(service)

        /**
         * dagger.Lazy delays provideUploaderApi until FileUploader first calls get(), and later
         * calls on that Lazy return the same instance.
         */
        @Provides
        fun provideFileUploader(uploader: Lazy<UploaderApi>): FileUploadApi = FileUploader(uploader)
    }
}
