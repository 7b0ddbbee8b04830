/*
 * Shows a settings screen where the user links or unlinks Facebook, Snapchat and Google accounts,
 * and hides the Facebook card unless FacebookAccessControl reports it enabled. The fragment reads
 * the account list from the view model's UI state, stores each SocialAccount as a tag on its row
 * and mirrors isConnected onto that row's switch. Row taps and switch flips both go through
 * toggleAccountLink, which starts a connect at once but asks for confirmation before an unlink.
 * Outcomes of a connect or disconnect arrive on a separate account-state flow that dismisses the
 * progress dialog, sends analytics and, on failure, resets the switch and shows an error. A
 * failure in the UI state pops the screen off the back stack.
 */
package com.ixdenex.android.app.ui.screen.settings.accounts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import analytics.Analytics
import analytics3.AnalyticsEvents
import api.endpoints.SocialAccountApi
import app.analytics.events.AuthEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.checkButton
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickAction
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.databinding.ScreenLinkedAccountsBinding
import com.ixdenex.android.domain.entity.social.accounts.PlatformType
import com.ixdenex.android.domain.entity.social.accounts.getPlatformName
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.DataClickListener
import logging.Logger
import dagger.Lazy

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class LinkedAccountsFragment : Hilt_LinkedAccountsFragment<ScreenLinkedAccountsBinding>() {
    /**
     * Handed to the view model factory as its first argument; the fragment never calls it
     * directly.
     */
    @Inject
    lateinit var connectFacebookAccount: SocialSessionService

    /**
     * Passed third to the factory, after the Snapchat source.
     */
    @Inject
    lateinit var connectGoogleAccount: AuthStateProvider

    /**
     * Passed second to the factory, between the Facebook and Google services.
     */
    @Inject
    lateinit var connectSnapchatAccount: AuthStateSource

    /**
     * Wrapped in dagger Lazy so the control object is only created when initializeViews calls
     * get(); it decides only the Facebook card's visibility.
     */
    @Inject
    lateinit var facebookAccessibilityControl: Lazy<FacebookAccessControl>

    @Inject
    lateinit var accountsTracker: SocialAccountApi

    /**
     * Only used inside the view model factory below, where create takes the three social services
     * in Facebook, Snapchat, Google order.
     */
    @Inject
    lateinit var factory: LinkedAccountsViewModel.Factory

    /**
     * Resolved once on first access and then cached; every navigation call below goes through ?.
     * and does nothing while it is null.
     */
    private val navController: NavController? by lazy {
        view?.let { Navigation.findNavController(it) }
    }

    /**
     * Built lazily on first access, which happens in observeStateFlows during onViewCreated, so
     * the injected factory and services are ready by then.
     */
    private val viewModel: LinkedAccountsViewModel by viewModels(factoryProducer = {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                return factory.create(
                    connectFacebookAccount,
                    connectSnapchatAccount,
                    connectGoogleAccount
                ) as T
            }
        }
    })

    /**
     * Tells the base fragment how to inflate the layout; the resulting binding is used by every
     * method below.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenLinkedAccountsBinding
        get() = ScreenLinkedAccountsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        // Neither stream delivers anything until the view lifecycle reaches STARTED.
        observeStateFlows()
    }

    /**
     * Treats isChecked as the state the user wants. The tag is the SocialAccount that
     * handleViewState stored on the row; without one nothing happens. When the wanted state
     * already equals isConnected it returns, which filters out the switch callbacks caused by code
     * setting isChecked. Example: Facebook is linked, so isConnected is true and the switch is on;
     * the user flips it off, false differs from true, so the unlink dialog opens.
     */
    private fun toggleAccountLink(view: View, isChecked: Boolean) {
        val account = view.getTag(R.id.tag_data) as SocialAccount?
        if (account != null && isChecked == account.isConnected) {
            return
        }

        account?.let {
            // A connected account needs a confirmed unlink through UnlinkConfirmListener; an
            // unconnected one starts connecting right away, with the result arriving on the
            // account-state flow.
            if (it.isConnected) {
                displayConfirmationMessage(
                    title = "",
                    message = getString(
                        R.string.label_unlink,
                        getPlatformName(it.platformType)
                    ),
                    positiveLabel = getString(R.string.label_unlink_generic),
                    negativeLabel = getString(R.string.label_cancel),
                    onClickListener = UnlinkConfirmListener(it)
                )
            } else {
                viewModel.connectToSocialAccount(it)
            }
        }
    }

    /**
     * Used after a failed connect. The three listed errors all give the same account-taken text
     * with the platform name, and any other error falls back to getErrorMessageFor. The when
     * compares e by equality to these values, not by type.
     */
    private fun showConnectError(platform: String, e: Throwable) {
        // Logs the error's string form before any dialog is shown.
        Logger.info("social : code $e")
        when (e) {
            SocialFeatureException.AlreadyTakenException -> displayAlertMessage(message = getString(R.string.message_account_taken, platform))
            AccountException.CredentialsInvalidException -> displayAlertMessage(message = getString(R.string.message_account_taken, platform))
            SocialFeatureException.AlreadyLinkedException -> displayAlertMessage(message = getString(R.string.message_account_taken, platform))
            else -> displayAlertMessage(message = getErrorMessageFor(e))
        }
    }

    /**
     * Used after a failed unlink. It keeps the same mapping as showConnectError and adds
     * PasswordNotSetException, which offers the set-password screen instead of a plain alert;
     * unlike showConnectError it logs nothing.
     */
    private fun showPasswordConnectError(platform: String, e: Throwable) {
        when (e) {
            SocialFeatureException.PasswordNotSetException -> displayConfirmationMessage(
                title = "",
                message = getString(R.string.message_need_password_set, platform),
                positiveLabel = getString(R.string.label_reset_password),
                negativeLabel = getString(R.string.label_button_cancel),
                onClickListener = DialogInterface.OnClickListener { dialog, which -> navigateToSetPassword(dialog, which) }
            )
            SocialFeatureException.AlreadyTakenException -> displayAlertMessage(message = getString(R.string.message_account_taken, platform))
            AccountException.CredentialsInvalidException -> displayAlertMessage(message = getString(R.string.message_account_taken, platform))
            SocialFeatureException.AlreadyLinkedException -> displayAlertMessage(message = getString(R.string.message_account_taken, platform))
            else -> displayAlertMessage(message = getErrorMessageFor(e))
        }
    }

    /**
     * Runs for every button of the password dialog but only navigates on the positive one, passing
     * the view model's user under the "user" key; a null navController skips navigation.
     */
    private fun navigateToSetPassword(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val args = bundleOf("user" to viewModel.getUser())
            navController?.navigate(
                R.id.action_linked_accounts_to_set_password,
                args
            )
        }
    }

    /**
     * Each row tap passes the inverse of its switch's current state, so tapping a row asks for the
     * same change that flipping its switch would. Inside each apply, this is the row view, which
     * is the one carrying the account tag.
     */
    private fun initializeViews() {
        binding.apply {
            cardAccountFacebook.apply {
                // Lazy.get() creates the access control here on first use; a disabled control
                // hides the whole Facebook card.
                visibility = if (facebookAccessibilityControl.get().isEnabled) View.VISIBLE else View.GONE
            }
            linkedAccountFacebook.apply {
                setClickAction {
                    toggleAccountLink(this, !binding.toggleFacebook.isChecked)
                }
            }
            linkedAccountSnapchat.apply {
                setClickAction {
                    toggleAccountLink(this, !binding.toggleSnapchat.isChecked)
                }
            }
            linkedAccountGoogle.apply {
                setClickAction {
                    toggleAccountLink(this, !binding.toggleGoogle.isChecked)
                }
            }

            // These listeners also fire when code changes isChecked, both here and in the state
            // handlers, and toggleAccountLink's early return absorbs those calls. They pass the
            // row rather than the switch because the tag lives on the row.
            toggleFacebook.setOnCheckedChangeListener { _, isChecked ->
                toggleAccountLink(linkedAccountFacebook, isChecked)
            }
            toggleSnapchat.setOnCheckedChangeListener { _, isChecked ->
                toggleAccountLink(linkedAccountSnapchat, isChecked)
            }
            toggleGoogle.setOnCheckedChangeListener { _, isChecked ->
                toggleAccountLink(linkedAccountGoogle, isChecked)
            }

            // Toolbar back uses navigateUp on the same cached controller.
            toolbar.setNavigationOnClickListener { navController?.navigateUp() }
        }
    }

    /**
     * The UI state LiveData carries the full account list, while the account-state flow carries
     * the outcome of a single connect or disconnect.
     */
    private fun observeStateFlows() {
        viewModel.getUiState().observe(viewLifecycleOwner) { state ->
            handleViewState(state)
        }

        val stateFlow = viewModel.getAccountState()
        val lifecycleOwner = viewLifecycleOwner
        // Collection runs on Dispatchers.Default and stops whenever the view drops below STARTED,
        // restarting when it is started again. View and binding work moves to Main per emission;
        // those child launches share repeatOnLifecycle's scope, so they are cancelled along with
        // it.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    // Each emission is handled on the main thread
                    launch(Dispatchers.Main) {
                        when (state) {
                            is Loading -> {
                                displayLoadingDialog()
                            }
                            is Success -> {
                                val account = state.value
                                dismissProgressDialog()
                                // Tells whether the latest action was a connect (true) or a
                                // disconnect (false); it picks the analytics flag and, on failure,
                                // which error helper runs.
                                val isConnecting = viewModel.getConnecting().value
                                when (account.platformType) {
                                    PlatformType.FACEBOOK -> {
                                        if (isConnecting) {
                                            // Only a connect sends ConnectWith, while Facebook and
                                            // Snapchat also report the new linked state as true or
                                            // false.
                                            Analytics.getEventTrackers().track(
                                                AuthEvent.ConnectWith(AuthMethod.SocialAuth.FacebookAuth)
                                            )
                                            AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.FacebookAuth, true)
                                        } else {
                                            AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.FacebookAuth, false)
                                        }
                                    }
                                    PlatformType.SNAPCHAT -> {
                                        if (isConnecting) {
                                            Analytics.getEventTrackers().track(
                                                AuthEvent.ConnectWith(AuthMethod.SocialAuth.SnapchatAuth)
                                            )
                                            AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.SnapchatAuth, true)
                                        } else {
                                            AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.SnapchatAuth, false)
                                        }
                                    }
                                    // Google sends only the ConnectWith event and never calls
                                    // trackLinkedAccount, here or in handleViewState.
                                    PlatformType.GOOGLE -> {
                                        if (isConnecting) {
                                            Analytics.getEventTrackers().track(
                                                AuthEvent.ConnectWith(AuthMethod.SocialAuth.GoogleAuth)
                                            )
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                            is Fail -> {
                                // Fail holds a nullable account; with none, or with an unlisted
                                // platform, only the progress dialog is dismissed.
                                dismissProgressDialog()
                                val account = state.value
                                val isConnecting = viewModel.getConnecting().value
                                when (account?.platformType) {
                                    PlatformType.FACEBOOK -> {
                                        // A failed connect turns the switch back off, and a failed
                                        // disconnect turns it back on. Example: after a failed
                                        // Facebook connect, toggleFacebook goes off, the tagged
                                        // account still has isConnected false, and so the change
                                        // callback returns without acting.
                                        if (isConnecting) {
                                            binding.toggleFacebook.isChecked = false
                                            // The platform name given here is inserted into the
                                            // taken-account and password messages.
                                            showConnectError("Facebook", state.error)
                                        } else {
                                            binding.toggleFacebook.isChecked = true
                                            showPasswordConnectError("Facebook", state.error)
                                        }
                                    }
                                    PlatformType.SNAPCHAT -> {
                                        if (isConnecting) {
                                            binding.toggleSnapchat.isChecked = false
                                            showConnectError("Snapchat", state.error)
                                        } else {
                                            binding.toggleSnapchat.isChecked = true
                                            showPasswordConnectError("Snapchat", state.error)
                                        }
                                    }
                                    PlatformType.GOOGLE -> {
                                        if (isConnecting) {
                                            binding.toggleGoogle.isChecked = false
                                            showConnectError("Google", state.error)
                                        } else {
                                            binding.toggleGoogle.isChecked = true
                                            showPasswordConnectError("Google", state.error)
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Success rebuilds every row from the account list, while Fail shows an alert whose click and
     * dismissal both leave the screen.
     */
    private fun handleViewState(state: ViewState<LinkedAccountUiModel>) {
        when (state) {
            is Loading -> displayLoadingDialog()
            is Success -> {
                dismissProgressDialog()
                binding.apply {
                    state.value.getAccounts().forEach {
                        when (it.platformType) {
                            PlatformType.FACEBOOK -> {
                                // The tag is set before isChecked because changing isChecked fires
                                // the switch listener at once. With the new account already
                                // tagged, its isConnected equals the new value and
                                // toggleAccountLink returns. In the opposite order the old tag
                                // would be compared, which could start a connect or open the
                                // unlink dialog.
                                linkedAccountFacebook.setTag(R.id.tag_data, it)
                                toggleFacebook.isChecked = it.isConnected
                                // Every Success sends the current Facebook and Snapchat link
                                // states to analytics; Google rows send nothing.
                                AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.FacebookAuth, it.isConnected)
                            }
                            PlatformType.SNAPCHAT -> {
                                linkedAccountSnapchat.setTag(R.id.tag_data, it)
                                toggleSnapchat.isChecked = it.isConnected
                                AnalyticsEvents.trackLinkedAccount(AuthMethod.SocialAuth.SnapchatAuth, it.isConnected)
                            }
                            PlatformType.GOOGLE -> {
                                linkedAccountGoogle.setTag(R.id.tag_data, it)
                                toggleGoogle.isChecked = it.isConnected
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            is Fail -> {
                dismissProgressDialog()
                // Both callbacks pop the back stack, so the user cannot stay on this screen after
                // a UI state error.
                displayAlertMessage(
                    title = "",
                    message = getErrorMessageFor(state.error),
                    onDismissListener = { onErrorDismissed(it) },
                    onClickListener = { dialog, which -> onErrorRetry(dialog, which) },
                )
            }
            else -> {}
        }
    }

    /**
     * Ignores which button was pressed and pops the back stack, just as onErrorDismissed does.
     */
    private fun onErrorRetry(dialog: DialogInterface, which: Int) {
        navController?.popBackStack()
    }

    private fun onErrorDismissed(dialog: DialogInterface) {
        navController?.popBackStack()
    }

    /**
     * DataClickListener keeps the account as data, so the dialog's result acts on the exact
     * account that opened it.
     */
    inner class UnlinkConfirmListener(
        account: SocialAccount
    ) : DataClickListener<SocialAccount>(account) {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Positive starts the disconnect, whose outcome arrives on the account-state flow.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                viewModel.disconnectToSocialAccount(data)
            } else {
                // Any other button calls checkButton on that platform's switch, the one a user may
                // have flipped off to open this dialog; accounts of other platforms are left as
                // they are.
                when (data.platformType) {
                    PlatformType.FACEBOOK -> binding.toggleFacebook.checkButton()
                    PlatformType.SNAPCHAT -> binding.toggleSnapchat.checkButton()
                    PlatformType.GOOGLE -> binding.toggleGoogle.checkButton()
                    else -> {
                    }
                }
            }
        }
    }
}
