/*
 * Declares a suspending contract taking a new password and its repeated entry.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface ResetPasswordUseCase {
    suspend fun resetPassword(newPassword: String, repeatPassword: String)
}
