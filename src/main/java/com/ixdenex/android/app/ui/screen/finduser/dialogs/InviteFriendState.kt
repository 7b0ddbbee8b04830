package com.ixdenex.android.app.ui.screen.finduser.dialogs

/**
 * Outcomes of InviteFriendViewModel for the find-friend dialogs.
 */
sealed class InviteFriendState {
    /** The invite link to the viewer's profile, ready to share. */
    data class ShareLink(val link: String) : InviteFriendState()
}
