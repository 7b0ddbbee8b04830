/*
 * Shows an error dialog for the invite-friend flow, with a retry button and a close icon. Retry
 * asks this dialog's own InviteFriendViewModel to generate a link. When a ShareLink event arrives,
 * the dialog closes and opens a plain-text share chooser carrying that link. Error events instead
 * open a CommonDialog with a mapped message.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.ui.binding.FindFriendErrorBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class FindFriendErrorDialog : Hilt_FindFriendErrorDialog(R.layout.dialog_find_friend_error) {
    private val viewModel: InviteFriendViewModel by viewModels()

    /**
     * Set only between onCreateView and onDestroyView; requireBinding throws when it is read
     * outside that window.
     */
    private var binding: FindFriendErrorBinding? = null
    private val requireBinding: FindFriendErrorBinding
        get() = binding!!

    private fun onRetryClick(view: View) {
        viewModel.generateLink()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NewIxdenexTheme_Dialog_Rounded)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FindFriendErrorBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog window exists, so the dialog spans the full width and
        // wraps its content height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.btnSendInvite.setOnClickListener(::onRetryClick)
        requireBinding.ivClose.setOnClickListener(::onCloseClick)
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is InviteFriendState.ShareLink -> {
                    // Unlike dismiss, this does not throw if the fragment's state has already been
                    // saved.
                    dismissAllowingStateLoss()
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, it.link)
                        type = "text/plain"
                    }

                    // The chooser lets the user pick which app sends the plain-text link.
                    val shareIntentChooser = Intent.createChooser(shareIntent, getString(R.string.label_invite_friends))
                    startActivity(shareIntentChooser)
                }
            }
        })
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            // Link errors appear in a separate cancelable dialog on the parent fragment manager,
            // and this dialog stays open.
            CommonDialog.create(
                message = ErrorMessageMapper(requireContext()).messageForThrowable(it),
                primaryAction = getString(R.string.label_close),
                cancelable = true
            ).showIfNeeded(parentFragmentManager)
        })
    }
}
