/*
 * Suspending contract that reports a user by ID, giving a reason and a free-text description.
 */
package com.ixdenex.android.domain.usecase.social.user

interface ReportUser {
    suspend fun reportUser(userId: String, reason: String, description: String)
}
