/*
 * Handles a request to start the editor: an expired editor license shows an update-required
 * dialog; otherwise a non-null user with an unverified email is sent to verification or editor
 * settings, and anyone else gets a project built from clips.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.EditorUpdatePrimaryAction
import com.ixdenex.android.app.data.editor.EditorUpdateSecondaryAction
import com.ixdenex.android.app.data.editor.EditorFlowNavigateToSettings as NavigateToEditorSettingsAction
import com.ixdenex.android.app.data.editor.EditorFlowVerifyEmail as VerifyEmailAction
import com.ixdenex.android.app.data.editor.isEditorLicenseExpired
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.util.UserAuth

internal class StartEditorAction(private val fragment: ChannelMainFragment) : () -> Unit {

    override fun invoke() {
        // requireActivity throws if the fragment is detached, so this must run while attached.
        val context = fragment.requireActivity()
        if (!context.isEditorLicenseExpired()) {
            val user = UserAuth.getUser()
            // A null user skips the email check and goes straight to project creation.
            if (user != null && !user.isEmailVerified) {
                // Which action runs depends on whether the activity has a nav controller.
                fragment.doWithActivityNavController(
                    onActivityNoNavController = VerifyEmailAction(fragment),
                    onActivityIsHasNavController = NavigateToEditorSettingsAction
                )
            } else {
                fragment.channelViewModel.createProjectFromClips()
            }
        } else {
            val updateRequiredDialog = CommonDialog.create(
                title = fragment.getString(R.string.title_update_required),
                message = fragment.getString(R.string.description_update_required),
                primaryAction = fragment.getString(R.string.update_now),
                secondaryAction = fragment.getString(R.string.label_cancel)
            ).apply {
                setOnPrimaryAction(EditorUpdatePrimaryAction(this))
                setOnSecondaryAction(EditorUpdateSecondaryAction(this))
            }
            // Uses the child fragment manager, tying the dialog to this fragment.
            updateRequiredDialog.showIfNeeded(fragment.childFragmentManager)
        }
    }
}
