/*
 * Suspending contract that blocks or unblocks a user by username, depending on isBlock.
 */
package com.ixdenex.android.domain.usecase.social.user

interface BlockUser {
    suspend fun blockUser(username: String, isBlock: Boolean)
}
