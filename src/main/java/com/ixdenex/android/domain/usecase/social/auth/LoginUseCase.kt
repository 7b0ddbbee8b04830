package com.ixdenex.android.domain.usecase.social.auth

/**
 * Use case to login
 */
interface LoginUseCase {
    /**
     * Returns Unit, so a failure can only reach the caller as an exception.
     */
    suspend fun login(username: String, password: String)
}
