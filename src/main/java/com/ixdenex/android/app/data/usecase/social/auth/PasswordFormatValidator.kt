/*
 * Offers two suspending password checks. One reports the length result and the pattern result
 * separately without failing. The other only compares a new password with its retyped copy.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.domain.entity.social.channels.ValidPassword
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.usecase.social.auth.PasswordUseCase
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PasswordFormatValidator(private val passwordPattern: Pattern) : PasswordUseCase {

    /**
     * Both results are computed independently: a 6-character password that fits the pattern gives
     * a false length argument and a true pattern argument.
     */
    override suspend fun validatePassword(password: String): ValidPassword =
        ValidPassword(password.length in 8..20, passwordPattern.matcher(password).matches())

    override suspend fun changePassword(newPassword: String, retypePassword: String) = suspendCoroutine<Unit> { continuation ->
        if (retypePassword != newPassword) {
            // A mismatch reaches the caller as a thrown NotMatchException. The continuation
            // resumes inside the block, so the call returns without waiting.
            continuation.resumeWithException(PasswordValidationException.NotMatchException)
        } else {
            continuation.resume(Unit)
        }
    }
}
