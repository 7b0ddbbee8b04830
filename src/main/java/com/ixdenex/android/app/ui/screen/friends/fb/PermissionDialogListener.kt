package com.ixdenex.android.app.ui.screen.friends.fb

import android.content.DialogInterface

/**
 * The choice in the friends-permission dialog: OK asks Facebook again, Skip goes on to the
 * add-friends screen without Facebook.
 */
class PermissionDialogListener(private val fragment: FindFacebookFriendsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.presenter.findFacebookFriends()
        } else {
            fragment.openAddFriendsWithoutFacebook()
        }
    }
}
