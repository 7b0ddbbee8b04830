package com.ixdenex.android.app.ui.screen.settings.details

import androidx.annotation.StringRes

/**
 * The errorCode values are string resource ids, not numeric codes.
 */
sealed class ProfileSettingsState {
    object Initial : ProfileSettingsState()
    data class ValidPassword(val password: String) : ProfileSettingsState()
    data class InValidPassword(@StringRes val errorCode: Int) : ProfileSettingsState()
    data class DeleteFail(@StringRes val errorCode: Int) : ProfileSettingsState()
    data class FailUpdate(val error: Throwable) : ProfileSettingsState()
    /**
     * Reports whether the email changed and whether it is verified, so the UI can react to each
     * case.
     */
    data class UpdateSuccess(val isEmailChange: Boolean, val isEmailVerified: Boolean) : ProfileSettingsState()
    data class InvalidBioLink(val link: String?) : ProfileSettingsState()
    object Reset : ProfileSettingsState()
    data class FailUploadProfileImage(@StringRes val errorCode: Int) : ProfileSettingsState()
    data class SaveActionReady(val isReady : Boolean): ProfileSettingsState()
    /** The account was deleted (the view model has posted the logout). */
    object AccountDeleted : ProfileSettingsState()
    /** The picked image could not be loaded as a picture. */
    object InvalidProfilePic : ProfileSettingsState()
}
