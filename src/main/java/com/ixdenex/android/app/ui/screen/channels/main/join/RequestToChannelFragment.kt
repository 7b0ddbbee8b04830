/*
 * Shows a screen for asking to collaborate on the channel passed in the navigation arguments or,
 * when a collaborator request is already pending, for cancelling that request. Setup reads the
 * arguments once to decide which click action the main button gets, and each action calls the view
 * model. The view model answers through one-time UI events, which drive the progress dialog,
 * toasts, an analytics event and navigating up. Click handlers are wired before the events are
 * observed, and both happen only once the view exists.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.databinding.FragmentJoinChannelBinding
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.error.BaseDomainException
import app.event2.OneTimeEventObserver
import app.analytics.events.ChannelEvent
import app.user.currentUserId

/**
 * Hilt generates Hilt_RequestToChannelFragment as a subclass of BaseMVVMFragment, so the view
 * model below can be injected.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class RequestToChannelFragment : Hilt_RequestToChannelFragment<FragmentJoinChannelBinding>() {

    /**
     * Scoped to this fragment, so the same instance survives configuration changes while the
     * fragment is alive.
     */
    private val getViewModel: RequestToChannelViewModel by viewModels()
    private val getArgs: RequestToChannelFragmentArgs by navArgs()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentJoinChannelBinding get() {
        return FragmentJoinChannelBinding::inflate
    }

    private fun navigateBack() {
        doWithNavController { it.navigateUp() }
    }

    private fun observeViewModel() {
        // Tied to the view lifecycle, so events stop arriving when the view is destroyed, and a
        // recreated view registers a new observer.
        getViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is RequestToChannelState.Loading -> displayLoadingDialog()
                is RequestToChannelState.RequestedCollabChannel -> onRequestSent(it.actionSource, it.channel)
                is RequestToChannelState.Completed -> {
                    dismissProgressDialog()
                    navigateBack()
                }
                is RequestToChannelState.RequestCollabChannelFailed -> {
                    dismissProgressDialog()
                    // Already being a collaborator counts as success: the user gets the same
                    // toast, analytics event and navigation as for a sent request.
                    if (it.t is ChannelFeatureException.AlreadyCollaboratorException) {
                        onRequestSent(it.actionSource, it.channel)
                    } else {
                        displayCenterToast(getString(R.string.label_failed_to_request))
                    }
                }
                is RequestToChannelState.DeleteCollabChannelRequestFailed -> {
                    dismissProgressDialog()
                    displayCenterToast(getString(R.string.label_failed_to_delete_request))
                }
                is RequestToChannelState.JoinChannelFailed -> {
                    dismissProgressDialog()
                    // The generic message is always shown. An error raised on the device (not a
                    // domain error from the server) also opens the error dialog.
                    displayCenterToast(getString(R.string.message_error_local))
                    if (it.t !is BaseDomainException) {
                        showLocalErrorDialog(it.t)
                    }
                }
            }
        })

    }

    private fun showLocalErrorDialog(error: Throwable) {
        displayAlertMessage(message = getErrorMessageFor(error))
    }

    private fun onRequestSent(source: Source?, channel: UGChannel) {
        // Dismissed here as well because the success event reaches this method directly, with no
        // dismiss before it.
        dismissProgressDialog()
        displayCenterToast(getString(R.string.message_request_sent))
        // Records the channel, the action source carried by the state (which may be null) and the
        // current user id.
        Analytics.getEventTrackers().track(ChannelEvent.CollaboratorRequest(channel, source, currentUserId()))
        navigateBack()
    }

    private fun setupActions() {
        val pendingStatus: String? = getArgs.selectedChannel.pendingStatus
        // Only a pending collaborator request switches the screen into cancel mode. Any other
        // status, including null, keeps the default layout, where the button sends a request. In
        // pending mode with a null channel id, no click listener is set on the button.
        if (pendingStatus == ChannelRoles.COLLABORATOR.pendingStatus) {
            val id = getArgs.selectedChannel.id
            if (id != null) {
                showPendingState(id)
            }
        } else {
            binding.btnJoinChannel.setOnClickListener { onCancelRequestClicked(it) }
        }
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    private fun showPendingState(channelId: String) {
        binding.memberOnlyTitle.text = getString(R.string.label_request_pending)
        binding.memberOnlyDescription.text = getString(R.string.message_request_collaborate_pending)
        binding.btnJoinChannel.setBackgroundColor(resources.getColor(android.R.color.transparent))
        binding.btnJoinChannel.text = getString(R.string.label_cancel_request)
        binding.btnJoinChannel.setTextColor(resources.getColor(R.color.ixdenex_red))
        // Captures the channel id so the confirmation dialog can delete the request for that
        // channel.
        binding.btnJoinChannel.setOnClickListener { showCancelRequestDialog(channelId, it) }
    }

    override fun onResume() {
        // Clears any progress dialog still showing each time the fragment resumes, before the base
        // class handles the resume.
        dismissProgressDialog()
        super.onResume()
    }

    private fun showCancelRequestDialog(channelId: String, it: View) {
        displayConfirmationMessage(
            message = getString(R.string.label_cancel_request_confirmation),
            onClickListener = DialogInterface.OnClickListener { dialog, button ->
                onCancelRequestConfirmed(channelId, dialog, button)
            }
        )
    }

    private fun onCancelRequestConfirmed(
        channelId: String,
        dialog: DialogInterface?,
        button: Int
    ) {
        // Any other button does nothing. Without a signed-in user id, the deletion is skipped
        // silently and no event follows.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            val uid = UserAuth.getUserId() ?: return
            getViewModel.deleteCollabRequest(channelId, uid)
        }
    }

    private fun onCancelRequestClicked(it: View) {
        val channel = getArgs.selectedChannel
        // Passes the navigation action argument with the channel; the outcome comes back as a
        // state event handled in observeViewModel.
        getViewModel.requestCollab(getArgs.action, channel)
    }

    private fun onBackClicked(it: View) {
        navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated because setupActions writes to the binding and the
        // observer needs viewLifecycleOwner, which exists only once the view has been created.
        setupActions()
        observeViewModel()
    }

}
