/*
 * Provides a screen where the user edits their email address and submits it, with the field
 * prefilled from the signed-in user. Tapping the button shows a progress dialog, hides any earlier
 * error and passes the field text to the view model's validateEmail. The view model answers
 * through uiEvents. An error event shows a mapped message. A success event navigates to the
 * check-inbox screen, stores the updated user and posts the new email on ChangeEmailLiveData. The
 * user is read before initViews runs, and observers are attached after it.
 */
package com.ixdenex.android.app.ui.screen.email.changeEmail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import app.event2.OneTimeEventObserver
import app.event2.postEvent
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.forUpdatePayload
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.ServerProblemException
import androidx.navigation.fragment.findNavController
import app.ui.binding.ScreenChangeEmailBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChangeEmailAddressFragment :
    Hilt_ChangeEmailAddressFragment<ScreenChangeEmailBinding>() {

    private var prefilledEmail: String? = null
    private var user: User? = null

    private val viewModel: ChangeEmailAddressViewModel by viewModels()

    override val bindingInflater = ScreenChangeEmailBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must happen before initViews, which falls back to user.email when prefilledEmail is
        // null.
        user = UserAuth.getUser()
        initViews()
        subscribeObservers()
    }

    override fun initViews() {
        with(binding) {
            toolbar.setNavigationOnClickListener {
                findNavController()?.navigateUp()
            }
            btnChangeEmail.setOnClickListener {
                showLoading()
                viewModel.validateEmail(fieldEmail.text.toString())
            }
            fieldEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // NO-OP
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Reads the field itself rather than s, so the button is enabled only while
                    // the field holds at least one character.
                    btnChangeEmail.isEnabled = fieldEmail.text.isNotEmpty()
                }

                override fun afterTextChanged(s: Editable?) {
                    // NO-OP
                }
            })
            // The text is set after the watcher is attached, so onTextChanged runs for the
            // prefilled value and the button's enabled state matches it.
            val prefilledText = prefilledEmail ?: user?.email
            fieldEmail.setText(prefilledText)
        }
    }

    fun showEmailError(code: Int) {
        dismissProgressDialog()
        with(binding.labelErrorMessage) {
            makeVisible()
            // The in-use code gets its own message, and ServerProblemException.code is shown as an
            // invalid-email message. Any other code falls back to getErrorMessage.
            text = when (code) {
                EmailException.InUseException.code -> getString(R.string.message_error_email_in_use)
                ServerProblemException.code -> getString(R.string.message_invalid_email)
                else -> getErrorMessage(code)
            }
        }
    }

    fun showInvalidEmailError(code: Int) {
        dismissProgressDialog()
        with(binding.labelErrorMessage) {
            makeVisible()
            text = when (code) {
                EmailException.InvalidException.code ->
                    getString(R.string.message_error_ig_incorrect_email_format)
                else -> getErrorMessage(code)
            }
        }
    }

    fun onEmailUpdated(user: MutableUser) {
        // This closes the dialog opened by showLoading before the screen navigates away.
        dismissProgressDialog()
        findNavController()?.navigate(R.id.action_change_email_to_check_inbox)
        // Navigation has already happened, so a null email only skips storing the user and posting
        // the event.
        user.email?.let { email ->
            UserAuth.setUser(user.forUpdatePayload().convert())
            ChangeEmailLiveData.postEvent(email)
        }
    }

    /**
     * The previous error label is hidden so a stale message is not left visible during a new
     * attempt.
     */
    fun showLoading() {
        displayLoadingDialog()
        binding.labelErrorMessage.makeGone()
    }

    fun subscribeObservers() {
        // Each event type goes to exactly one handler, and every handler closes the progress
        // dialog first.
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    is ChangeEmailEvent.ShowInvalidEmail -> {
                        showInvalidEmailError(event.errorCode)
                    }
                    is ChangeEmailEvent.UpdatedEmail -> {
                        onEmailUpdated(event.user)
                    }
                    is ChangeEmailEvent.ShowFailedToUpdateEmail -> {
                        showEmailError(event.errorCode)
                    }
                }
            }
        )
    }
}
