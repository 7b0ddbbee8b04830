/*
 * Declares a suspending contract that requests a password reset for an email.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface ForgotPasswordUseCase {
    suspend fun requestPasswordReset(email: String)
}
