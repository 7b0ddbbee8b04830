package com.ixdenex.android.domain.usecase.social.auth

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* The below suspension adapter function is made into a top-level function:
*   Make it an extension function to minimise the interface for the original service
*/
suspend fun UsernameAvailabilityService.executeCoroutine(username: String): Pair<Boolean, List<String>> {
    return withContext(Dispatchers.IO) {
        // Suspends until the callback resumes it; a service that never calls back leaves this
        // coroutine suspended.
        suspendCoroutine<Pair<Boolean, List<String>>> { continuation ->
            checkUsernameAvailability(username, UsernameAvailabilityCallback(continuation))
        }
    }
}
