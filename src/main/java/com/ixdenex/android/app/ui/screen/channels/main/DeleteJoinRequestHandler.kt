/*
 * On a dialog callback, deletes the current user's join request for the channel whose ID is stored
 * under "action_sheet_data" in the clicked share action's extras. The dialog argument is ignored.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.app.Dialog
import com.ixdenex.android.app.data.util.getCurrentUser
import sharesheet.ShareSection.ShareAction

internal class DeleteJoinRequestHandler(
    private val clickedItem: ShareAction,
    private val fragment: ChannelMainFragment
) : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        val user = getCurrentUser()
        // Nothing happens without a user ID or extras. An entry under that key that is missing or
        // not a String makes the cast throw.
        user?.id?.let { userId ->
            with(fragment) {
                clickedItem.extras?.let {
                    channelViewModel.deleteJoinRequest(
                        channelId = it["action_sheet_data"] as String,
                        userId = userId
                    )
                }
            }
        }
    }
}
