/*
 * Carries a username, email and two login flags; toString prints them under the label Result
 * rather than AuthResult.
 */
package com.ixdenex.android.domain.usecase.social.auth

data class AuthResult(
        val username: String? = "",
        val email: String? = "",
        val loggedIn: Boolean,
        val isNewUser: Boolean
) {
    override fun toString(): String =
            "Result(username=$username, email=$email, loggedIn=$loggedIn, isNewUser=$isNewUser)"
}
