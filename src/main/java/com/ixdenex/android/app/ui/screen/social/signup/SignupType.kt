/*
 * Enumerates the signup methods: email and three social providers.
 */
package com.ixdenex.android.app.ui.screen.social.signup

enum class SignupType {
    EMAIL, FACEBOOK, SNAPCHAT, GOOGLE
}
