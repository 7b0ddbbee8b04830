/*
 * Single suspending operation with no result; failures can only surface as thrown exceptions.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface LogoutAction {
    suspend fun logOut()
}
