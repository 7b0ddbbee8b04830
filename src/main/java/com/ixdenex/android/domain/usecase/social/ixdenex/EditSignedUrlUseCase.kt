package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.error.BaseDomainException

interface EditSignedUrlUseCase {
    interface EditSignedUrlCallback {
        fun onStart()
        fun onSuccess(signedUrl: EditIxdenexSignedUrl)
        fun onError(error: BaseDomainException)
    }

    /**
     * Requests a signed URL for editing this ixdenex. The URL arrives via onSuccess, and failures
     * via onError.
     */
    fun requestEditSignedUrl(id: String, callback: EditSignedUrlCallback)
}
