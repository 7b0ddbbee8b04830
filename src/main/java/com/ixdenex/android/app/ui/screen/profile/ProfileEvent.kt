/*
 * Closed set of outcomes a profile screen can report: data cases carry results or error codes for
 * blocking, reporting, resending email and sharing, and the objects mark loading, dismissal,
 * cancellation and idle.
 */
package com.ixdenex.android.app.ui.screen.profile

import sharesheet.ShareSection

sealed class ProfileEvent {
    data class SuccessUpdateBlockUser(val response: Boolean): ProfileEvent()
    data class FailToBlockUser(val errorCode: Int): ProfileEvent()

    data class SuccessToReport(val userId: String, val reason: String): ProfileEvent()
    /**
     * Unlike the success case, keeps the optional description as well.
     */
    data class FailToReport(val userId: String, val reason: String, val description: String?, val errorCode: Int): ProfileEvent()

    data class FailToResendEmail(val errorCode: Int): ProfileEvent()

    data class SuccessShareUrl(val clickedItem: ShareSection.ShareAction, val url: String): ProfileEvent()
    data class FailShareUrl(val errorCode: Int): ProfileEvent()

    object Loading: ProfileEvent()
    object Dismissed: ProfileEvent()
    object Cancelled: ProfileEvent()
    object Idle: ProfileEvent()

}
