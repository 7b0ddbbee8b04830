package com.ixdenex.android.app.data.usecase.media

import api.endpoints.ChannelApi
import com.ixdenex.android.domain.usecase.media.GetUploadUrl

/**
 * Requests an upload url for a profile picture.
 */
class GetProfilePicUploadUrl(private val api: ChannelApi): GetUploadUrl {

    override fun upload(callback: GetUploadUrl.Callback) {
        // onStart is reported before the request is sent, whatever its outcome.
        callback.onStart()
        api.getProfilePicUploadUrl(GetProfilePicUploadUrlCallback(callback))
    }
}
