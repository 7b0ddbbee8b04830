/*
 * Builds the sign-up screen. It arranges four option buttons by the country that the parent
 * fragment's SocialLandingViewModel publishes, and turns each button click into a
 * SignupViewModel.signUp call using the SignupType stored in the button's tag. The SignupViewModel
 * comes from an injected factory that also receives three injected social services and the
 * SavedStateHandle. Results return as one-time SignupUiEvent values, which drive dialogs,
 * navigation and, on success, global bus events before the host activity finishes. The styling
 * methods write the tags that both click handling and findSocialButton depend on.
 */
package com.ixdenex.android.app.ui.screen.social.signup

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getFragmentColor
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.toClickableSpannable
import com.ixdenex.android.app.ui.common.widgets.transformToClickableSpannable
import com.ixdenex.android.app.ui.screen.navigation.navigateSafely
import com.ixdenex.android.app.ui.screen.social.AuthScreen
import com.ixdenex.android.app.ui.screen.social.SocialConnectionErrorHelper
import com.ixdenex.android.app.ui.screen.social.SocialLandingDirections
import com.ixdenex.android.app.ui.screen.social.SocialLandingViewModel
import com.ixdenex.android.app.util.UserCountry
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import analytics.toAuthScreen
import app.ui.binding.FragmentSignupBinding
import app.event2.OneTimeEventObserver
import app.event.EmptyEventThree
import app.event.PlayPauseVideo
import app.event.UserLoginUpdate
import javax.inject.Inject
import app.analytics.events.AuthEvent
import app.base.Directions

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class SignupFragment : Hilt_SignupFragment<FragmentSignupBinding>() {
    /**
     * Gives the generated inflate function as a reference; the superclass type argument ties
     * binding to FragmentSignupBinding.
     */
    override val bindingInflater: (
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ) -> FragmentSignupBinding
        get() = FragmentSignupBinding::inflate

    /**
     * Read once on first use. It is null when arguments are missing or hold no Source under
     * "source", and that null is passed unchanged to both analytics events and the email sign-up
     * direction.
     */
    private val source by lazy {
        (arguments?.getParcelable("source") as? Source)
    }

    /**
     * None of these three services is called in this class; each is only forwarded into
     * viewModelFactory.create, so they must be injected before viewModel is first read.
     */
    @Inject
    lateinit var connectFacebookAccount: SocialSessionService

    @Inject
    lateinit var connectGoogleAccount: AuthStateProvider

    @Inject
    lateinit var connectSnapchatAccount: AuthStateSource

    @Inject
    lateinit var viewModelFactory: SignupViewModel.SignupViewModelFactory

    private val viewModel: SignupViewModel by viewModels {
        // Passing arguments as the default args seeds the SavedStateHandle with the fragment's
        // arguments. The lambda only runs when no SignupViewModel exists yet in this fragment's
        // store.
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                val signupViewModel = viewModelFactory.create(
                    connectFacebook = connectFacebookAccount,
                    connectSnapchat = connectSnapchatAccount,
                    connectGoogle = connectGoogleAccount,
                    savedStateHandle = handle
                )

                // The cast holds only because this delegate always asks for SignupViewModel,
                // whatever modelClass says.
                @Suppress("UNCHECKED_CAST")
                return signupViewModel as T
            }
        }
    }

    /**
     * Scoping to the parent fragment shares one instance with sibling screens.
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val socialLandingViewModel: SocialLandingViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a web view or the login screen logs the screen
        // event again.
        Analytics.getEventTrackers().track(AuthEvent.SignUpScreen(source))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before observers are registered, so any country value delivered later
        // restyles buttons that already carry the shared click listener.
        initializeViews()
        subscribeObservers()
    }

    private fun subscribeObservers() {
        socialLandingViewModel.country.observe(viewLifecycleOwner) {
            // Each country value restyles all four buttons. The Facebook check runs afterwards
            // because the restyle can move the Facebook tag to another slot, and the resulting
            // visibility is applied by searching for that tag.
            bindOptionsForCountry(it)
            viewModel.checkFacebookOptionAccessibility()
        }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                SignupUiEvent.Loading -> {
                    // The Loading event is handled by navigating to the email sign-up direction
                    // and passing source along.
                    findNavController().navigate(
                        SocialLandingDirections.emailSignupAction(source)
                    )
                }
                SignupUiEvent.Idle -> dismissProgressDialog()
                SignupUiEvent.Cancelled -> displayLoadingDialog()
                is SignupUiEvent.Error -> {
                    dismissProgressDialog()
                    displayErrorDialog(it.msg)
                }
                is SignupUiEvent.ConnectionError -> {
                    dismissProgressDialog()
                    // Retrying repeats signUp with the event's type. When type is null, retry does
                    // nothing.
                    SocialConnectionErrorHelper.handleSocialConnectionError(
                        context = requireContext(),
                        fragmentManager = childFragmentManager,
                        t = it.throwable,
                        onRetry = { it.type?.let { type -> viewModel.signUp(type) } }
                    )
                }
                is SignupUiEvent.SocialSignupSuccess -> {
                    dismissProgressDialog()
                    // The isNewUser flag from the event decides which global events are posted
                    // before the activity closes.
                    finishWithResult(it.isNewUser)
                }
                is SignupUiEvent.SignupOptionAccessibility -> {
                    // Only Facebook accessibility is applied; events for other social types are
                    // ignored.
                    when (it.type) {
                        SignupUiEvent.SocialType.Facebook -> {
                            // If no button carries the Facebook tag, findSocialButton falls back
                            // to btnOptionFour, so that button's visibility changes instead.
                            findSocialButton(SignupUiEvent.SocialType.Facebook).isVisible = it.accessible
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    private fun initializeViews() = with(binding) {
        labelDescription.text = getString(R.string.message_signup_login_desc)

        // Set up TOS
        val termsText = tvTos.text.transformToClickableSpannable(
            color = Color.BLACK,
            bold = true
        ) {
            // The span callback receives a string identifier. "0" opens the terms web view, "1"
            // opens the privacy web view, and any other value does nothing.
            when (it) {
                "0" -> Directions.toWebView(
                    getString(R.string.label_terms_condition),
                    "https://app.example/terms"
                ).also {
                    findNavController().navigateSafely(it)
                }
                "1" -> Directions.toWebView(
                    getString(R.string.label_privacy_policy),
                    "https://app.example/privacy"
                ).also {
                    findNavController().navigateSafely(it)
                }
            }
        }
        // Without LinkMovementMethod the clickable spans would render but never receive taps; the
        // same holds for tvLogin below.
        tvTos.movementMethod = LinkMovementMethod.getInstance()
        tvTos.text = termsText

        // Set up login prompt
        val linkColor = requireContext().getContextColor(R.color.ixdenex_primary)
        val loginText = tvLogin.text.toClickableSpannable(
            color = linkColor
        ) {
            // The login link switches screens through the shared parent view model instead of
            // navigating.
            socialLandingViewModel.showScreen(AuthScreen.LOGIN)
        }
        tvLogin.movementMethod = LinkMovementMethod.getInstance()
        tvLogin.text = loginText

        // Set up sign up buttons
        val signUpClickListener = DebouncedClickListener { view ->
            val socialType = view.tag as? SignupType
            socialType?.also {
                Analytics.getEventTrackers().track(AuthEvent.SignUp(it.toAuthScreen(), source))
            }
            socialType?.let { viewModel.signUp(it) }
        }
        // All four buttons share one debounced listener; the tag alone tells them apart.
        btnOptionOne.setOnClickListener(signUpClickListener)
        btnOptionTwo.setOnClickListener(signUpClickListener)
        btnOptionThree.setOnClickListener(signUpClickListener)
        btnOptionFour.setOnClickListener(signUpClickListener)
    }

    /** Binds the social signup options with [SignupType.EMAIL] first. */
    private fun bindEmailFirstOptions() {
        binding.run {
            styleEmailButton(btnOptionOne)
            styleGoogleButton(btnOptionTwo)
            styleFacebookButton(btnOptionThree)
            styleSnapchatButton(btnOptionFour)
        }
    }

    /** Binds the social signup options with [SignupType.EMAIL] first. */
    private fun bindRussiaOptionOrder() {
        // Like the email-first order, except Snapchat takes the third slot and Facebook the last.
        binding.run {
            styleEmailButton(btnOptionOne)
            styleGoogleButton(btnOptionTwo)
            styleSnapchatButton(btnOptionThree)
            styleFacebookButton(btnOptionFour)
        }
    }

    /** Binds the social signup options with [SignupType.GOOGLE] first. */
    private fun bindBrazilOptionOrder() {
        binding.run {
            // Google moves to the first slot and email to the second; slots three and four match
            // the email-first order.
            styleGoogleButton(btnOptionOne)
            styleEmailButton(btnOptionTwo)
            styleFacebookButton(btnOptionThree)
            styleSnapchatButton(btnOptionFour)
        }
    }

    /**
     * Binds options according to user country.
     * Google: Brazil - First option
     * Snapchat: Russia - Third option
     * Facebook: Russia - Last option
     */
    private fun bindOptionsForCountry(country: UserCountry) {
        // Any UserCountry not listed here reaches the else branch, which leaves the buttons styled
        // as they were, or untagged if this is the first value.
        when (country) {
            UserCountry.US -> bindEmailFirstOptions()
            UserCountry.BRAZIL -> bindBrazilOptionOrder()
            UserCountry.INDIA -> bindEmailFirstOptions()
            UserCountry.RUSSIA -> bindRussiaOptionOrder()
            UserCountry.NIGERIA,
            UserCountry.OTHERS -> bindEmailFirstOptions()
            else -> {}
        }
    }

    /**
     * Email and Google share the white fill with a 1dp grey stroke. Facebook and Snapchat set no
     * stroke here.
     */
    private fun styleEmailButton(button: MaterialButton) = with(button) {
        setIconResource(R.drawable.ic_email)
        setText(R.string.label_social_account_email)
        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        backgroundTintList = ColorStateList.valueOf(
            getFragmentColor(R.color.white)
        )
        strokeWidth = requireContext().run { dpToPxByDensityDpi(1) }
        strokeColor = ColorStateList.valueOf(getFragmentColor(R.color.solid_grey))
        // This tag is the value that the click listener and findSocialButton both read.
        tag = SignupType.EMAIL
    }

    private fun styleFacebookButton(button: MaterialButton) = with(button) {
        setIconResource(R.drawable.ic_facebook)
        setText(R.string.label_social_account_fb)
        setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        backgroundTintList = ColorStateList.valueOf(
            getFragmentColor(R.color.facebook)
        )
        // The tag is the only link between this button and SignupType.FACEBOOK when Facebook
        // visibility is later applied.
        tag = SignupType.FACEBOOK
    }

    private fun styleGoogleButton(button: MaterialButton) = with(button) {
        setIconResource(R.drawable.ic_google)
        setText(R.string.label_social_account_google)
        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        backgroundTintList = ColorStateList.valueOf(
            getFragmentColor(R.color.white)
        )
        strokeWidth = requireContext().run { dpToPxByDensityDpi(1) }
        strokeColor = ColorStateList.valueOf(getFragmentColor(R.color.solid_grey))
        tag = SignupType.GOOGLE
    }

    private fun styleSnapchatButton(button: MaterialButton) = with(button) {
        setIconResource(R.drawable.ic_snapchat)
        setText(R.string.label_social_account_snapchat)
        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        backgroundTintList = ColorStateList.valueOf(
            getFragmentColor(R.color.snapchat)
        )
        tag = SignupType.SNAPCHAT
    }

    private fun finishWithResult(isNewUser: Boolean) {
        // New users get a play/resume video event plus EmptyEventThree; returning users get a
        // login update. Either way the events are posted before the activity finishes.
        if (isNewUser) {
            GlobalEventBus.post(PlayPauseVideo(true))
            GlobalEventBus.post(EmptyEventThree)
        } else {
            GlobalEventBus.post(UserLoginUpdate())
        }
        requireActivity().finish()
    }

    private fun displayErrorDialog(message: String) {
        CommonDialog.Companion.create(
            title = getString(R.string.label_error),
            message = message,
            primaryAction = getString(R.string.label_ok)
        ).apply {
            setOnPrimaryAction {}
        }.showIfNeeded(childFragmentManager)
    }

    /** Returns the option button tagged with the given social type, falling back to the last option. */
    private fun findSocialButton(
        socialType: SignupUiEvent.SocialType
    ): View {
        // Compares the converted SignupType against each button's current tag. For example, in the
        // Russia order Facebook's tag sits on btnOptionFour and is reached through the else
        // branch.
        val signupType = toSignupType(socialType)
        return when (signupType) {
            binding.btnOptionOne.tag -> binding.btnOptionOne
            binding.btnOptionTwo.tag -> binding.btnOptionTwo
            binding.btnOptionThree.tag -> binding.btnOptionThree
            else -> binding.btnOptionFour
        }
    }
}
