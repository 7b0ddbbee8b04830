/*
 * Prepares a profile picture and then saves the user with it. setImage loads the picked image as a
 * bitmap, writes it to a local profile file and publishes that file's path through imageUrl.
 * uploadUserInfo later reads that path, uploads the file, puts the returned URL on the user and
 * sends the update. Progress and results go out as SetUserImageState effects and non-skipped
 * failures as errors, so setImage has to finish before uploadUserInfo can send the picture.
 */
package com.ixdenex.android.app.ui.screen.social.image

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.engine.GlideException
import com.ixdenex.android.app.ui.common.widgets.loadBitmap
import com.ixdenex.android.app.ui.common.widgets.saveBitmapToFile
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.social.user.toMutable
import com.ixdenex.android.domain.error.IxdenexException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.UploadFailException
import com.ixdenex.android.domain.usecase.media.MediaUploader
import com.ixdenex.android.domain.usecase.media.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.updateUser
import com.ixdenex.android.mvvm.BaseViewModel
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import logging.Logger
import app.storage.AbstractFileManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SetUserImageViewModel @Inject constructor(
    private val appContext: Application,
    private val fileManager: AbstractFileManager,
    private val uploadUserImage: MediaUploader,
    private val updateUserInfo: UpdateUser,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<SetUserImageState>() {

    /**
     * Holds the local file path of the prepared image, not a remote URL, and is cleared when the
     * step is skipped.
     */
    private val mutableImageUrl = MutableLiveData<String>("")
    val imageUrl: LiveData<String> = mutableImageUrl

    fun setImage(url: String) = viewModelScope.launch {
        try {
            val bitmap = url.loadBitmap(appContext)
            val result = fileManager.saveBitmapToFile(bitmap, SaveImageType.PROFILE)
            mutableImageUrl.postValue(result.path)
        } catch (ex: Throwable) {
            // Only the wrapped cause is checked: a Glide load failure means the image is unusable,
            // and any other error, including a failed file save, is reported as an upload failure.
            when (ex.cause) {
                is GlideException -> {
                    emitEffect {
                        SetUserImageState.InvalidImage
                    }
                }
                else -> {
                    emitEffect {
                        SetUserImageState.FailedToUpload(UploadFailException)
                    }
                }
            }
        }
    }

    fun uploadUserInfo(user: User, skipped: Boolean = false) {
        viewModelScope.launch {
            try {
                emitEffect { SetUserImageState.Uploading }
                // Skipping clears the stored path, so the user's image becomes null instead of a
                // picture chosen earlier being uploaded.
                val path = if (!skipped) mutableImageUrl.value else {
                    mutableImageUrl.value = null
                    null
                }
                path?.let {
                    val url = uploadUserImage.executeCoroutine(it, "image/png")
                    user.imageUrl = url
                } ?: kotlin.run { user.imageUrl = null }

                val mutableUser = user.toMutable()
                updateUser(updateUserInfo, mutableUser)
                emitEffect { SetUserImageState.Success }
            } catch (ex: Throwable) {
                Logger.instance.log("error: ${ex.localizedMessage}")
                // A skipped step never shows an error; if the update fails, the step still ends as
                // Skipped.
                if (skipped) {
                    emitEffect { SetUserImageState.Skipped }
                } else {
                    // A lost connection keeps its own error type, and every other failure is
                    // reported as the generic UploadFailException.
                    val state: IxdenexException = if (ex is NoConnectionException) ex else UploadFailException
                    emitError { state }
                }
            }
        }
    }
}
