/*
 * Suspending check that reports whether an email address is already taken.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface EmailChecker {
    suspend fun isEmailTaken(email: String): Boolean
}
