/*
 * Collects a birthdate during social sign-up and submits it, with the signup info from the
 * navigation args, through SetUserBirthdayViewModel. Typing in the birthdate view re-evaluates the
 * proceed button, and tapping proceed or retrying after an error sends the current field values to
 * the view model. The view model answers through one-time UI events. Loading shows a progress
 * dialog. Success posts three events on GlobalEventBus and finishes the host activity. Invalid
 * shows an age dialog that returns to the social landing screen, and Error shows a mapped message.
 * onViewCreated sets up views before observers are subscribed.
 */
package com.ixdenex.android.app.ui.screen.social.birthday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics.Analytics
import app.analytics.events.AuthEvent
import app.event.EmptyEventThree
import app.event.PlayPauseVideo
import app.event.UserLoginUpdate
import app.event2.OneTimeEventObserver
import app.ui.binding.BirthdayPickerBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.screen.social.SocialConnectionErrorHelper
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

@AndroidEntryPoint(BaseMVVMFragment::class)
class SetUserBirthdayFragment : Hilt_SetUserBirthdayFragment<BirthdayPickerBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BirthdayPickerBinding
        get() = BirthdayPickerBinding::inflate

    private val viewModel: SetUserBirthdayViewModel by viewModels()
    private val navArgs: SetUserBirthdayArgs by navArgs()

    /**
     * Runs on each input change. Proceed is enabled only when day, month and year are all
     * non-blank, so "12", "" and "1990" leave it disabled. The view model is then asked to refresh
     * its birthday error state.
     */
    private fun updateProceedButton() {
        binding.viewBirthdateInput.root.apply {
            val month = inputMonth
            val day = inputDay
            val year = inputYear

            binding.actionProceed.isEnabled = day.isNotBlank() && month.isNotBlank() && year.isNotBlank()

            viewModel.showBirthdayError()
        }
    }

    private fun subscribeObservers() {

        viewModel.birthdayErrorVisible.observe(viewLifecycleOwner) {
            // The error text appears when the emitted value is false and is cleared when it is
            // true.
            binding.viewBirthdateInput.root.setError(if (!it) getString(R.string.error_invalid_bday_input) else null)
        }

        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            // Loading does not dismiss anything, while Success and Error both dismiss the progress
            // dialog first. Invalid shows its dialog without dismissing.
            when (it) {
                SetUserBirthdayState.Loading -> {
                    displayLoadingDialog()
                }
                is SetUserBirthdayState.Success -> {
                    dismissProgressDialog()
                    // These events are posted before the activity finishes, so any subscribers
                    // receive them while this screen is still alive.
                    GlobalEventBus.post(UserLoginUpdate())
                    GlobalEventBus.post(EmptyEventThree)
                    GlobalEventBus.post(PlayPauseVideo(true))
                    requireActivity().finish()
                }
                SetUserBirthdayState.Invalid -> {
                    showInvalidAgeDialog()
                }
                is SetUserBirthdayState.Error -> {
                    dismissProgressDialog()
                    // The helper gets the throwable and a callback that resubmits the birthdate.
                    // The generic dialog below is shown only when the helper returns false.
                    if (
                        !SocialConnectionErrorHelper.handleSocialConnectionError(
                            requireContext(),
                            childFragmentManager,
                            it.throwable
                        ) {
                            doSubmitBirthdate()
                        }
                    ) {
                        showErrorDialog(it.throwable)
                    }
                }
            }
        })
    }

    private fun showErrorDialog(e: Throwable) {
        val message = when (e) {
            // The email-in-use message includes the email from the navigation args' signup info.
            EmailException.InUseException -> requireContext().getString(R.string.message_email_exist, navArgs.signupInfo.email)
            EmailException.InvalidException ->requireContext().getString(R.string.message_incorrect_email)
            is UsernameException.AlreadyTakenException -> requireContext().getString(R.string.message_username_taken)
            UsernameException.CharacterInvalidException -> requireContext().getString(R.string.message_error_username_invalid)
            UsernameException.LengthInvalidException -> requireContext().getString(R.string.message_error_username_invalid_length)
            PasswordValidationException.InvalidException -> requireContext().getString(R.string.message_error_password_length)
            else -> getErrorMessageFor(e)
        }
        val dialog = CommonDialog.create(
            getString(R.string.label_error),
            message,
            getString(R.string.label_ok),
        ).apply {
            setOnPrimaryAction {
            }
        }
        dialog.showIfNeeded(childFragmentManager)
    }

    private fun showInvalidAgeDialog() {
        val dialog = CommonDialog.create(
            title = getString(R.string.label_sorry),
            message = getString(R.string.error_invalid_bday),
            primaryAction = getString(R.string.label_ok)
        ).apply {
            setOnPrimaryAction {
                // The landing destination stays on the stack (inclusive is false), so everything
                // above it, including this screen, is removed.
                findNavController().popBackStack(R.id.fragment_social_landing, false)
            }
        }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Field values are read when this is called rather than captured earlier. A retry from the
     * error helper therefore sends whatever is entered at that moment.
     */
    private fun doSubmitBirthdate() {
        binding.viewBirthdateInput.root.apply {
            val month = inputMonth
            val day = inputDay
            val year = inputYear
            viewModel.submit(
                inputYear = year,
                inputMonth = month,
                inputDay = day,
                signupInfo = navArgs.signupInfo,
            )
        }
    }

    private fun initializeViews() {
        // If the fragment has no activity, the safe calls skip this. Otherwise the window does not
        // resize for the soft keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The system back press and the toolbar's navigation icon both perform the same
        // navigateUp.
        addBackPressedCallback {
            findNavController().navigateUp()
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.actionProceed.setSafeClickListener {
            // Focus is cleared before the submit so the birthdate view releases its active field
            // first.
            binding.viewBirthdateInput.root.clearFocus()
            doSubmitBirthdate()
        }

        // Birthdate input
        binding.viewBirthdateInput.root.apply {
            setUS(viewModel.isEnabled)
            setOnInputChanged {
                updateProceedButton()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page event is tracked on every onViewCreated, including when the view is recreated.
        Analytics.getEventTrackers().track(AuthEvent.SignUpAgeCollectPageEvent)
        initializeViews()
        subscribeObservers()
    }
}
