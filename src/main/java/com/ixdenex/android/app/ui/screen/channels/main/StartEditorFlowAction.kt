package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.EditorUpdatePrimaryAction
import com.ixdenex.android.app.data.editor.EditorUpdateSecondaryAction
import com.ixdenex.android.app.data.editor.NavigateToEditorSettingsAction
import com.ixdenex.android.app.data.editor.VerifyEmailAction
import com.ixdenex.android.app.data.editor.isEditorLicenseExpired
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.util.UserAuth

internal class StartEditorFlowAction(private val fragment: ChannelMainFragment) : () -> Unit {

    override fun invoke() {
        val context = fragment.requireActivity()
        // Same gating order as StartEditorAction: an expired license wins over the email check.
        if (!isEditorLicenseExpired(context)) {
            val user = UserAuth.user
            // A null user is not asked to verify email and proceeds to editing.
            if (user != null && !user.isEmailVerified) {
                doWithActivityNavController(
                    fragment,
                    action = VerifyEmailAction(fragment),
                    failureAction = NavigateToEditorSettingsAction
                )
            } else {
                // The only difference from StartEditorAction: the current selectedMusic, read at
                // click time, is passed along.
                fragment.channelViewModel.onEditClickedWithMusic(fragment.musicViewModel.selectedMusic)
            }
        } else {
            val updateRequiredDialog = CommonDialog.create(
                title = fragment.getString(R.string.title_update_required),
                description = fragment.getString(R.string.description_update_required),
                primaryActionText = fragment.getString(R.string.update_now),
                secondaryActionText = fragment.getString(R.string.label_cancel)
            ).apply {
                // Handlers get the dialog instance so they can act on it.
                setOnPrimaryAction(EditorUpdatePrimaryAction(this))
                setOnSecondaryAction(EditorUpdateSecondaryAction(this))
            }
            updateRequiredDialog.showIfNeeded(fragment.childFragmentManager)
        }
    }
}
