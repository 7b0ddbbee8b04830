/*
 * Handles a request to start the song cover flow: an expired editor license shows an
 * update-required dialog; otherwise a non-null user with an unverified email is sent to
 * verification or editor settings, and anyone else gets a song cover project from the selected
 * media.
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

internal class StartEditorFlowAction(private val fragment: ChannelMainFragment) : () -> Unit {

    override fun invoke() {
        // Throws if the fragment is detached, so invoke must run while attached.
        val context = fragment.requireActivity()
        if (!context.isEditorLicenseExpired()) {
            val user = UserAuth.getUser()
            // A null user counts as allowed and skips the email check.
            if (user != null && !user.isEmailVerified) {
                fragment.doWithActivityNavController(
                    onActivityNoNavController = VerifyEmailAction(fragment),
                    onActivityIsHasNavController = NavigateToEditorSettingsAction
                )
            } else {
                // With no selected media the let block is skipped and nothing happens.
                fragment.musicViewModel.selectedMedia?.let { fragment.channelViewModel.createSongCoverProject(it) }
            }
        } else {
            val updateRequiredDialog = CommonDialog.create(
                title = fragment.getString(R.string.title_update_required),
                message = fragment.getString(R.string.description_update_required),
                primaryAction = fragment.getString(R.string.update_now),
                secondaryAction = fragment.getString(R.string.label_cancel)
            ).apply {
                // Each handler is given the dialog instance itself.
                setOnPrimaryAction(EditorUpdatePrimaryAction(this))
                setOnSecondaryAction(EditorUpdateSecondaryAction(this))
            }
            updateRequiredDialog.showIfNeeded(fragment.childFragmentManager)
        }
    }
}
