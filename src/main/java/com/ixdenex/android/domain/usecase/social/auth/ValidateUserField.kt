package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Returns the value onComplete delivers, which may differ from the input; onError is rethrown as
 * BaseDomainException. Exactly one callback, once.
 */
suspend fun <T> ValueUseCase<T>.executeCoroutine(value: T): T {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { continuation ->
            execute(value, object : ValueUseCase.ValueCallback2<T> {
                override fun onStart() {

                }

                @Suppress("UNCHECKED_CAST")
                override fun onComplete(result: T?) {
                    continuation.resume(result as T)
                }

                override fun onError(e: BaseDomainException) {
                    continuation.resumeWithException(e)
                }
            })
        }
    }
}
