/*
 * Adapts the callback-based UpdateIxdenexInfoUseCase into a suspending call that runs on
 * Dispatchers.IO. The call returns when onComplete fires, or throws the BaseDomainException passed
 * to onError.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.UpdateIxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun UpdateIxdenexInfoUseCase.executeCoroutine(id: String, ixdenexInfo: UpdateIxdenexInfo): Unit = withContext(Dispatchers.IO) {
    // suspendCoroutine allows only one resume, so a second onComplete or onError call would throw
    // IllegalStateException.
    suspendCoroutine {
        updateIxdenexInfo(id, ixdenexInfo, object : UpdateIxdenexInfoUseCase.UpdateIxdenexInfoCallback {
            // onStart is ignored because only the final outcome resumes the coroutine.
            override fun onStart() {
                // No-ops
            }

            override fun onError(error: BaseDomainException) {
                it.resumeWithException(error)
            }

            override fun onComplete() {
                it.resume(Unit)
            }
        })
    }
}
