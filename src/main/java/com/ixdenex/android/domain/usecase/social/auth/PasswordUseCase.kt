package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.entity.social.channels.ValidPassword

/**
 * Use case to manage user passwords
 */
interface PasswordUseCase {

    /**
     * Validate password
     */
    suspend fun validatePassword(password: String) : ValidPassword

    /**
     * Change password
     */
    suspend fun changePassword(newPassword: String, retypePassword: String)
}
