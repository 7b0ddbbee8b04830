/*
 * Declares the same two suspending reads as AuthStateProvider: getUser and getProfile.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface AuthStateSource {
    suspend fun getUser(): AuthResult
    suspend fun getProfile(): AuthUtils
}
