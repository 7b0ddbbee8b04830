/*
 * Takes the old, new and repeated passwords and returns nothing.
 */
package com.ixdenex.android.domain.usecase.social.auth

interface PasswordChanger {
    suspend fun changePassword(oldPassword: String, newPassword: String, repeatPassword: String)
}
