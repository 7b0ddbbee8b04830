/*
 * Declares a profile picture upload that takes no file argument; its listener reports start, a
 * UserProfilePicUploadUrl on success, or a BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import com.ixdenex.android.domain.error.BaseDomainException

interface ProfilePicUploadUseCase {
    fun upload(listener: ProfilePicUploadListener)

    interface ProfilePicUploadListener {
        fun onStart()
        fun onSuccess(urls: UserProfilePicUploadUrl)
        fun onError(e: BaseDomainException)
    }
}
