/*
 * The outcomes of email validation: success, or failure holding the thrown error.
 */
package com.ixdenex.android.app.ui.screen.social.forgot

sealed class ForgotPasswordUiState {
    object Success : ForgotPasswordUiState()
    class Failure(val error: Throwable) : ForgotPasswordUiState()
}
