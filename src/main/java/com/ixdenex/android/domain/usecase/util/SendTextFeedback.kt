package com.ixdenex.android.domain.usecase.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun SendTextFeedback.executeCoroutine(
    text: String
) {
    withContext(Dispatchers.IO) {
        // Stays suspended until the callback resumes it; execute is called on the IO dispatcher.
        suspendCoroutine<Unit> { continuation ->
            execute(text, SendTextFeedbackCallback(continuation))
        }
    }
}
