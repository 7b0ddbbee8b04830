/*
 * Carries whether a password reset request completed for the screen.
 */
package com.ixdenex.android.app.ui.screen.social.forgot

data class ForgotPasswordUiModel(val isSuccess: Boolean)
