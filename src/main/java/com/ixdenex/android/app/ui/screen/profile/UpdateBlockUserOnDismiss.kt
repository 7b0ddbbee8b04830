/*
 * When the dialog callback fires, tells the fragment's view model to update the block-user state
 * with true.
 */
package com.ixdenex.android.app.ui.screen.profile

import android.app.Dialog

internal class UpdateBlockUserOnDismiss(private val fragment: UserProfileFragment) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        fragment.viewModel.updateBlockUser(true)
    }

}
