/*
 * Suspending reads of the current user as an AuthResult and the profile as an AuthUtils.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface AuthStateProvider {
    suspend fun getUser(): AuthResult
    suspend fun getProfile(): AuthUtils
}
