package app.network.di

import com.ixdenex.android.api.retrofit.features.project.download.DownloadService
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import uploader.UploaderApi

/**
 * Transfer Api Module
 *
 * Provides the upload and download APIs.
 */
@Module
abstract class TransferApiModule {

    /**
     * The providers sit in the companion object because the abstract module class itself is never
     * instantiated.
     */
    companion object {

        @Provides
        fun provideUploaderApi(retrofit: Retrofit): UploaderApi = retrofit.create(UploaderApi::class.java)

        @Provides
        fun provideDownloadApi(retrofit: Retrofit): DownloadService = retrofit.create(DownloadService::class.java)
    }
}
