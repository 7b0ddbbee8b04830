/*
 * Shows a dialog whose invite button asks InviteFriendViewModel for a share link to the current
 * user's profile. The link comes back asynchronously as a ShareLink event on uiEvents. This dialog
 * then closes itself and opens the system share chooser with the link as plain text. Failures
 * arrive on errorEvents and are shown in a separate CommonDialog, and the close button just
 * dismisses.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixdenex.android.R
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.ui.binding.DialogFindFriendNoFriendsBinding
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMDialogFragment::class)
class FindFriendNoFriendDialog :
    Hilt_FindFriendNoFriendDialog<DialogFindFriendNoFriendsBinding>() {

    /**
     * viewModels() scopes the view model to this dialog fragment, so a pending link request
     * belongs to this dialog instance.
     */
    private val viewModel: InviteFriendViewModel by viewModels()

    private fun onInviteClick(view: View) {
        // Only starts the request; the result is handled by the uiEvents observer set up in
        // onViewCreated.
        viewModel.generateLink()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.inviteButton.setOnClickListener(::onInviteClick)
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is InviteFriendState.ShareLink -> {
                    // Dismisses before launching the chooser; the AllowingStateLoss variant avoids
                    // an exception if the fragment state has already been saved.
                    dismissAllowingStateLoss()

                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, event.link)
                        // A text/plain type lets the chooser list apps that accept shared text.
                        type = "text/plain"
                    }.let {
                        startActivity(
                            Intent.createChooser(
                                it,
                                getString(R.string.label_invite_friends)
                            )
                        )
                    }
                }

            }
        })
        // The error dialog goes on parentFragmentManager, the manager this dialog is shown in,
        // with the mapped message and a close action.
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver { error ->
            CommonDialog.create(
                message = ErrorMessageMapper(
                    requireContext()
                ).messageForThrowable(error),
                primaryAction = getString(R.string.label_close),
                cancelable = true
            ).showIfNeeded(
                manager = parentFragmentManager
            )
        })
        binding.closeButton.setOnClickListener(::onCloseClick)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogFindFriendNoFriendsBinding {
        // Hands the base class the generated inflate function rather than a binding, leaving
        // inflation to it.
        return DialogFindFriendNoFriendsBinding::inflate
    }
}
