/*
 * Hosts the bottom tab bar and its central create button, giving each tab its own navigation graph
 * and turning view-model events into screens, dialogs and badges. onViewCreated builds the list of
 * tab graphs and wires the create button. On a fresh start it calls setupBottomNavigation and asks
 * the view model to refresh; after a restore, onViewStateRestored runs that setup instead.
 * setupBottomNavigation attaches the graphs, recolours the bar on every destination change,
 * inflates badge views into two menu items and loads two animations that chain into each other.
 * LiveData observers then push badge text, unread counts and one-time navigation events into the
 * views.
 */
package com.ixdenex.android.app.ui.screen.navigation

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.ixdenex.android.R
import analytics.Analytics
import app.analytics.events.MainCtaEvent
import app.analytics.events.ProjectEvent
import app.common.args.RequestArgs
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.editor.startEditorActivity
import com.ixdenex.android.app.data.editor.startEditorFromPayload
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState
import app.event.ChannelUpdatedEvent
import event.HomeFeedRefreshEvent
import app.event2.OneTimeEventObserver
import app.ui.binding.BottomNavHostBinding
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setThrottledClickListener
import com.ixdenex.android.app.ui.common.widgets.LMAnimatedRippleContainer
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.ChannelRevampFragment
import com.ixdenex.android.app.ui.screen.feed.detail.EditorOption
import com.ixdenex.android.app.ui.screen.feed.detail.EditorOptionSheet
import com.ixdenex.android.app.ui.screen.feed.home.HomeContentFeedFragment
import com.ixdenex.android.app.ui.screen.feedrevamp.HomeContentFeedRevampFragment
import com.ixdenex.android.app.ui.screen.navigation.launchtime.LaunchTimeViewModel
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag
import listener.DataClickListener
import app.user.currentUserId
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.Outcome
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.AppEvent
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.mvvm.GlobalEventBus
import social.nav.SocialNavigator
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMVVMFragment::class)
class BottomNavHostFragment : Hilt_BottomNavHostFragment<BottomNavHostBinding>() {

    /**
     * These view and animation references are filled only by setupBottomNavigation. They stay null
     * if the menu child lookups fail, so every use goes through safe calls.
     */
    private var notificationCountView: TextView? = null
    private var channelRequestItemView: BottomNavigationItemView? = null
    private var badgeBgContainer: LMAnimatedRippleContainer? = null
    private var notificationItemView: BottomNavigationItemView? = null
    private var notificationBadgeBg: FrameLayout? = null
    private var shakeAnimation: Animation? = null
    private var bounceRevealAnimation: Animation? = null
    /**
     * Read from the "newFeedRevampUI" argument, defaulting to false. When true, the destination
     * listener always uses the light background and black checked tint, whatever the destination.
     */
    private var isNewFeedRevampUi = false

    @Inject
    lateinit var templateFlag: TemplateFlag

    /**
     * Kept so that a Loading event can dismiss the sheet. It is set when the sheet is shown and
     * cleared after dismissal.
     */
    private var editorOptionSheet: EditorOptionSheet? = null

    /**
     * Handles the two buttons of the resume-draft dialog, which is built only for a
     * DisplayPendingDraft event.
     */
    class ResumeDraftClickListener(
        private val fragment: BottomNavHostFragment,
        private val event: NavigationEvent,
        draft: Draft
    ) : DataClickListener<Draft>(draft) {

        /**
         * Positive resumes the draft; negative discards it and then starts a fresh video creation
         * if the editor flow is allowed. Any other button gives a null response, which is still
         * tracked.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            val result = when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The cast holds because this listener is created only inside the
                    // DisplayPendingDraft branch of the event observer.
                    fragment.bottomNavHostViewModel.resumePendingDraft((event as NavigationEvent.DisplayPendingDraft).draft)
                    Type.ResumeDraftResponse.Resume
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    fragment.bottomNavHostViewModel.discardPendingDraft((event as NavigationEvent.DisplayPendingDraft).draft)
                    fragment.doIfCanStartEditorFlow {
                        fragment.startVideoCreation()
                    }
                    Type.ResumeDraftResponse.Cancel
                }

                else -> null
            }
            // Runs for every button, so the analytics event always fires, with null when the
            // button is neither positive nor negative.
            Analytics.getEventTrackers().track(ProjectEvent.ResumeResponse(result))
        }
    }

    /**
     * Scoped to this fragment, while LaunchTimeViewModel is shared at activity scope with other
     * fragments of the same activity.
     */
    private val bottomNavHostViewModel by viewModels<BottomNavHostViewModel>()
    private val launchTimeViewModel: LaunchTimeViewModel by activityViewModels()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BottomNavHostBinding
        get() = BottomNavHostBinding::inflate

    /**
     * Holds the controller stream produced by setupBottomNavigation for later navigation lookups.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    private val navArgs: BottomNavHostFragmentArgs by navArgs()
    /**
     * Starts with the non-revamp list; onViewCreated replaces it before setupBottomNavigation
     * reads it.
     */
    private var tabIds: List<Int> = buildTabIds(newFeedRevampUI = false)

    /**
     * Takes a menu position, not an item id. For example, index 1 looks up the second menu item's
     * id and selects it, which goes through the bar's normal selection callbacks.
     */
    fun selectTabAt(index: Int) {
        val tabId = binding.bottomNavigationView.menu.getItem(index).itemId
        binding.bottomNavigationView.selectedItemId = tabId
    }

    /**
     * Called when the notification count arrives as Outcome.Empty; its empty body makes that
     * outcome have no visible effect.
     */
    fun onLaunchTimeReady() {}

    /**
     * Opens the editor with no payload; this is the path taken after choosing the template option.
     */
    private fun startEditorFlow() {
        requireContext().startEditorActivity(null)
    }

    /**
     * Refreshes the user's creative cloud for the clips-to-music-to-editor flow before opening
     * clip selection.
     */
    private fun startVideoCreation() {
        refreshUserCreativeCloud(ucc(), EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR)
        requireActivity().startActivity(
            Intent(requireContext(), SelectVideoActivity::class.java)
        )
    }

    /**
     * The order must match the menu order, since tabs are matched by position. Only the first
     * graph changes with the revamp flag.
     */
    private fun buildTabIds(newFeedRevampUI: Boolean): List<Int> {
        return listOf(
            if (newFeedRevampUI) R.navigation.nav_home_revamp else R.navigation.nav_home,
            R.navigation.nav_discovery,
            R.navigation.nav_channel_revamp,
            R.navigation.nav_user_profile,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupBottomNavigation, which reads tabIds.
        tabIds = buildTabIds(navArgs.newFeedRevampUI)
        isNewFeedRevampUi = this.arguments?.getBoolean("newFeedRevampUI", false) ?: false

        // With the template flag on, the button shows the option sheet: TEMPLATE tracks and opens
        // the editor, LIBRARY defers to the view model, and other options do nothing. With it off,
        // the click goes straight to the view model.
        binding.actionCta.setThrottledClickListener {
            if (templateFlag.isEnabled) {
                EditorOptionSheet.newInstance(object : EditorOptionSheet.OnOptionSelectedListener {
                    override fun onSelect(state: EditorOption) {
                        when (state) {
                            EditorOption.TEMPLATE -> {
                                bottomNavHostViewModel.trackSelection(MainCtaEvent.MainCtaTemplatesTabEvent)
                                startEditorFlow()
                            }
                            EditorOption.LIBRARY -> {
                                bottomNavHostViewModel.handleEditorActionClick()
                            }
                            else -> {}
                        }
                    }
                }).also {
                    it.show(childFragmentManager, EditorOptionSheet::class.simpleName)
                }.also {
                    editorOptionSheet = it
                }
            } else {
                bottomNavHostViewModel.handleEditorActionClick()
            }
        }

        // Only on a fresh creation; the restore path lives in onViewStateRestored, which receives
        // the same bundle, so setup runs once either way. The channel request count is fetched
        // only here and when the channel tab is shown.
        if (savedInstanceState == null) {
            setupBottomNavigation()
            bottomNavHostViewModel.apply {
                refresh()
                fetchChannelRequestCount()
            }
        }

        // Empty goes to the launch-time hook, Success carries the unread count for the dot, and
        // other outcomes are ignored.
        bottomNavHostViewModel.notificationCountLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Outcome.Empty -> onLaunchTimeReady()
                is Outcome.Success -> updateNotificationBadge(result.result)
                else -> Unit
            }
        }

        // A blank text hides the count badge; any other text is shown inside it.
        bottomNavHostViewModel.requestBadge.observe(viewLifecycleOwner) { text ->
            updateNotificationCountBadge(text)
        }

        bottomNavHostViewModel.notificationStateLiveData.observe(viewLifecycleOwner){
            applyNotificationState(it)
        }

        // When the view model supplies an image URL, it is loaded into the create button, with the
        // default drawable as both placeholder and error fallback. A null URL leaves the button as
        // it is.
        bottomNavHostViewModel.getDynamicPlusIcon()?.let {  imageUrl ->
            binding.actionCta.let { button ->
                button.loadUrlWithFallback(
                    url = imageUrl,
                    placeholderRes = R.drawable.ic_bottom_tab_cta,
                    errorRes = R.drawable.ic_bottom_tab_cta
                )
            }
        }

        // Switch to the tab requested through the current back stack entry's arguments, then consume it
        doWithNavController {
            // -1 means no tab was requested. Any other value is treated as a menu index, not an
            // item id.
            val openTabId = it.currentBackStackEntry?.arguments?.getInt("tab", -1) ?: -1
            if (openTabId != -1) {
                selectTabAt(openTabId)
                // Removed so that a later view creation on the same back stack entry does not
                // switch tabs again.
                it.currentBackStackEntry?.arguments?.remove("tab")
            }
        }

        bottomNavHostViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    is NavigationEvent.Idle -> {
                        // A new project starts only when the editor flow may begin. It is tracked
                        // with a fresh empty Draft.
                        doIfCanStartEditorFlow {
                            startVideoCreation()
                            Analytics.getEventTrackers().track(
                                ProjectEvent.DraftEvent.New(
                                    userId = currentUserId(),
                                    draft = Draft(),
                                )
                            )
                        }
                    }
                    is NavigationEvent.DisplayPendingDraft -> {
                        // Offers to resume or discard the pending draft. The dialog has an empty
                        // title and no neutral button.
                        val draft = event.draft
                        Analytics.getEventTrackers().track(ProjectEvent.ResumePrompt(draft))
                        IxdenexDialogUtils.confirmWithButtons(
                            requireActivity(),
                            "",
                            getString(R.string.label_resume_editing),
                            getString(R.string.label_resume_project),
                            getString(R.string.label_discard_project),
                            null,
                            ResumeDraftClickListener(this, event, draft),
                        )
                    }
                    is NavigationEvent.NavigateToEditor -> {
                        val draft = event.draft
                        Analytics.getEventTrackers().track(
                            ProjectEvent.DraftEvent.Edit(
                                userId = currentUserId(),
                                draft = draft,
                            )
                        )

                        // The existing draft is passed with is_new_draft set to false, so the
                        // editor opens it rather than a new one.
                        requireContext().startEditorFromPayload(
                            requestArgs = RequestArgs.Builder()
                                .putExtra("draft", draft)
                                .putExtra("is_new_draft", false)
                                .build()
                        )
                    }
                    is NavigationEvent.ErrorProcessingDraft -> {
                        // The error is turned into a message by getErrorMessageFor and shown
                        // without a title.
                        displayAlertMessage(null, getErrorMessageFor(event.error))
                    }
                    is NavigationEvent.Loading -> {
                        // Dismisses the option sheet once the view model starts loading, so it
                        // does not stay over the next screen.
                        editorOptionSheet?.dismiss()
                        editorOptionSheet = null
                    }
                }
            }
        )
    }

    /**
     * Restore path matching the fresh-start branch in onViewCreated; it refreshes but does not
     * refetch the channel request count.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            setupBottomNavigation()
            bottomNavHostViewModel.refresh()
        }
    }

    private fun setupBottomNavigation() {

        // Hides or shows the whole bottom-nav group, create button included.
        bottomNavHostViewModel.plusIconVisible.observe(viewLifecycleOwner){
            updateBottomNavVisibility(it)
        }

        // Runs on every destination change in any tab. Example: with revamp off and the home feed
        // shown, the background is black and the checked tint is white; any other destination
        // gives a light background with black.
        val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            val isHome = destination.id == R.id.fragment_home_feed
            val isChannel = destination.id == R.id.fragment_channel_revamp
            val backgroundColour = requireContext().getContextColor(
                when {
                    isNewFeedRevampUi -> R.color.ixdenex_bg_color_light
                    isHome -> R.color.black
                    else -> R.color.ixdenex_bg_color_light
                }
            )

            // ColorStateList returns the first matching state, so the unchecked entry (negated
            // attribute) comes first and uses dusty gray, and the checked entry takes the computed
            // colour.
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(
                    requireContext().getContextColor(R.color.dusty_gray),
                    when {
                        isNewFeedRevampUi -> requireContext().getContextColor(R.color.black)
                        isHome -> requireContext().getContextColor(R.color.white)
                        else -> requireContext().getContextColor(R.color.black)
                    }
                )
            )
            // Only on the home feed, when the launch-time model reports showUpdateDialog as false
            // and the host is MainLandingActivity, is the general dialog check run.
            if (isHome && launchTimeViewModel.showUpdateDialog == false) {
                val parentActivity = requireActivity()
                if (parentActivity is MainLandingActivity) {
                    parentActivity.checkToDisplayGeneralDialog()
                }
            }
            if (isChannel) {
                bottomNavHostViewModel.fetchChannelRequestCount()
            }
            // Opening the activity screen clears the notification dot.
            if (destination.id == R.id.fragment_user_activity) {
                hideNotificationBadge()
            }
            binding.bottomNavigationView.apply {
                backgroundTintList = ColorStateList.valueOf(backgroundColour)
                itemIconTintList = colorStateList
                itemTextColor = colorStateList
            }
        }

        // Reselecting a tab tracks it as a reselect and posts a refresh event for channel or home
        // feed fragments. Selection compares the stored pendingBadgeCount with the item id before
        // overwriting it.
        val controllerLiveData = binding.bottomNavigationView.setupWithNavController(
            navGraphIds = tabIds,
            fragmentManager = childFragmentManager,
            containerId = R.id.bottom_nav_host_fragment,
            onItemReselected = { fragment, itemId ->
                trackTabEvent(itemId, true)
                fragment.let {
                    when(it){
                        is ChannelRevampFragment -> GlobalEventBus.post(ChannelUpdatedEvent())
                        is HomeContentFeedFragment -> GlobalEventBus.post(HomeFeedRefreshEvent())
                        is HomeContentFeedRevampFragment -> {
                            GlobalEventBus.post(HomeFeedRefreshEvent())
                        }
                    }
                }
            },
            onItemSelected = {
                val isReselected = (bottomNavHostViewModel.pendingBadgeCount) == it.itemId
                bottomNavHostViewModel.pendingBadgeCount = it.itemId
                if (!isReselected) {
                    // Example: selecting discovery twice in a row stores its id the first time, so
                    // the second selection is not tracked.
                    trackTabEvent(it.itemId, false)
                }
            }
        )

        // Each emitted controller gets the destination listener, and the activity is told that
        // navigation is ready. The cast fails unless the host activity implements
        // NavigationListener.
        controllerLiveData.observe(viewLifecycleOwner) {
            it.addOnDestinationChangedListener(destinationListener)
            val activityCallback = requireActivity() as NavigationListener
            activityCallback.onNavigationFinished()
        }

        binding.bottomNavigationView.getChildAt(0).let {
            // The first child must be the menu view; otherwise no badges are attached.
            val bottomNavigationMenuView = it as? BottomNavigationMenuView ?: return@let
            // Inflating with attachToRoot set to true returns the item view itself, so the lookups
            // below search the whole item for the badge children.
            channelRequestItemView =
                bottomNavigationMenuView.getChildAt(3) as? BottomNavigationItemView
            channelRequestItemView?.let {itemView->
                val badgeView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_nav_channel_request_count, itemView ,true
                )
                notificationCountView = badgeView?.findViewById(R.id.tv_notification_count)
                badgeBgContainer = badgeView?.findViewById(R.id.badge_bg)
            }

            // The item at position 4 gets the notification dot layout in the same way.
            notificationItemView =
                bottomNavigationMenuView.getChildAt(4) as? BottomNavigationItemView
            notificationItemView?.let {itemView->
                val notificationCountView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_nav_notification_count, itemView ,true)
                notificationBadgeBg = notificationCountView?.findViewById<FrameLayout?>(R.id.bg_notification)
            }
        }

        shakeAnimation = AnimationUtils.loadAnimation(
            requireContext(), R.anim.shake
        ).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                // When the shake ends, a visible badge restarts its ripple; a hidden one is
                // revealed and the count text runs the bounce animation, which then starts the
                // ripple.
                override fun onAnimationEnd(animation: Animation) {
                    if(badgeBgContainer?.visibility == View.VISIBLE){
                        badgeBgContainer?.start()
                    } else {
                        badgeBgContainer?.makeVisible()
                        notificationCountView?.startAnimation(bounceRevealAnimation)
                    }
                }
            })
        }

        bounceRevealAnimation = AnimationUtils.loadAnimation(
            requireContext(), R.anim.bounce_reveal
        ).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    badgeBgContainer?.start()
                }
            })
        }
        navControllerLiveData = controllerLiveData
        // pendingBadgeCount holds the last selected item id. Re-applying it here restores the tab
        // that was selected before the view was rebuilt.
        val selectedTab = bottomNavHostViewModel.pendingBadgeCount
        if(selectedTab != null){
            binding.bottomNavigationView.selectedItemId = selectedTab
        }

    }

    private fun updateBottomNavVisibility(visible: Boolean) {
        binding.groupBottomNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateNotificationBadge(unread: Int) {
        // Any count of zero or below hides the dot.
        notificationBadgeBg?.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    private fun updateNotificationCountBadge(text: String) {
        notificationCountView?.text = text
        badgeBgContainer?.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }

    fun hideNotificationBadge(){
        notificationBadgeBg?.makeGone()
    }

    /**
     * NO_UNREAD hides the dot and SAME_UNREAD shows it. Any other state leaves the dot as it is,
     * so updateNotificationBadge decides it.
     */
    private fun applyNotificationState(notificationState: NotificationState) {
        when (notificationState.state) {
            NotificationState.State.NO_UNREAD_NOTIFICATIONS -> {
                notificationBadgeBg?.makeGone()
            }
            NotificationState.State.SAME_UNREAD_NOTIFICATIONS -> {
                notificationBadgeBg?.makeVisible()
            }
            else -> {
            }
        }
    }

    /**
     * Maps a tab id to its analytics event. A null or unknown id is not tracked.
     */
    private fun trackTabEvent(id: Int?, isReselected: Boolean) {
        when (id) {
            R.id.nav_home -> {
                Analytics.getEventTrackers().track(
                    AppEvent.NavClickEvent.FeedNavClickEvent
                )
            }

            R.id.nav_discovery -> {
                Analytics.getEventTrackers().track(
                    AppEvent.NavClickEvent.DiscoverNavClickEvent
                )
            }

            R.id.nav_channel_revamp -> {
                Analytics.getEventTrackers().track(
                    AppEvent.NavClickEvent.ChannelNavClickEvent
                )
            }

            R.id.nav_user_profile -> {
                // A logged-out user tapping the profile tab, other than by reselecting it, is sent
                // to the social landing with request code 3. The click is tracked either way.
                if (!isUserLoggedIn() && !isReselected) {
                    SocialNavigator.openSocialLandingFromFragment(
                        fragment = this,
                        requestCode = 3,
                        source = Source.SignUpEntry.ProfilePage,
                    )
                }

                Analytics.getEventTrackers().track(
                    AppEvent.NavClickEvent.PersonalInfoNavClickEvent
                )
            }
        }
    }

}
