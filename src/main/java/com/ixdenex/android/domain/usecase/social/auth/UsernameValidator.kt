/*
 * Suspending check that returns normally for a free username; @Throws declares
 * AlreadyTakenException for Java callers.
 */
package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.UsernameException
import kotlin.jvm.Throws

interface UsernameValidator {
    @Throws(UsernameException.AlreadyTakenException::class)
    suspend fun ensureUsernameAvailable(username: String)
}
