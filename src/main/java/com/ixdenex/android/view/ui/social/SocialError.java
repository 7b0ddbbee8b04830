/*
 * Enumerates seven account-form error kinds, such as an invalid email or a taken username.
 */
package com.ixdenex.android.view.ui.social;

public enum SocialError {
    INVALID_USERNAME,
    INVALID_EMAIL,
    INVALID_PASSWORD,
    USERNAME_ALREADY_TAKEN,
    EMAIL_IN_USE,
    PASSWORD_DOES_NOT_MATCH,
    INCORRECT_PASSWORD
}
