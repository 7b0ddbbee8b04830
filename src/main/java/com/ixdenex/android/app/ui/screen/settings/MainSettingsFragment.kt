/*
 * Drives the settings screen. Each row's click handler does one of three things: navigates through
 * the activity's nav controller, opens a system or web page, or asks the view model to act.
 * Clearing the cache and signing out sit behind a confirmation dialog first. The view model sends
 * back three streams: a screen state that fills in the account, password, debug, version and
 * cache-size rows; a feedback-post state that drives progress and result dialogs; and one-time
 * events for toasts. The latest user and user-id flag are kept in fields so the password row's
 * click can choose between change and set password. All setup runs from onViewCreated: views
 * first, then observers, then the bug-report result listener.
 */
package com.ixdenex.android.app.ui.screen.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import analytics.Analytics
import app.analytics.events.SelectSettingsEvent
import app.event2.OneTimeEventObserver
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.ixdenex.android.R
import com.ixdenex.android.app.data.event.PasswordType
import com.ixdenex.android.app.data.interactors.system.DebugInfoFeedbackSender
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.CommonFeedbackDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.widgets.fadeOutAndGone
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.observeNavigationResultOnce
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.FeedbackEvent
import com.ixdenex.android.databinding.ScreenSettingsBinding
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.system.DebugInfo
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import landing.openLanding
import logging.Logger
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

@AndroidEntryPoint(BaseMVVMFragment::class)
class MainSettingsFragment : Hilt_MainSettingsFragment<ScreenSettingsBinding>() {

    /**
     * Last user from a Success state; null until one arrives or when the state carries none. Its
     * hasPassword flag is also updated in place by the set-password navigation result.
     */
    private var user: User? = null
    /**
     * True when the last Success state had a non-empty user id. It stands in for user when
     * choosing the password row's label and target while user is null.
     */
    private var hasUserId: Boolean = false
    /**
     * Held only while the suggestion dialog is open, so a successful post can close it. Its
     * dismiss listener resets it to null.
     */
    private var feedbackDialog: CommonFeedbackDialog? = null

    // region Views
    private val navController: NavController? by lazy {
        // Lazy caches its first result, so this is resolved from the fragment's view once. It is
        // read only from click and dialog handlers, after the view exists.
        view?.let { Navigation.findNavController(it) }
    }
    // endregion

    // region ViewModels
    private val viewModel by viewModels<MainSettingViewModel>()
    // endregion

    val activityRef: WeakReference<Activity> by lazy { WeakReference(activity) }
    /**
     * Built on first use around activityRef, which keeps only a weak reference to whatever
     * activity was attached when it was first read, so the sender doesn't hold the activity alive.
     */
    private val sendFeedback: DebugInfoFeedbackSender by lazy { DebugInfoFeedbackSender(activityRef) }

    private val deeplinkDelegate: AppDeepLinkRouter by lazy { AppDeepLinkRouter() }
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. The returned intent is handed to the deep-link router
     * together with the current activity.
     */
    private val deeplinkLauncher: ActivityResultLauncher<String> = registerForActivityResult(DeeplinkResultContract()) { intent ->
        deeplinkDelegate.dispatchFrom(requireActivity(), intent)
    }

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenSettingsBinding
        get() = ScreenSettingsBinding::inflate

    /**
     * Shows or hides the three account cards as a group, then refreshes the language label, so
     * every Success state also re-reads the app locale.
     */
    private fun updateAccountCards(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            makeVisible(binding.cardAccountDetails)
            makeVisible(binding.cardChangePassword)
            makeVisible(binding.cardSignout)
        } else {
            makeGone(binding.cardAccountDetails)
            makeGone(binding.cardChangePassword)
            makeGone(binding.cardSignout)
        }
        updateLanguageLabel()
    }

    /**
     * Wires every row's click handler once per created view. The rows themselves never change
     * here; later states only adjust their labels and visibility.
     */
    private fun initializeViews() {
        binding.settingItemAccountDetails.setOnClickListener {
            doWithActivityNavController {
                it.navigate(SettingsFragmentDirections.actionSettingsToAccountDetails())
            }
        }
        // Uses the cached user's own flag when a user is present; otherwise falls back on whether
        // a user id was seen. For example, user null with an id present goes to change password,
        // and with no id goes to set password. onUiStateChanged uses the same rule for the row's
        // label.
        binding.settingItemChangePassword.setOnClickListener {
            user?.let {
                if (it.hasPassword) {
                    doWithActivityNavController { nav -> nav.navigate(SettingsFragmentDirections.actionSettingsToChangePassword()) }
                } else {
                    doWithActivityNavController { nav -> nav.navigate(SettingsFragmentDirections.actionSettingsToSetPassword()) }
                }
            } ?: run {
                if (hasUserId) {
                    doWithActivityNavController { nav -> nav.navigate(SettingsFragmentDirections.actionSettingsToChangePassword()) }
                } else {
                    doWithActivityNavController { nav -> nav.navigate(SettingsFragmentDirections.actionSettingsToSetPassword()) }
                }
            }
        }
        binding.settingItemLanguage.setOnClickListener {
            doWithActivityNavController {
                // From Android 13 (TIRAMISU) on, the per-app language page for this package opens.
                // Older versions get the system-wide locale settings instead, because the per-app
                // settings action needs API 33.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val intent = Intent(
                        Settings.ACTION_APP_LOCALE_SETTINGS,
                        Uri.parse("package:${requireContext().packageName}")
                    )
                    startActivity(intent)
                } else {
                    startActivity(Intent("android.settings.LOCALE_SETTINGS"))
                }
            }
        }
        binding.settingItemUserLikedLomotifs.setOnClickListener {
            doWithActivityNavController {
                it.navigate(SettingsFragmentDirections.actionSettingsToUserLikedLomotifs())
            }
        }
        binding.settingItemJoinCommunity.setOnClickListener {
            // Goes through deeplinkLauncher, whose callback routes the resulting intent inside the
            // app.
            lifecycleScope.launch {
                deeplinkLauncher.launch("https://link.videoapp.example/community")
            }
        }

        binding.settingItemLinkedAccounts.setOnClickListener {
            doWithActivityNavController {
                it.navigate(SettingsFragmentDirections.actionSettingsToLinkedAccounts())
            }
        }

        // Listens once, tied to the view lifecycle, for the set-password screen's Boolean result
        // and stores it on the cached user so the next tap routes correctly. The result is dropped
        // when user is null.
        doWithActivityNavController {
            it.observeNavigationResultOnce<Boolean>("result_set_password", viewLifecycleOwner) { hasPassword ->
                user?.hasPassword = hasPassword
            }
        }

        binding.settingItemReportABug.setOnSingleClickListener {
            Analytics.getEventTrackers().track(SelectSettingsEvent.ReportBug)
            doWithActivityNavController {
                it.navigate(SettingsFragmentDirections.actionSettingsToBugReport())
            }
        }
        binding.settingItemLeaveSuggestion.setOnSingleClickListener {
            Analytics.getEventTrackers().track(SelectSettingsEvent.Suggestion)
            // The dialog is stored in feedbackDialog before being shown so
            // showFeedbackSuggestionSuccess can close it after the post succeeds. Empty or null
            // input is never posted.
            feedbackDialog = CommonFeedbackDialog.newInstance(
                toolbarTitle = getString(R.string.label_leave_a_suggestion),
                toolbarAction = getString(R.string.label_submit),
                sectionTitle = getString(R.string.title_tell_us_more),
                fieldHint = getString(R.string.hint_tell_us_more)
            ).also {
                it.setSubmitListener { input ->
                    if (!input.isNullOrEmpty()) {
                        viewModel.postFeedbackSuggestion(input)
                    }
                }
                it.setDismissListener {
                    feedbackDialog = null
                }
            }
            feedbackDialog?.showIfAllowed(childFragmentManager)
        }
        // Only the positive button clears the cache; cancelling does nothing.
        binding.settingItemClearCache.setOnClickListener {
            displayConfirmationMessage(
                title = getString(R.string.label_clear_cache_title),
                message = getString(R.string.message_confirm_clear_cache),
                positiveLabel = getString(R.string.label_ok),
                negativeLabel = getString(R.string.label_cancel),
                onClickListener = { _, actionId ->
                    if (actionId == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.clearCache()
                    }
                }
            )
        }
        binding.settingItemSignout.setOnClickListener {
            displayConfirmationMessage(
                title = getString(R.string.title_logout),
                message = getString(R.string.message_logout),
                positiveLabel = getString(R.string.label_sign_out),
                negativeLabel = getString(R.string.label_cancel),
                onClickListener = { _, actionId ->
                    if (actionId == DialogInterface.BUTTON_POSITIVE) {
                        // The loading dialog goes up before the view-model call;
                        // showSignedOutDialog is what dismisses it.
                        displayLoadingDialog()
                        viewModel.logout()
                    }
                }
            )
        }
        binding.settingItemSupport.setOnClickListener {
            // Debug info arrives as a view tag set by updateDebugInfo. Until a state supplies it,
            // the safe cast gives null, and null is passed on to the sender.
            val debugInfo = it.getTag(R.id.tag_data) as? DebugInfo
            sendFeedback.sendFeedbackEmail(debugInfo)
        }
        // The terms, privacy, guidelines and FAQ rows each open the in-app web view with a title
        // string and a fixed page address.
        binding.settingItemTou.setOnClickListener {
            doWithActivityNavController {
                // Go to terms page
                it.navigate(
                    SettingsFragmentDirections.actionSettingsToWebview(
                        getString(R.string.label_terms_condition),
                        "https://videoapp.example/terms"
                    )
                )
            }
        }
        binding.settingItemPp.setOnClickListener {
            doWithActivityNavController {
                // Go to privacy policy page
                it.navigate(
                    SettingsFragmentDirections.actionSettingsToWebview(
                        getString(R.string.label_tou_pp),
                        "https://videoapp.example/privacy"
                    )
                )
            }
        }
        binding.settingItemCg.setOnClickListener {
            doWithActivityNavController {
                // Go to community guidelines
                it.navigate(
                    SettingsFragmentDirections.actionSettingsToWebview(
                        getString(R.string.label_community_guidelines),
                        "https://videoapp.example/guidelines"
                    )
                )
            }
        }
        // Licences open in their own activity rather than through the nav controller.
        binding.settingItemOsl.setOnClickListener {
            startActivity(Intent(requireActivity(), OssLicensesMenuActivity::class.java))
        }
        binding.settingItemDebug.setOnClickListener {
            doWithActivityNavController {
                it.navigate(SettingsFragmentDirections.actionSettingsToDebugLanding())
            }
        }

        binding.settingItemFaq.setOnClickListener {
            doWithActivityNavController {
                // Go to faq page
                it.navigate(
                    SettingsFragmentDirections.actionSettingsToWebview(
                        getString(R.string.label_faq),
                        "https://support.videoapp.example/hc/en-us/sections/faq"
                    )
                )
            }
        }
        // The back arrow navigates up with the controller found from this fragment's view, whereas
        // the rows navigate with the activity's controller.
        binding.toolbar.setNavigationOnClickListener {
            navController?.navigateUp()
        }
        // The liked-lomotifs card is only ever shown here, and its privacy label reflects
        // isLikedTabAllowed at setup time; later state changes refresh neither.
        if (isUserLoggedIn()) {
            makeVisible(binding.cardUserLikedLomotifs)
            binding.likedPrivacyStatus.text =
                getString(if (viewModel.isLikedTabAllowed()) R.string.label_channel_privacy_everyone else R.string.label_only_me)
        }
    }

    private fun observeStateFlow() {
        // All three observers use viewLifecycleOwner, so they stop with the view and are added
        // again when it is recreated.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            onUiStateChanged(it)
        }
        viewModel.feedbackDialogLiveData.observe(viewLifecycleOwner) {
            onFeedbackDialogStateChanged(it)
        }
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                if (event is SettingsEvent.ChangedPasswordSuccess) {
                    // Runs in the view's scope so the 1500 ms wait is cancelled along with the
                    // view instead of touching a destroyed binding. The password label switches to
                    // change password because a password now exists. The toast text depends on
                    // whether the password was changed or newly set.
                    viewLifecycleOwner.lifecycleScope.launch {
                        with(binding) {
                            labelPassword.text = getString(R.string.label_change_password)
                            tvToast.text =
                                if (event.pwType == PasswordType.CHANGE_PASSWORD) {
                                    getString(R.string.label_change_password_success)
                                } else {
                                    getString(R.string.label_set_password_success)
                                }
                            tvToast.fadeIn()
                            delay(1500)
                            tvToast.fadeOutAndGone()
                        }
                    }
                } else if (event == SettingsEvent.Cancelled) {
                    displayCenterToast(getString(R.string.message_cleared_cache))
                } else if (event == SettingsEvent.Dismissed) {
                    displayCenterToast(getString(R.string.message_error_local))
                }
            }
        )
    }

    /**
     * Only a Success with a non-null value updates the screen; loading, failure and an empty
     * success leave it as it was.
     */
    private fun onUiStateChanged(uiState: ViewState<MainSettingUiModel>) {
        when (uiState) {
            is Success -> {
                uiState.value?.let { model ->
                    this.user = model.user
                    this.hasUserId = model.userId.isNotEmpty()
                    // Same rule as the click handler: the user's own hasPassword flag wins, and
                    // the user-id check is the fallback.
                    if (this.user != null) {
                        binding.labelPassword.text =
                            if (this.user?.hasPassword == true) {
                                getString(R.string.label_change_password)
                            } else {
                                getString(R.string.title_enter_password)
                            }
                    } else {
                        binding.labelPassword.text =
                            if (hasUserId) {
                                getString(R.string.label_change_password)
                            } else {
                                getString(R.string.title_enter_password)
                            }
                    }
                    updateAccountCards(model.isLoggedIn)
                    updateDebugVisibility(model.isDebug)
                    updateDebugInfo(model.debugInfo)
                    updateCacheSize(model.cachedDataSize)
                    // A skip-login call pops up the signed-out dialog. canSkipLogin decides
                    // whether OK restarts at the landing screen or just goes back.
                    if (model.isCalledSkipLogin) {
                        showSignedOutDialog(model.canSkipLogin)
                    }
                }
            }
            else -> {
                /* do nothing */
            }
        }
    }

    /**
     * Drives the progress dialog and the result dialogs for a feedback post; the pair holds the
     * caller and whether a dialog should be shown. Each time a result dialog is shown, it first
     * reports this through setFeedbackDialogAsShown.
     */
    private fun onFeedbackDialogStateChanged(postFeedbackState: ViewState<Pair<Any/*caller*/, Boolean/*success*/>>) {
        when (postFeedbackState) {
            is Loading -> displayLoadingDialog()
            is Success -> {
                dismissProgressDialog()
                val (caller, shouldShow) = postFeedbackState.value ?: return
                // On success only a String caller gets the suggestion thank-you dialog; any other
                // caller gets nothing beyond the progress dialog closing.
                if (caller is String && shouldShow) {
                    viewModel.setFeedbackDialogAsShown()
                    showFeedbackSuggestionSuccess()
                }
            }
            is Fail -> {
                dismissProgressDialog()
                val (caller, shouldShow) = postFeedbackState.value ?: return
                // On failure a String caller gets the suggestion failure dialog, while any other
                // caller gets a generic alert built from the error.
                if (caller is String) {
                    if (shouldShow) {
                        viewModel.setFeedbackDialogAsShown()
                        showFeedbackSuggestionFailed()
                    }
                } else if (shouldShow) {
                    viewModel.setFeedbackDialogAsShown()
                    displayAlertMessage(
                        message = this.getErrorMessageFor(postFeedbackState.error)
                    )
                }
            }
            else -> {}
        }
    }

    private fun setUpResultListener() {
        // Fires when a result is set under this key on the parent fragment manager, and shows the
        // bug-report thank-you dialog. Tapping its button tracks a BugReport thank-you event. The
        // listener is tied to this fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener("result-listener-on-success", this) { _, _ ->
            val reportABugSuccessDialog =
                CommonDialog.create(
                    title = getString(R.string.title_report_bug_success),
                    message = getString(R.string.message_report_bug_success),
                    primaryAction = getString(R.string.label_okay),
                    image = R.drawable.ic_report_bug_success
                )
            reportABugSuccessDialog.setOnPrimaryAction {
                Analytics.getEventTrackers().track(
                    FeedbackEvent.PopUpFeedbackEvent.ThankYouPage(
                        Type.FeedbackAnswer.Done,
                        Source.Feedback.BugReport
                    )
                )
            }
            reportABugSuccessDialog.showIfNeeded(childFragmentManager)
        }
    }

    private fun updateCacheSize(cachedSizeInByte: Long) {
        // Zero and negative sizes show "0 B" directly, since log10 of zero is negative infinity.
        if (cachedSizeInByte <= 0) {
            binding.labelCacheSize.text = "0 B"
        } else {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // digitGroups is the largest power of 1024 not above the size. 500 gives 0 ("500 B").
            // 1536 gives 1 and 1.5 ("1.5 KB"). 5,000,000 gives 2 and about 4.77, which the
            // one-optional-decimal pattern formats as "4.8 MB".
            val digitGroups = (log10(cachedSizeInByte.toDouble()) / log10(1024.0)).toInt()
            binding.labelCacheSize.text =
                DecimalFormat("#,##0.#").format(cachedSizeInByte.toDouble() / 1024.0.pow(digitGroups.toDouble())).toString() + " " + units[digitGroups]
        }
    }

    private fun updateDebugInfo(info: DebugInfo?) {
        // A null info leaves the support tag and version label untouched, so any earlier value
        // stays.
        info ?: return
        binding.settingItemSupport.setTag(R.id.tag_data, info)
        binding.labelDevBuild.text = getString(R.string.label_version, info.version)
    }

    private fun updateDebugVisibility(show: Boolean) {
        if (show) {
            makeVisible(binding.cardDebug)
        } else {
            makeGone(binding.cardDebug)
        }
        // The version label is shown in both cases; only the debug card depends on the flag.
        makeVisible(binding.labelDevBuild)
    }

    /**
     * The suggestion dialog isn't dismissed here, unlike on success, so its text stays available
     * for another submit.
     */
    private fun showFeedbackSuggestionFailed() {
        dismissProgressDialog()
        CommonDialog.create(
            title = getString(R.string.label_oh_no),
            message = getString(R.string.message_feedback_suggestion_failed),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_feedback_failed
        ).showIfNeeded(childFragmentManager)
    }

    private fun showFeedbackSuggestionSuccess() {
        dismissProgressDialog()
        // Closes the still-open suggestion dialog, if any, before the thank-you dialog. That
        // dialog's OK button tracks a General thank-you event.
        feedbackDialog?.dismiss()
        CommonDialog.create(
            title = getString(R.string.title_thank_you_for_suggestion),
            message = getString(R.string.message_thank_you_for_suggestion),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_leave_suggestion_success
        ).apply {
            setOnPrimaryAction {
                Analytics.getEventTrackers().track(
                    FeedbackEvent.PopUpFeedbackEvent.ThankYouPage(
                        Type.FeedbackAnswer.Done,
                        Source.Feedback.General
                    )
                )
            }
        }.showIfNeeded(childFragmentManager)
    }

    private fun updateLanguageLabel() {
        Logger.log("Locale: ${Locale.getDefault().language}")

        // App-specific locales set through AppCompat take priority; with none set, the device
        // default decides. Only fr, pt and ru get their own label, and any other language, or a
        // null first entry, shows English.
        val applicationLocales = AppCompatDelegate.getApplicationLocales()
        val language: String? = if (applicationLocales.isEmpty) {
            Locale.getDefault().language
        } else {
            applicationLocales[0]?.language
        }

        val text = when (language) {
            "fr" -> getString(R.string.label_french_setting)
            "pt" -> getString(R.string.label_portuguese_setting)
            "ru" -> getString(R.string.label_russian_setting)
            else -> getString(R.string.label_english_setting)
        }
        binding.tvLanguageSetting.text = text
    }

    /**
     * When isLogoutAction is true, OK restarts at the landing screen with the task cleared and
     * finishes this activity; when false, it only navigates up. Either way the progress dialog is
     * dismissed first.
     */
    private fun showSignedOutDialog(isLogoutAction: Boolean) {
        dismissProgressDialog()
        displayAlertMessage(
            title = getString(R.string.label_signed_out),
            message = getString(R.string.message_signed_out),
            onClickListener = { _, _ ->
                if (isLogoutAction) {
                    openLanding(clearTask = true)
                    requireActivity().finish()
                } else {
                    navController?.navigateUp()
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 1 and a non-null intent is read; if the "feedback"
        // string extra is missing, nothing is sent.
        if (requestCode == 1 && data != null) {
            data.extras?.getString("feedback")?.let { viewModel.sendTextFeedback(it) }
        }
    }

    /**
     * Click handlers are wired before the observers, so a state delivered as soon as observing
     * starts lands on views that are already set up. This whole setup runs again each time the
     * view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        observeStateFlow()
        setUpResultListener()
    }
}
