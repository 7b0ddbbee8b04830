package app.di2

import api.endpoints.FileUploadApi
import com.ixdenex.android.app.data.usecase.media.ProfilePicUploader
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase

/**
 * Handles creation of upload and download related dependencies
 */
abstract class UploadModule {
    companion object UploadFactory {
        /**
         * Both factories build a ProfilePicUploader from the same two arguments; each call returns
         * a new instance.
         */
        fun createMediaUpload(
            url: ProfilePicUploadUseCase,
            uploader: FileUploadApi
        ): MediaUploader {
            return ProfilePicUploader(url, uploader)
        }

        fun createUrlMediaUpload(
            url: ProfilePicUploadUseCase,
            uploader: FileUploadApi
        ): MediaUploader {
            return ProfilePicUploader(url, uploader)
        }
    }
}
