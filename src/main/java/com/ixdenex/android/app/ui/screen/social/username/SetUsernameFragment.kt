/*
 * Lets the user pick a username and, once it is saved, moves on to the profile image step. Each
 * edit to the field is sent to the view model through updateUsername, and the view model sends the
 * username back through usernameLiveData; the field is only rewritten when the text differs, which
 * stops a loop with the TextWatcher. Submit calls validate, and the result comes back two ways.
 * The ViewState drives the progress dialog and the inline error label, while one-time events close
 * the dialog and then show an alert or navigate with the returned user. Listeners are set before
 * observers in onViewCreated, and back presses are consumed.
 */
package com.ixdenex.android.app.ui.screen.social.username

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.ProgressDialogManager
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.widgets.forceLowercaseText
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import app.ui.binding.PickUsernameBinding
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

@AndroidEntryPoint(BaseMVVMFragment::class)
class SetUsernameFragment : Hilt_SetUsernameFragment<PickUsernameBinding>() {
    /**
     * Scoped to this fragment, so the typed username and state survive configuration changes.
     */
    private val viewModel: SetUsernameViewModel by viewModels()
    /**
     * One instance is shared by showDialogMessage and dismissLoadingDialog, so dismiss closes the
     * same dialog that show opened.
     */
    private val loadingDialog: ProgressDialogManager = ProgressDialogManager()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PickUsernameBinding
        get() = PickUsernameBinding::inflate

    private fun subscribeObservers() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // binding is never touched after that.
        viewModel.usernameLiveData.observe(viewLifecycleOwner) { username ->
            updateUsernameField(username)
        }
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { viewState ->
            showUsernameState(viewState)
        }
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    is SetUsernameEvent.Error -> {
                        // Hide loading
                        dismissLoadingDialog()

                        // Show message
                        displayAlertMessage(message = getErrorMessageFor(event.throwable))
                    }
                    is SetUsernameEvent.UsernameUpdated -> {
                        // Hide loading
                        dismissLoadingDialog()

                        // Hide suggestions
                        binding.iconUsernameSuggestion.makeGone()

                        // Navigate
                        val action = SetUsernameFragmentDirections.actionSetUsernameToSetUserImage(event.user)
                        // The user from the event is passed on as the navigation argument of the
                        // image step.
                        findNavController().navigate(action)
                    }
                    is SetUsernameEvent.ValidationError -> {
                        // Hide loading
                        dismissLoadingDialog()

                        // Show message
                        displayAlertMessage(message = getErrorMessageFor(event.throwable))
                    }
                }
            }
        )
    }

    private fun updateUsernameField(username: String) {
        // Without this check, setText would fire afterTextChanged, call updateUsername, post the
        // same value back and run setText again. It would also move the cursor while typing. If
        // the field already holds "ab" and "ab" arrives, nothing is rewritten.
        if (binding.fieldUsername.getTextString() != username) {
            binding.fieldUsername.setText(username)
            // Puts the cursor after the last character, for example at 4 for "alex".
            binding.fieldUsername.setSelection(username.length)
        }
        // Whitespace-only input such as "  " keeps Proceed disabled.
        binding.actionProceed.isEnabled = username.isNotBlank()
    }

    private fun showUsernameState(viewState: ViewState<Unit>?) {
        when (viewState) {
            is Loading<*> -> {
                // A null message hides the dialog's message view, leaving only the progress
                // indicator.
                showDialogMessage(null)
            }
            is Fail<*> -> {
                dismissLoadingDialog()
                // The label is hidden first, so an error other than the three matched below leaves
                // no stale message on screen.
                binding.labelErrorMessage.makeGone()
                when (viewState.error) {
                    UsernameException.CharacterInvalidException -> {
                        binding.labelErrorMessage.makeVisible()
                        binding.labelErrorMessage.text = getString(R.string.message_error_username_invalid)
                    }
                    UsernameException.LengthInvalidException -> {
                        binding.labelErrorMessage.makeVisible()
                        binding.labelErrorMessage.text =
                            getString(R.string.message_error_username_invalid_length)
                    }
                    is UsernameException.AlreadyTakenException -> {
                        val suggestions = viewState.error.suggestedNames
                        if (suggestions.isNotEmpty()) {
                            binding.iconUsernameSuggestion.makeVisible()
                            // Old suggestions are cleared before adding, so a second taken name
                            // does not mix its suggestions with the earlier ones.
                            binding.fieldUsername.clearSuggestedValues()
                            binding.fieldUsername.addSuggestedValues(suggestions)
                        } else {
                            // With no suggestions, the icon is hidden so it cannot cycle stale
                            // values.
                            binding.iconUsernameSuggestion.makeGone()
                            binding.fieldUsername.clearSuggestedValues()
                        }
                        binding.labelErrorMessage.makeVisible()
                        binding.labelErrorMessage.text = getString(R.string.message_username_taken)
                    }
                }
            }
            is Success<*> -> {
                binding.labelErrorMessage.makeGone()
                dismissLoadingDialog()
            }
            else -> {}
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog.dismiss(requireContext())
    }

    private fun setupListeners() {
        binding.actionProceed.setOnClickListener {
            onSubmitClick(it)
        }
        binding.fieldUsername.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            // This also runs for programmatic setText calls, such as picking a suggestion, so the
            // view model always sees the current text.
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateUsername(s.toString())
            }
        })
        binding.iconUsernameSuggestion.setOnClickListener {
            onSuggestionClick(it)
        }
        binding.fieldUsername.forceLowercaseText()
    }

    private fun onSubmitClick(view: View) {
        // Nothing is returned here; the outcome arrives through viewStateLiveData and uiEvents.
        viewModel.validate()
    }

    private fun onSuggestionClick(view: View) {
        // Hide the error state
        binding.labelErrorMessage.makeGone()
        // Gives the next stored suggestion on each tap. A null result hides the icon and leaves
        // the current text unchanged.
        val value = binding.fieldUsername.nextSuggestedValue()
        if (value == null) {
            binding.iconUsernameSuggestion.makeGone()
        } else {
            binding.iconUsernameSuggestion.makeVisible()
            // This setText goes through the TextWatcher, so the suggestion also reaches the view
            // model.
            binding.fieldUsername.setText(value)
        }
        // Falls back to 0 when the text is null.
        binding.fieldUsername.setSelection(binding.fieldUsername.text?.length ?: 0)
    }

    private fun showDialogMessage(message: String?) {
        loadingDialog.show(requireContext())
        // A blank but non-null message also hides the view, yet it is still passed to setMessage
        // below.
        loadingDialog.messageView?.visibility =
            if (!message.isNullOrBlank()) View.VISIBLE else View.GONE
        if (message != null) {
            loadingDialog.setMessage(message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        subscribeObservers()
        // Handle back pressed: keep the callback enabled so back presses are consumed
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The callback has an otherwise empty body, so back presses on this screen do nothing.
            isEnabled = true
        }
    }
}
