/*
 * One-shot dialog events for user lists: report confirmation, report retry with reason and
 * description, unfollow confirmation, and dismissal.
 */
package app.ui.userlist

sealed class UserDialogEvent {
    data class ShowReported(val reason: String) : UserDialogEvent()
    data class ShowRetryReportUser(val userId: String, val reason: String, val description: String?) : UserDialogEvent()
    data class ShowUnFollowDialog(val userId: String, val username: String) : UserDialogEvent()
    object Dismiss : UserDialogEvent()
}
