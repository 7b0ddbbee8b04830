/*
 * Runs the login landing screen, where four generic buttons are labelled, tinted and tagged with a
 * LoginType in an order chosen by the country from the parent's SocialLandingViewModel. One
 * debounced listener reads the clicked button's tag at click time, logs analytics and either opens
 * email login or asks LoginViewModel to connect the matching social account. Results come back as
 * one-time LoginUiEvents and a separate error stream, which show dialogs, retry a connection, hide
 * the FACEBOOK button or post bus events and finish the host activity. Binding, listeners and
 * observers must all be set up in onViewCreated, because each of them uses the view binding.
 */
package com.ixdenex.android.app.ui.screen.social.login

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import analytics.Analytics
import analytics.toAuthScreen
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getFragmentColor
import com.ixdenex.android.app.di.assisted.assistedViewModel
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.toClickableSpannable
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.AuthScreen
import com.ixdenex.android.app.ui.screen.social.SocialConnectionErrorHelper
import com.ixdenex.android.app.ui.screen.social.SocialLandingDirections
import com.ixdenex.android.app.ui.screen.social.SocialLandingViewModel
import com.ixdenex.android.app.util.DialogUtils
import com.ixdenex.android.app.util.UserCountry
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.FragmentLoginMainBinding
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import app.event.EmptyEventThree
import app.event.PlayPauseVideo
import app.event.UserLoginUpdate
import javax.inject.Inject
import com.ixdenex.android.domain.error.NoConnectionException
import app.event2.OneTimeEventObserver
import analytics3.AnalyticsEvents
import app.analytics.events.AuthEvent
import app.base.Directions

/**
 * Shows social landing buttons whose order is determined by the country from [SocialLandingViewModel].
 *
 * @see [LoginType]
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class LoginFragment : Hilt_LoginFragment<FragmentLoginMainBinding>() {
    @Inject
    lateinit var connectFacebookAccount: SocialSessionService

    @Inject
    lateinit var connectSnapchatAccount: AuthStateSource

    @Inject
    lateinit var connectGoogleAccount: AuthStateProvider

    @Inject
    lateinit var factory: LoginViewModel.LoginViewModelFactory

    /**
     * The view model comes from the assisted factory, which gets the three injected services by
     * position plus the value the delegate supplies as it. It is first read in subscribeObservers,
     * after Hilt has filled the injected fields, so the factory is never used before injection.
     */
    private val viewModel: LoginViewModel by assistedViewModel {
        factory.create(
            connectFacebookAccount,
            connectSnapchatAccount,
            connectGoogleAccount,
            it
        )
    }

    /**
     * Scoped to the parent fragment so this screen shares country and screen switching with the
     * landing container. requireParentFragment throws if this fragment is not nested.
     */
    private val socialLandingViewModel: SocialLandingViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Read once from the "source" argument and reused in every analytics event. It is null when
     * there are no arguments, the key is absent or the value is not a Source.
     */
    private val source: Source? by lazy { arguments?.getParcelable("source") as? Source }

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentLoginMainBinding
        get() = FragmentLoginMainBinding::inflate

    /**
     * Finds the Facebook button with the tag - [LoginType.FACEBOOK].
     */
    private fun findFacebookButton(): View {
        // Compares each button's tag with LoginType.FACEBOOK in order and falls through to
        // btnSocialFour when none matches, as happens before any bind method has set tags.
        // Example: with the RUSSIA layout the tags are EMAIL, GOOGLE, SNAPCHAT, FACEBOOK, so the
        // fourth button is returned.
        return when (LoginType.FACEBOOK) {
            binding.btnSocialOne.tag -> binding.btnSocialOne
            binding.btnSocialTwo.tag -> binding.btnSocialTwo
            binding.btnSocialThree.tag -> binding.btnSocialThree
            else -> binding.btnSocialFour
        }
    }

    /**
     * A true flag posts PlayPauseVideo(true) and EmptyEventThree, and false posts the same
     * UserLoginUpdate as finishLoginFlow. Both paths then finish the host activity.
     */
    private fun finishWithResult(success: Boolean) {
        if (success) {
            GlobalEventBus.post(PlayPauseVideo(true))
            GlobalEventBus.post(EmptyEventThree)
        } else {
            GlobalEventBus.post(UserLoginUpdate())
        }
        requireActivity().finish()
    }

    /**
     * Default order: EMAIL, GOOGLE, FACEBOOK, SNAPCHAT. Only the last two buttons get a text
     * colour and background tint, so when a button moves between layouts its tint and colour are
     * always set again by whichever layout binds it.
     */
    private fun bindDefaultSocialButtons() {
        binding.btnSocialOne.setIconResource(R.drawable.ic_email)
        binding.btnSocialOne.setText(R.string.label_login_account_email_username)
        binding.btnSocialOne.tag = LoginType.EMAIL

        binding.btnSocialTwo.setIconResource(R.drawable.ic_google)
        binding.btnSocialTwo.setText(R.string.label_social_account_google)
        binding.btnSocialTwo.tag = LoginType.GOOGLE

        binding.btnSocialThree.setIconResource(R.drawable.ic_facebook)
        binding.btnSocialThree.setText(R.string.label_social_account_fb)
        binding.btnSocialThree.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.btnSocialThree.backgroundTintList =
            ColorStateList.valueOf(getFragmentColor(R.color.facebook))
        binding.btnSocialThree.tag = LoginType.FACEBOOK

        binding.btnSocialFour.setIconResource(R.drawable.ic_snapchat)
        binding.btnSocialFour.setText(R.string.label_social_account_snapchat)
        binding.btnSocialFour.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        binding.btnSocialFour.backgroundTintList =
            ColorStateList.valueOf(getFragmentColor(R.color.snapchat))
        binding.btnSocialFour.tag = LoginType.SNAPCHAT
    }

    /**
     * Same as the default order, but the two tinted slots are swapped: SNAPCHAT is third and
     * FACEBOOK fourth.
     */
    private fun bindSnapchatFirstButtons() {
        binding.btnSocialOne.setIconResource(R.drawable.ic_email)
        binding.btnSocialOne.setText(R.string.label_login_account_email_username)
        binding.btnSocialOne.tag = LoginType.EMAIL

        binding.btnSocialTwo.setIconResource(R.drawable.ic_google)
        binding.btnSocialTwo.setText(R.string.label_social_account_google)
        binding.btnSocialTwo.tag = LoginType.GOOGLE

        binding.btnSocialThree.setIconResource(R.drawable.ic_snapchat)
        binding.btnSocialThree.setText(R.string.label_social_account_snapchat)
        binding.btnSocialThree.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        binding.btnSocialThree.backgroundTintList =
            ColorStateList.valueOf(getFragmentColor(R.color.snapchat))
        binding.btnSocialThree.tag = LoginType.SNAPCHAT

        binding.btnSocialFour.setIconResource(R.drawable.ic_facebook)
        binding.btnSocialFour.setText(R.string.label_social_account_fb)
        binding.btnSocialFour.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.btnSocialFour.backgroundTintList =
            ColorStateList.valueOf(getFragmentColor(R.color.facebook))
        binding.btnSocialFour.tag = LoginType.FACEBOOK
    }

    /**
     * The first two slots swap relative to the default, so GOOGLE comes before EMAIL. FACEBOOK and
     * SNAPCHAT stay third and fourth.
     */
    private fun bindBrazilButtons() {
        binding.btnSocialOne.setIconResource(R.drawable.ic_google)
        binding.btnSocialOne.setText(R.string.label_social_account_google)
        binding.btnSocialOne.tag = LoginType.GOOGLE

        binding.btnSocialTwo.setIconResource(R.drawable.ic_email)
        binding.btnSocialTwo.setText(R.string.label_login_account_email_username)
        binding.btnSocialTwo.tag = LoginType.EMAIL

        binding.btnSocialThree.setIconResource(R.drawable.ic_facebook)
        binding.btnSocialThree.setText(R.string.label_social_account_fb)
        binding.btnSocialThree.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.btnSocialThree.backgroundTintList =
            ColorStateList.valueOf(getFragmentColor(R.color.facebook))
        binding.btnSocialThree.tag = LoginType.FACEBOOK

        binding.btnSocialFour.setIconResource(R.drawable.ic_snapchat)
        binding.btnSocialFour.setText(R.string.label_social_account_snapchat)
        binding.btnSocialFour.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        binding.btnSocialFour.backgroundTintList =
            ColorStateList.valueOf(getFragmentColor(R.color.snapchat))
        binding.btnSocialFour.tag = LoginType.SNAPCHAT
    }

    /**
     * RUSSIA gets the SNAPCHAT-first layout and BRAZIL the GOOGLE-first layout. US, INDIA, NIGERIA
     * and OTHERS get the default, and any other value leaves the current labels and tags
     * untouched.
     */
    private fun bindButtonsForCountry(country: UserCountry) {
        when (country) {
            UserCountry.US -> {
                bindDefaultSocialButtons()
            }
            UserCountry.BRAZIL -> {
                bindBrazilButtons()
            }
            UserCountry.INDIA -> bindDefaultSocialButtons()
            UserCountry.RUSSIA -> bindSnapchatFirstButtons()
            UserCountry.NIGERIA -> bindDefaultSocialButtons()
            UserCountry.OTHERS -> bindDefaultSocialButtons()
            else -> {}
        }
    }

    private fun setupViews() {
        // Clears the activity-wide fullscreen flag so the window is no longer shown in fullscreen
        // mode while this screen is visible.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val signUpText = getText(R.string.message_have_no_account)
            .toClickableSpannable(
                color = requireContext().getContextColor(R.color.ixdenex_primary),
                bold = true,
            ) {
                socialLandingViewModel.showScreen(AuthScreen.SIGN_UP)
            }
        // Without LinkMovementMethod the TextView does not deliver taps to the clickable span, so
        // the sign-up link, which switches the landing to AuthScreen.SIGN_UP, would not respond.
        binding.labelSignup.movementMethod = LinkMovementMethod.getInstance()
        binding.labelSignup.text = signUpText
    }

    private fun showCredentialsDialog() {
        CommonDialog.create(
            getString(R.string.title_login_credentials_incorrect),
            getString(R.string.desc_login_credentials_incorrect),
            getString(R.string.label_okay)
        )
            .showIfNeeded(childFragmentManager)
    }

    private fun showAccountSuspendedDialog() {
        // Declared before the dialog exists because the span's click lambda captures it. By the
        // time a user can tap the link, the variable has been assigned below, so the lambda
        // dismisses the dialog and then navigates to the terms web view.
        var suspendedDialog: CommonDialog? = null
        val suspendedText = getText(R.string.message_account_suspended)
            .toClickableSpannable(
                color = requireContext().getContextColor(R.color.dodger_blue),
                bold = true
            ) {
                suspendedDialog?.dismiss()
                findNavController().navigate(
                    Directions.toWebView(
                        getString(R.string.label_terms_condition),
                        "https://app.example/terms"
                    )
                )
            }
        suspendedDialog = CommonDialog.create(
            getString(R.string.label_account_suspended),
            suspendedText,
            getString(R.string.label_appeal),
            getString(R.string.label_okay),
        ).apply {
            // The primary "appeal" action opens an email composer to the help address. The
            // secondary "okay" label gets no handler here.
            setOnPrimaryAction {
                DialogUtils.composeEmail(activity, "help+android@app.example", null, null)
            }
            showIfNeeded(childFragmentManager)
        }
    }

    private fun subscribeObservers() {
        // Wrapped in OneTimeEventObserver so each event is handled once, even when the observer
        // re-attaches after the view is recreated.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->

            if (event is LoginUiEvent.Cancelled) {
                // Each event first sets the progress dialog: a Cancelled event shows it, and any
                // other event dismisses it before the type-specific handling below.
                displayLoadingDialog()
            } else {
                dismissProgressDialog()
            }

            when (event) {
                is LoginUiEvent.ConnectedToSocial -> {
                    // Passes isNewUser as the success flag, so a new user triggers the video and
                    // EmptyEventThree posts and an existing user triggers UserLoginUpdate. finish
                    // only schedules the activity's end, so the tracking below still runs.
                    finishWithResult(event.isNewUser)
                    val authMethod: AuthMethod = when (event.socialType) {
                        LoginUiEvent.SocialType.Facebook -> AuthMethod.SocialAuth.FacebookAuth
                        LoginUiEvent.SocialType.Snapchat -> AuthMethod.SocialAuth.SnapchatAuth
                        LoginUiEvent.SocialType.Google -> AuthMethod.SocialAuth.GoogleAuth
                    }
                    // A linked-account event is tracked only for the Facebook and Snapchat types.
                    // Google connections are finished without this event.
                    when (event.socialType) {
                        LoginUiEvent.SocialType.Facebook,
                        LoginUiEvent.SocialType.Snapchat -> {
                            AnalyticsEvents.trackLinkedAccount(
                                method = authMethod,
                                isLinked = true
                            )
                        }
                        else -> {}
                    }
                }

                LoginUiEvent.Dismissed -> finishLoginFlow()
                is LoginUiEvent.ConnectionError -> {
                    // The helper handles the throwable, and the lambda is its retry action: it
                    // repeats the connect call for the failed type and does nothing when the type
                    // is null.
                    SocialConnectionErrorHelper.handleSocialConnectionError(
                        context = requireContext(),
                        fragmentManager = childFragmentManager,
                        t = event.throwable
                    ) {
                        when (event.type) {
                            LoginUiEvent.SocialType.Facebook -> {
                                viewModel.connectFacebook()
                            }
                            LoginUiEvent.SocialType.Snapchat -> {
                                viewModel.connectSnapchat()
                            }
                            LoginUiEvent.SocialType.Google -> {
                                viewModel.connectGoogle()
                            }
                            null -> {}
                        }
                    }
                }
                is LoginUiEvent.LoginOptionAccessibility -> {
                    // Only the Facebook option is toggled. Accessibility events for other types
                    // are ignored, and the button is found by its tag, so the current country
                    // layout decides which view is hidden.
                    if (event.type == LoginUiEvent.SocialType.Facebook) {
                        findFacebookButton().isVisible = event.accessible
                    }
                }
                else -> {}
            }
        })

        // Error stream from the view model. It always dismisses progress first, then maps account
        // errors to their dialogs, ignores user cancellation, shows a login-failed alert when
        // offline and passes anything else to the shared error handling.
        connectErrorEventFrom(viewModel) { throwable, _ ->
            dismissProgressDialog()
            when (throwable) {
                is AccountException.AccountSuspendedException -> showAccountSuspendedDialog()
                is AccountException.CredentialsInvalidException -> showCredentialsDialog()
                is SocialFeatureException.OperationCancelException -> {
                    // ignore
                }
                is NoConnectionException -> {
                    displayAlertMessage(
                        message = getString(R.string.message_login_fail),
                    )
                }
                else -> handleCommonErrors(throwable)
            }
        }

        // Runs on each country emission. Buttons are rebound before the Facebook check so that
        // findFacebookButton reads tags that already match the new order.
        socialLandingViewModel.country.observe(viewLifecycleOwner) { country ->
            bindButtonsForCountry(country)
            viewModel.checkFacebookOptionAccessibility()
        }
    }

    /**
     * Starts the login flow for the [loginType]: email opens the email login screen,
     * social types connect through the [LoginViewModel].
     */
    private fun navigateToLoginType(loginType: LoginType?) {
        // A null type, from an untagged button, does nothing. Email is the only type handled by
        // navigation, and the social types start a connection in the view model, whose outcome
        // arrives as a LoginUiEvent.
        when (loginType) {
            LoginType.EMAIL -> {
                findNavController().navigate(SocialLandingDirections.emailLoginAction())
            }
            LoginType.GOOGLE -> {
                viewModel.connectGoogle()
            }
            LoginType.FACEBOOK -> {
                viewModel.connectFacebook()
            }
            LoginType.SNAPCHAT -> {
                viewModel.connectSnapchat()
            }
            null -> {}
        }
    }

    private fun setupSocialClickListeners() {
        // One listener serves all four buttons and reads the tag at click time, so it follows
        // later rebinding by country without being set again. An untagged button logs nothing and
        // does nothing.
        val defaultClickListener = DebouncedClickListener {
            val loginType = it.tag as? LoginType
            loginType?.let { type ->
                Analytics.getEventTrackers().track(AuthEvent.LogIn(type.toAuthScreen(), source))
            }
            navigateToLoginType(loginType)
        }
        binding.btnSocialOne.setOnClickListener(defaultClickListener)
        binding.btnSocialTwo.setOnClickListener(defaultClickListener)
        binding.btnSocialThree.setOnClickListener(defaultClickListener)
        binding.btnSocialFour.setOnClickListener(defaultClickListener)
    }

    /**
     * Used for LoginUiEvent.Dismissed. It posts UserLoginUpdate and ends the activity, the same as
     * finishWithResult(false).
     */
    private fun finishLoginFlow() {
        GlobalEventBus.post(UserLoginUpdate())
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than in onViewCreated, so the screen event is sent once per
        // fragment instance instead of once per view creation.
        Analytics.getEventTrackers().track(AuthEvent.LogInScreen(source))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews and setupSocialClickListeners run before the observers, so the listeners are
        // already attached when the country emission tags the buttons.
        setupViews()
        setupSocialClickListeners()
        subscribeObservers()
    }
}
