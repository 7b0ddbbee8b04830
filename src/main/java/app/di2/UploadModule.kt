/*
 * Provides two MediaUploader bindings, unqualified and @Named(URL_UPLOAD), built identically from
 * the same ProfilePicUploadUseCase and FileUploadApi.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import api.endpoints.FileUploadApi
import com.ixdenex.android.app.data.usecase.media.ProfilePicUploader
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase

/**
 * Handles creation of upload and download related dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class UploadModule {
    companion object UploadFactory {
        /** Qualifies the url upload; the media upload is unqualified. */
        const val URL_UPLOAD = "url"

        /**
         * The parameter named url is the ProfilePicUploadUseCase, not a string.
         */
        @Provides
        fun createMediaUpload(
            url: ProfilePicUploadUseCase,
            uploader: FileUploadApi
        ): MediaUploader {
            // Both methods return ProfilePicUploader with the same arguments, so the qualifier
            // only separates injection sites.
            return ProfilePicUploader(url, uploader)
        }

        @Provides
        @Named(URL_UPLOAD)
        fun createUrlMediaUpload(
            url: ProfilePicUploadUseCase,
            uploader: FileUploadApi
        ): MediaUploader {
            return ProfilePicUploader(url, uploader)
        }
    }
}
