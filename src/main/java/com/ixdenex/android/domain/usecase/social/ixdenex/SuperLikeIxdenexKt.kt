/*
 * Suspends the caller until the super-like request for the given id reports back through
 * SuperLikeIxdenexCallback, running the request start on the IO dispatcher.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SuperLikeService.executeCoroutine(id: String): String {
    return withContext(Dispatchers.IO) {
        suspendCoroutine<String> { continuation ->
            superLikeIxdenex(id, SuperLikeIxdenexCallback(continuation))
        }
    }
}
