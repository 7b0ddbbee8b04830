/*
 * Lists the outcomes the birthday view model emits: loading, success, invalid birthdate, or an
 * error carrying its cause.
 */
package com.ixdenex.android.app.ui.screen.social.birthday

sealed class SetUserBirthdayState {
    object Loading : SetUserBirthdayState()
    object Success : SetUserBirthdayState()
    object Invalid : SetUserBirthdayState()
    data class Error(val throwable: Throwable) : SetUserBirthdayState()
}
