/*
 * Three suspending session calls, plus disconnect, which does not suspend.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface SocialSessionService {
    suspend fun getSession(): AuthResult
    suspend fun refreshSession()
    suspend fun revokeSession()
    fun disconnect()
}
