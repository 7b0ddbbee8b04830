/*
 * Notifies the listener of the start, then asks ChannelApi for a profile picture upload url. The
 * response reaches the listener through GetProfilePicUploadUrlCallback.
 */
package com.ixdenex.android.app.data.usecase.media

import api.endpoints.ChannelApi
import com.ixdenex.android.domain.usecase.media.ProfilePicUploadUseCase

/**
 * Requests an upload url for a profile picture.
 */
class GetProfilePicUploadUrl(private val api: ChannelApi): ProfilePicUploadUseCase {

    override fun upload(callback: ProfilePicUploadUseCase.ProfilePicUploadListener) {
        callback.onStart()
        api.getProfilePicUploadUrl(GetProfilePicUploadUrlCallback(callback))
    }
}
