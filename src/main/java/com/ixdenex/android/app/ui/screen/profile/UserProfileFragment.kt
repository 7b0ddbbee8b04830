/*
 * Shows a user's profile screen: a header with the picture, names, caption, counts and follow
 * state, and the content tabs below it. onViewCreated passes the username argument to
 * UserProfileViewModel, wires the buttons, observes the view model's user, load error and one-time
 * events, and then asks it to load. The signed-in user's own profile (no username, or the
 * signed-in name) shows settings, the bell, find-friends and the e-mail banner. Another user's
 * profile shows the follow button and a share, report and block sheet, and their outcomes return
 * as ProfileEvents handled in onProfileEvent.
 */
package com.ixdenex.android.app.ui.screen.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ShareCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.event2.OneTimeEventObserver
import app.util.shareWithFallback
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.navigation.BottomNavHostFragment
import com.ixdenex.android.app.ui.screen.navigation.BottomNavHostViewModel
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag
import com.ixdenex.android.app.util.Outcome
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.entity.social.user.User
import app.ui.binding.ScreenProfileBinding
import dagger.hilt.android.AndroidEntryPoint
import sharesheet.ShareSection

/**
 * The profile tab (nav_user_profile) and other users' profiles: header with the user's picture,
 * names, caption and counts, the follow button, and the content tabs of UserProfilePagerAdapter.
 * A null "username" argument, or the signed-in user's own name, shows the viewer's own profile: its
 * "more" button opens settings, the bell the inbox, and an unverified address shows the e-mail
 * banner. On another user's profile "more" offers share, report and block.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class UserProfileFragment : Hilt_UserProfileFragment<ScreenProfileBinding>() {

    /**
     * Scoped to this fragment, so the loaded user survives a recreated view while the fragment
     * lives.
     */
    internal val viewModel: UserProfileViewModel by viewModels()

    internal val notificationUIFlag: NotificationUIFlag by lazy { NotificationUIFlag() }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires; its result is ignored.
     */
    internal val deeplinkLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(DeeplinkResultContract()) { }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenProfileBinding =
        ProfileBindingInflater

    /**
     * The tabs' adapter, built at most once per view by showUser.
     */
    private var pagerAdapter: UserProfilePagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view needs its pager wired again, so the old adapter is dropped and showUser
        // builds a new one from the first user it receives.
        pagerAdapter = null
        // The username must be set before loadUser below, which loads whichever name the view
        // model holds.
        viewModel.setUsername(arguments?.getString("username"))

        val profileBinding = binding as ScreenProfileBinding
        profileBinding.actionUser.setOnClickListener { RefreshProfileAction(this).invoke() }
        profileBinding.labelBioLink.setOnClickListener { viewModel.user.value?.let { openBioLink(it) } }
        profileBinding.toolbar.setNavigationOnClickListener { navigate(NavigateUp) }
        profileBinding.actionSocial.setOnClickListener { OnFindUserClicked(this).invoke() }
        profileBinding.notificationIcon.setOnClickListener { navigate(NavigateToActivity(this)) }
        profileBinding.btnChangeEmail.setOnClickListener { navigate(NavigateToChangeEmail) }
        profileBinding.btnResendEmail.setOnClickListener { viewModel.resendVerificationEmail() }
        profileBinding.labelFollowers.setOnClickListener { viewModel.user.value?.let { navigate(NavigateToUserList(it)) } }
        profileBinding.labelFollowing.setOnClickListener { viewModel.user.value?.let { navigate(NavigateToUser(it)) } }
        profileBinding.iconMore.setOnClickListener {
            // The button does nothing until a user has loaded.
            val user = viewModel.user.value ?: return@setOnClickListener
            if (isOwnProfile()) navigate(NavigateToSettings) else showUserActions(user)
        }
        // the bell's count: the unread count the bottom navigation holds (the Profile tab only)
        (parentFragment?.parentFragment as? BottomNavHostFragment)?.let { host ->
            ViewModelProvider(host)[BottomNavHostViewModel::class.java].notificationCountLiveData.observe(viewLifecycleOwner) {
                // Anything but a success, such as a failure, counts as zero unread and hides the
                // badge; a success of 3 shows "3".
                val unread = (it as? Outcome.Success)?.result ?: 0
                profileBinding.tvNotificationCount.text = unread.toString()
                profileBinding.tvNotificationCount.isVisible = unread > 0
            }
        }

        // A null user leaves the header as it was.
        viewModel.user.observe(viewLifecycleOwner) { user -> user?.let { showUser(profileBinding, it) } }
        // A load error swaps the user-info panel for the error panel and its message; a null
        // error, which every successful load sets, swaps them back.
        viewModel.loadError.observe(viewLifecycleOwner) { error ->
            profileBinding.panelUserInfoError.isVisible = error != null
            profileBinding.panelUserInfo.isVisible = error == null
            if (error != null) {
                profileBinding.labelErrorMessage.text = getErrorMessageFor(error)
            }
        }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { onProfileEvent(profileBinding, it) })
        connectErrorEventFrom(viewModel)
        viewModel.loadUser()
    }

    /**
     * True for a null username or one equal to the signed-in user's name; with nobody signed in,
     * only a null username counts.
     */
    private fun isOwnProfile() =
        viewModel.username == null || viewModel.username == getCurrentUser()?.username

    /**
     * Hands the navigation step to the activity's NavController through
     * doWithActivityNavController.
     */
    private fun navigate(navigation: (androidx.navigation.NavController) -> Unit) =
        doWithActivityNavController(onActivityIsHasNavController = navigation)

    private fun showUser(profileBinding: ScreenProfileBinding, user: User) {
        val ownProfile = isOwnProfile()
        profileBinding.imageUserProfile.loadProfileImage(user.imageUrl)
        // An empty display name falls back to the username.
        profileBinding.labelName.text = user.name.ifEmpty { user.username }
        profileBinding.labelTitle.text = user.username
        profileBinding.labelCaption.text = user.caption
        profileBinding.labelCaption.isVisible = !user.caption.isNullOrEmpty()
        profileBinding.labelBioLink.text = user.bioLink
        profileBinding.labelBioLink.isVisible = !user.bioLink.isNullOrEmpty()
        profileBinding.labelFollowers.text = user.followersCount.toString()
        profileBinding.labelFollowing.text = user.followingCount.toString()
        profileBinding.ivVerifiedBadge.isVisible = user.isVerified
        // The follow button appears only on other users' profiles, and its selected state and
        // label follow isFollowing.
        profileBinding.actionUser.isVisible = !ownProfile
        profileBinding.actionUser.isSelected = user.isFollowing
        profileBinding.actionUser.text = getString(if (user.isFollowing) R.string.label_following_cap else R.string.label_follow_cap)
        // Find-friends, the bell and the e-mail banner all need the own profile and a signed-in
        // user; the banner also needs an unverified address.
        profileBinding.actionSocial.isVisible = ownProfile && isUserLoggedIn()
        profileBinding.notificationIcon.isVisible = ownProfile && isUserLoggedIn()
        profileBinding.layoutEmailBanner.isVisible = ownProfile && isUserLoggedIn() && !user.isEmailVerified
        if (ownProfile) {
            // The guide is anchored under the find-friends button; if makeGuideIfNeeded returns
            // null, nothing is shown.
            FindFriendUserGuide(requireContext()).makeGuideIfNeeded(viewLifecycleOwner)?.showAlignBottom(profileBinding.actionSocial)
        }

        // Without a username the header is filled in but the tabs are not set up.
        val username = user.username ?: return
        // Later reloads on the same view refresh only the header; the tabs keep the username,
        // ownership and sign-in state they were built with.
        if (pagerAdapter == null) {
            pagerAdapter = UserProfilePagerAdapter(username, ownProfile, isUserLoggedIn(), childFragmentManager, resources)
            profileBinding.pagerUserContent.offscreenPageLimit = UserProfilePagerAdapter.OFFSCREEN_PAGE_LIMIT
            profileBinding.pagerUserContent.adapter = pagerAdapter
            profileBinding.tabContent.setupWithViewPager(profileBinding.pagerUserContent)
        }
    }

    /**
     * Another user's "more" sheet: the share targets, then report and block.
     */
    private fun showUserActions(user: User) {
        // Package names of the apps that can receive an ACTION_SEND of text, which become the
        // share section's targets.
        val affinities = requireActivity().packageManager
            .queryIntentActivities(Intent(Intent.ACTION_SEND).setType("text/*"), 0)
            .mapNotNull { it.activityInfo.packageName }
        val more = listOf(
            ShareSection.ShareAction(id = R.id.channel_detail_action_report, icon = R.drawable.ic_alert_16dp,
                title = R.string.label_report_user, backgroundTint = R.color.off_white, hasFollowUpDialogs = true),
            ShareSection.ShareAction(id = R.id.channel_detail_action_block, icon = R.drawable.ic_baseline_block_24,
                title = R.string.label_block_user, backgroundTint = R.color.off_white, hasFollowUpDialogs = true)
        )
        ActionSheet.create(
            items = listOf(
                ShareSection().apply {
                    items = ShareSection.getActionsForPackage(affinities)
                    titleRes = R.string.label_action_share
                },
                ShareSection().apply {
                    items = more
                    titleRes = R.string.label_more_options
                }
            ),
            listener = object : ActionSheet.ActionSheetListener {
                // Report and block open their own follow-up UI; any other item is a share target,
                // so the sheet closes and the view model builds the link, which comes back as
                // SuccessShareUrl.
                override fun onActionSheetItemClick(item: ShareSection.ShareAction, dialog: ActionSheet) {
                    when (item.id) {
                        R.id.channel_detail_action_report -> ReportingActionSheet.show(
                            childFragmentManager,
                            tag = "user_report_action_sheet",
                            fieldHint = getString(R.string.hint_report_user),
                            onReportTypeSelectedListener = ShareActionSelected,
                            onReportSubmitListener = ReportUserAction(this@UserProfileFragment, user.id),
                            onReportDismissListener = ShareIndexSelected
                        )
                        R.id.channel_detail_action_block -> childFragmentManager.showCommonDialog {
                            setTitle(getString(R.string.confirm_block))
                            setMessage(getString(R.string.confirm_block_desc))
                            // Confirming runs UpdateBlockUserOnDismiss; cancel only closes the
                            // dialog.
                            setPositiveButton(getString(R.string.block), UpdateBlockUserOnDismiss(this@UserProfileFragment))
                            setNegativeButton(getString(R.string.label_cancel))
                        }
                        else -> {
                            dialog.dismiss()
                            viewModel.shareProfile(item)
                        }
                    }
                }
            }
        ).showIfNotShown(childFragmentManager)
    }

    private fun onProfileEvent(profileBinding: ScreenProfileBinding, event: ProfileEvent) {
        // Loading shows the progress dialog and every other event hides it first, so each Loading
        // is closed by the outcome that follows it.
        if (event != ProfileEvent.Loading) dismissProgressDialog()
        // The report toast names the reason by taking its ReportType's position in
        // ReportType.values() as an index into report_types, so that array must list the types in
        // enum order; a slug that resolves to the second constant shows the array's second entry.
        when (event) {
            ProfileEvent.Loading -> displayLoadingDialog()
            // the resent mail: its inbox page, as the verify-email screen opens it
            ProfileEvent.Idle -> {
                // The resend button starts its countdown after success and failure alike; only
                // success opens the verify-email screen.
                profileBinding.btnResendEmail.startCountdown()
                navigate(NavigateToVerifyEmail)
            }
            is ProfileEvent.FailToResendEmail -> {
                profileBinding.btnResendEmail.startCountdown()
                displayCenterToast(getErrorMessage(event.errorCode))
            }
            is ProfileEvent.SuccessShareUrl -> shareProfileLink(event.clickedItem, event.url)
            is ProfileEvent.SuccessToReport -> displayCenterToast(getString(R.string.message_report_user_done,
                resources.getStringArray(R.array.report_types)[ReportType.values().indexOf(getTypeFromSlug(event.reason))]))
            is ProfileEvent.FailToReport -> CommonDialog.create(
                title = getString(R.string.title_report_user_fail),
                message = getString(R.string.message_report_user_fail),
                primaryAction = getString(R.string.label_retry),
                secondaryAction = getString(R.string.label_button_cancel)
            ).apply {
                // Retry sends the same user, reason and description again, with a null description
                // sent as empty, as reportUser does.
                setOnPrimaryAction(RetryReportAction(this@UserProfileFragment, event.userId, event.reason, event.description.orEmpty()))
            }.showIfNeeded(childFragmentManager)
            is ProfileEvent.FailShareUrl -> displayCenterToast(getErrorMessage(event.errorCode))
            is ProfileEvent.FailToBlockUser -> displayCenterToast(getErrorMessage(event.errorCode))
            else -> Unit
        }
    }

    private fun shareProfileLink(action: ShareSection.ShareAction, url: String) {
        // The target package, if the share item carries one in its extras.
        val target = action.extras?.get("action_sheet_data") as String?
        when {
            // There are three cases: the "more" item opens the system chooser with the plain-text
            // link, an item that names a package shares straight to it, and any other item goes to
            // shareWithFallback with the copy-to-clipboard label.
            action.id == R.id.action_share_more ->
                ShareCompat.IntentBuilder(requireActivity()).setType("text/plain").setText(url).startChooser()
            target != null -> requireContext().shareText(target, url)
            else -> requireActivity().shareWithFallback(action.id, url, getString(R.string.label_share_copy_clipboard))
        }
    }

    /**
     * Reloads the header; called by the content tabs after a change that moves its counts.
     */
    fun refreshUserProfile() {
        // Reloads whether or not anyone is signed in; refreshIfLoggedIn below skips the load when
        // nobody is.
        viewModel.loadUser()
    }

    fun refreshIfLoggedIn() {
        if (isUserLoggedIn()) {
            viewModel.loadUser()
        }
    }
}

/**
 * Opens a profile's bio link through the deep-link contract; a missing or blank link opens nothing.
 */
internal fun ActivityResultLauncher<String>.handleBioLink(bioLink: String?) {
    // A null, empty or whitespace-only link, such as "  ", launches nothing.
    if (!bioLink.isNullOrBlank()) {
        launch(bioLink)
    }
}
