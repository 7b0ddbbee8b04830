/*
 * Callback-style contract for updating an item's info by id; executeCoroutine wraps it for
 * coroutine callers and resumes on onComplete or onError.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.UpdateIxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException

interface UpdateIxdenexInfoUseCase {
    interface UpdateIxdenexInfoCallback {
        fun onStart()
        fun onError(error: BaseDomainException)
        fun onComplete()
    }

    fun updateIxdenexInfo(id: String, info: UpdateIxdenexInfo, callback: UpdateIxdenexInfoCallback)
}
