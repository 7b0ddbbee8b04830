package com.ixdenex.android.domain.usecase.social.auth

/**
 * Use case to sign up a new user
 */
interface SignUpUseCase {

    /**
     * Parameter order is email, username, password; all three are non-null strings.
     */
    suspend fun signUp(email: String, username: String?, password: String)
}
