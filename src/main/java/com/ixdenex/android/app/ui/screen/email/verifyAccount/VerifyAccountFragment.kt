/*
 * Asks the user to verify their email, or sends them straight to the "check inbox" screen when the
 * navigation argument `skipVerify` is true. Otherwise it shows the user's email and wires resend,
 * change-email and back actions. Resend goes through `VerifyAccountViewModel`, which answers on
 * two one-time event streams. A `CheckInbox` event or an error closes the progress dialog and
 * restarts the resend button's countdown, and only `CheckInbox` navigates on. The observers are
 * registered in both branches.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import com.ixdenex.android.databinding.ScreenEmailVerifyAccountBinding
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import com.ixdenex.android.mvvm.showError

@AndroidEntryPoint(BaseMVVMFragment::class)
class VerifyAccountFragment : Hilt_VerifyAccountFragment<ScreenEmailVerifyAccountBinding>() {
    private val navArgs: VerifyAccountFragmentArgs by navArgs()

    /**
     * Read lazily, so the navigation argument is fetched once, on first access in `onViewCreated`.
     */
    private val shouldSkipVerify: Boolean by lazy {
        navArgs.skipVerify
    }

    private val viewModel: VerifyAccountViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenEmailVerifyAccountBinding =
        ScreenEmailVerifyAccountBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // case: if we need to directly navigate to "Check your inbox" screen.
        if (shouldSkipVerify) {
            doWithNavController {
                it.navigate(VerifyAccountFragmentDirections.toCheckInbox())
            }
        } else {
            val currentEmail = getCurrentUser()?.email

            currentEmail?.let {
                binding.descriptionText.text =
                    getString(R.string.label_verify_email_before_post_ixdenex, it)
            }

            // Resend only calls the view model, and the result arrives later through `uiEvents` or
            // `errorEvents`.
            binding.resendEmailButton.setOnClickListener {
                onResendClick(it)
            }
            binding.btnChangeEmail.setOnSafeClickListener {
                doWithNavController {
                    val action = VerifyAccountFragmentDirections.toChangeEmail()
                    it.navigate(action)
                }
            }
            binding.toolbar.setNavigationOnClickListener { onChangeEmailBack(it) }
        }

        // Tied to `viewLifecycleOwner`, so observers are dropped when the view is destroyed and
        // registered again when it is recreated.
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                when (it) {
                    VerifyAccountViewState.CheckInbox -> {
                        dismissProgressDialog()
                        // Countdown starts before navigation, so the button is already counting if
                        // the user comes back to this screen.
                        binding.resendEmailButton.countdown.start()
                        doWithNavController {
                            val action = VerifyAccountFragmentDirections.toCheckInbox()
                            it.navigate(action)
                        }
                    }
                    // Only shows the loading dialog, which stays up until a later `CheckInbox` or
                    // error event dismisses it.
                    VerifyAccountViewState.ChangeEmail -> {
                        displayLoadingDialog()
                    }
                }
            }
        )

        viewModel.errorEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // Failure mirrors success (dialog closed, countdown started) but stays on this
                // screen and shows the error.
                dismissProgressDialog()
                showError(it)
                binding.resendEmailButton.countdown.start()
            }
        )
    }

    private fun onResendClick(view: View) {
        viewModel.resendVerificationEmail()
    }

    /**
     * Toolbar back uses `navigateUpOrFinish` rather than popping the back stack as
     * `CheckInboxFragment` does.
     */
    private fun onChangeEmailBack(view: View) {
        navigateUpOrFinish()
    }
}
