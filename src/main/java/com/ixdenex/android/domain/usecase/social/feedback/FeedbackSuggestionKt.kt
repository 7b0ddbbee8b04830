/*
 * Turns the callback-based FeedbackSuggester into a suspend function on the IO dispatcher that
 * returns the suggested text or throws the reported error.
 */
@file:JvmName("FeedbackSuggestionKt")

package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun FeedbackSuggester.executeCoroutine(text: String) = withContext(Dispatchers.IO) {
    suspendCoroutine<String> { cont ->
        fetchSuggestion(text, object : FeedbackSuggester.Callback {
            override fun onStart() {
            }

            override fun onSuccess(text: String) {
                // The text delivered by onSuccess becomes the return value, and onStart is
                // ignored.
                cont.resume(text)
            }

            override fun onError(text: String, error: BaseDomainException) {
                cont.resumeWithException(error)
            }
        })
    }
}
