/*
 * Converts the callback-based requestEditSignedUrl into a suspending function on Dispatchers.IO
 * that returns the EditIxdenexSignedUrl for the given id. Success resumes the coroutine with the
 * value, and an error resumes it by throwing.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun EditSignedUrlUseCase.executeCoroutine(id: String): EditIxdenexSignedUrl = withContext(Dispatchers.IO) {
    suspendCoroutine<EditIxdenexSignedUrl> { cont ->
        requestEditSignedUrl(id, object : EditSignedUrlUseCase.EditSignedUrlCallback {
            override fun onError(error: BaseDomainException) {
                // The error resurfaces as an exception thrown from executeCoroutine.
                cont.resumeWithException(error)
            }

            override fun onSuccess(signedUrl: EditIxdenexSignedUrl) {
                // onStart does not resume, so the caller waits until either onSuccess or onError
                // fires.
                cont.resume(signedUrl)
            }

            override fun onStart() {

            }
        })
    }
}
