/*
 * Suspending contract with one argument-free operation that clears user data.
 */
package com.ixdenex.android.domain.usecase.social.user

interface ClearUserData {
    suspend fun clearUserData()
}
