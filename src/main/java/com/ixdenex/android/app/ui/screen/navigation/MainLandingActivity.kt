/*
 * Hosts the app's main navigation graph and decides what the user sees first once launch-time
 * checks finish. The layout and nav host are installed only when the launch view model reports it
 * is ready; until then the activity has no content view. Launch intents are routed once per
 * activity instance, first as notification extras, then as deep links, with a saved flag stopping
 * a repeat after recreation. View model events drive the update, feedback, interest and push
 * permission prompts, and a connectivity receiver runs only between onResume and onPause.
 */
package com.ixdenex.android.app.ui.screen.navigation

import analytics.Analytics
import auth.SocialAuthProvider
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.model.analytics.PushIntentTracker
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.share.ShareLauncher
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.feed.detail.InterestedInSheet
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.pushpermission.PushPermissionSheet
import com.ixdenex.android.app.ui.screen.feedback.FeedbackFlowHelper
import com.ixdenex.android.app.ui.screen.feedrevamp.abtest.HomeContentFeedUIFlag
import com.ixdenex.android.app.ui.screen.navigation.launchtime.LaunchTimeEvent
import com.ixdenex.android.app.ui.screen.navigation.launchtime.LaunchTimeJobs
import com.ixdenex.android.app.ui.screen.navigation.launchtime.LaunchTimeViewModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.network.ConnectionStateReceiver
import com.ixdenex.android.component.update.AppUpdateChecker
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityMainBinding
import app.base.Directions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver
import app.navigation2.FragmentStackNavigator
import app.event.NotificationUpdate
import social.nav.SocialNavigator
import app.analytics.events.TurnOnNotificationEvent

/**
 * Supplies the nav controller to fragments through NavigationHost and passes full-screen changes
 * to the upload banner. getNavController reads from the binding, so navigation helpers here expect
 * setupNavHost to have run.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.activity.BaseDefaultNavActivity::class)
class MainLandingActivity : Hilt_MainLandingActivity(), NavigationHost, OnVisibilityChangedListener {
    companion object

    /**
     * Wrapped in dagger.Lazy so the launcher is built on the first get(), which happens only when
     * the upload banner's share callback fires.
     */
    @Inject
    lateinit var shareHelper: dagger.Lazy<ShareLauncher>

    /**
     * Built and run only when uiEvents emits LaunchTimeEvent.Idle.
     */
    @Inject
    lateinit var launchTimeJobs: dagger.Lazy<LaunchTimeJobs>

    @Inject
    lateinit var homeContentFeedUIFlag: HomeContentFeedUIFlag

    private var interestedInSheet: InterestedInSheet? = null

    private var pushPermissionSheet: PushPermissionSheet? = null
    /**
     * Assigned in prepareFeedbackFlow during onCreate; every later user of the helper runs after
     * that, and an earlier access would throw UninitializedPropertyAccessException.
     */
    private lateinit var feedbackFlowHelper: FeedbackFlowHelper

    @Inject
    lateinit var inAppUpdateChecker: AppUpdateChecker

    /**
     * Boolean variable to indicate whether deeplink has been handled
     * to prevent false positives when executing deeplink
     *
     * This could occur on activity recreation since the deeplink
     * has already been handled earlier
     */
    private var deeplinkHandled: Boolean = false

    /**
     * Inflated on first access without synchronization, so it must be touched on the main thread;
     * it becomes the content view only in setupNavHost.
     */
    private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val mainViewModel: MainLandingViewModel by viewModels()
    private val launchTimeViewModel: LaunchTimeViewModel by viewModels()

    private val maxRetries = 30

    /**
     * Text of the last permission message that opened the sheet. A repeat of the same text does
     * not reopen it, and a null message clears it.
     */
    private var lastInputText: String = ""

    /**
     * Guards observeUserFeedbackInformation so its LiveData observers are attached at most once,
     * even though observeAppUpdate can run again on every reconnection.
     */
    private var feedbackInformationObserved = false
    /**
     * Reacts only to a non-null state that reports a connection. It always posts a livestream
     * refresh, and it refetches the profile when the user is logged in but no current user is
     * cached.
     */
    private val connectionStateReceiver = ConnectionStateReceiver { it ->
        it?.let {
            if (it.isConnected) {
                // The update check is repeated on reconnect only after launch readiness, matching
                // the first check that setupObservers makes.
                if (launchTimeViewModel.readyToShowDistinct.value == true) {
                    observeAppUpdate()
                }
                GlobalEventBus.post(FeedEvent.RefreshLivestreamData(Source.HomeFeedLivestreamRefresh.Connectivity))
                if (isUserLoggedIn() && getCurrentUser() == null) {
                    launchTimeViewModel.fetchUserProfile()
                }
            }
        }
    }

    /**
     * An "action" extra of "clear", matched case-insensitively, pops the whole stack when
     * createNavigator returns a FragmentStackNavigator. Notification extras win over deep links,
     * so the router runs only when handleNotificationIntent returns false. The result is true if
     * either path handled the intent.
     */
    private fun handleIntent(intent: Intent): Boolean {
        val action = intent.getStringExtra("action")
        if (action != null && action.equals("clear", true)) {
            val navigator = createNavigator()
            if (navigator is FragmentStackNavigator) {
                navigator.popAll()
            }
        }
        // Check for notification intent first
        if (handleNotificationIntent(intent)) return true

        return routeDeepLink(intent)
    }

    /**
     * Each event starts its own job that suspends until the activity is STARTED. Only ACCEPT and
     * UPLOADED verbs produce a banner; any other verb, or a null notification, ends the job
     * without one.
     */
    private fun handleForegroundNotificationEvent(event: NotificationUpdate): Job =
        lifecycleScope.launchWhenStarted {
            val foregroundIntent = Intent()
            // The notification travels inside a throwaway Intent so the banner can hand it back in
            // its click callback.
            foregroundIntent.putExtra("notification_payload", event.notification)

            // A null notification gives an empty channel id, while a notification with no object
            // URL gives null.
            val channelId = if (event.notification != null) event.notification?.notificationObjectUrl else ""

            val (title, message) = when (event.notification?.verb) {
                Notification.NotificationVerb.ACCEPT.verb -> {
                    getString(R.string.label_request_accepted) to
                        getString(R.string.message_tap_go_to_channel, event.notification?.notificationObjectName)
                }
                Notification.NotificationVerb.UPLOADED.verb -> {
                    getString(R.string.label_uploaded_ixdenex) to getString(R.string.label_tap_to_view_video)
                }
                else -> return@launchWhenStarted
            }

            binding.notificationBanner.show(title, message, foregroundIntent, channelId) { clickIntent ->
                val notification = clickIntent?.getSerializableExtra("notification_payload") as? Notification
                if (notification?.verb != null) {
                    when (notification.verb) {
                        Notification.NotificationVerb.ACCEPT.verb -> {
                            if (notification.notificationObject != null) {
                                val directions = Directions.toChannelDetail(notification.objectId()!!)
                                try {
                                    getNavController().navigate(directions)
                                } catch (error: Throwable) {
                                    timber.log.Timber.e(error)
                                }
                            }
                        }
                        Notification.NotificationVerb.UPLOADED.verb -> {
                            if (notification.notificationObject != null) {
                                val ixdenexId = notification.objectId()
                                // Same argument set used by handleNotificationIntent and the
                                // upload banner to open a single item in the feed as a deep link.
                                val bundle = bundleOf(
                                    "ixdenex_id" to ixdenexId,
                                    "feed_type" to FeedType.DEEPLINK.ordinal,
                                    "content" to ixdenexId,
                                    "source" to "deeplink",
                                )
                                // Navigation failures are logged rather than thrown, so a bad
                                // destination never crashes the banner click.
                                try {
                                    getNavController().navigate(R.id.action_global_feed, bundle)
                                } catch (error: Throwable) {
                                    timber.log.Timber.e(error)
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Returns false when neither "tab" nor "verb" is present. A tab index of 0 or more is selected
     * once the activity is started, whatever the verb. Recognised verbs return true even when
     * navigation throws or nothing is opened. A missing "object" or an unknown verb returns false,
     * so handleIntent then tries the deep link router. For example, tab=2 with no verb selects tab
     * 2 and also runs the router.
     */
    private fun handleNotificationIntent(intent: Intent): Boolean {
        if (!intent.hasExtra("tab") && !intent.hasExtra("verb")) {
            return false
        }

        val tabId = intent.getIntExtra("tab", -1)
        if (tabId >= 0) {
            lifecycleScope.launchWhenStarted {
                selectTab(tabId)
            }
        }

        // Extras are non-null here, because the check above found at least one of the two keys.
        when (intent.extras!!.getString("verb")) {
            Notification.NotificationVerb.COMMENT.verb,
            Notification.NotificationVerb.LIKE.verb,
            Notification.NotificationVerb.ADD.verb,
            Notification.NotificationVerb.MUTE.verb,
            Notification.NotificationVerb.IXDENEX_POST.verb -> {
                var ixdenexId = intent.extras?.getString("object") ?: return false
                // Only the text after the first colon is kept, e.g. "ixdenex:abc123" becomes
                // "abc123" and "a:b:c" becomes "b:c". A value with no colon is used as is.
                if (ixdenexId.contains(":")) {
                    ixdenexId = ixdenexId.substring(ixdenexId.indexOf(":") + 1)
                }

                try {
                    val bundle = bundleOf(
                        "ixdenex_id" to ixdenexId,
                        "feed_type" to FeedType.DEEPLINK.ordinal,
                        "content" to ixdenexId,
                        "source" to "deeplink",
                    )
                    getNavController().navigate(R.id.action_global_feed, bundle)
                } catch (err: Throwable) {
                    timber.log.Timber.e(err)
                }
                return true
            }
            Notification.NotificationVerb.JOIN.verb,
            Notification.NotificationVerb.ACCEPT.verb -> {
                // Same colon stripping as for feed items: "channel:42" becomes "42".
                var channelId = intent.extras?.getString("object") ?: return false
                if (channelId.contains(":")) {
                    channelId = channelId.substring(channelId.indexOf(":") + 1)
                }

                try {
                    getNavController().navigate(Directions.toChannelDetail(channelId))
                } catch (err: Throwable) {
                    timber.log.Timber.e(err)
                }
                return true
            }
            Notification.NotificationVerb.BAN.verb,
            Notification.NotificationVerb.APPEAL_PENDING.verb,
            Notification.NotificationVerb.APPEAL_APPROVED.verb,
            Notification.NotificationVerb.APPEAL_REJECTED.verb -> {
                // Navigate to user activities screen
                try {
                    getNavController().navigate(Directions.toUserActivities())
                } catch (err: Throwable) {
                    timber.log.Timber.e(err)
                }
                return true
            }
            // Opens the current user's following list. With no current user nothing is opened, but
            // true is still returned, so the deep link router is not tried.
            Notification.NotificationVerb.FOLLOW.verb -> {
                val currentUser = mainViewModel.getCurrentUser()
                if (currentUser != null) {
                    try {
                        getNavController().navigate(Directions.toUserFollowingList(currentUser))
                    } catch (err: Throwable) {
                        timber.log.Timber.e(err)
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Runs on launch readiness and on each reconnection. When an update is needed the view model
     * is asked for update info; otherwise the feedback observers are attached, at most once.
     */
    private fun observeAppUpdate() {
        inAppUpdateChecker.checkForUpdate { needsUpdate ->
            if (needsUpdate) {
                launchTimeViewModel.getAppUpdateInfo()
            } else {
                observeUserFeedbackInformation()
            }
        }
    }

    /**
     * Share goes through the lazily created ShareLauncher, and "view video" opens the feed with
     * the same deep link arguments used for notifications.
     */
    private fun observeForUploadNotification() {
        binding.uploadNotificationBanner.onReadyToShare = {
            shareHelper.get().share(it)
        }

        binding.uploadNotificationBanner.onViewVideo = { ixdenexId ->
            val bundle = bundleOf(
                "ixdenex_id" to ixdenexId,
                "feed_type" to FeedType.DEEPLINK.ordinal,
                "content" to ixdenexId,
                "source" to "deeplink",
            )
            try {
                getNavController().navigate(R.id.action_global_feed, bundle)
            } catch (err: Throwable) {
                timber.log.Timber.e(err)
            }
        }
    }

    /**
     * Runs once per instance because of the flag. It shows the rating dialog for a feedback deep
     * link only when showUpdateDialog is exactly false, since a null value fails the comparison.
     * Loading state toggles the pending indicator, and rating results and errors are one-time
     * events shown as a dialog or a toast.
     */
    private fun observeUserFeedbackInformation() {
        if (feedbackInformationObserved) return
        feedbackInformationObserved = true
        // Prompt user feedback
        intent?.extras?.getBoolean("general_feedback_deeplink")?.let {
            if (it && launchTimeViewModel.showUpdateDialog == false) {
                displayGeneralFeedbackDialog()
            }
        }
        feedbackFlowHelper.displayCrashDialogIfNeeded()

        // A second observer on the same LiveData as the one from prepareFeedbackFlow; both toggle
        // the same pending indicator with the same value.
        mainViewModel.getLoadingState().observe(this@MainLandingActivity) { isLoading ->
            onFeedbackPendingChanged(isLoading)
        }

        mainViewModel.getFeedbackRatingResult().observe(this@MainLandingActivity, OneTimeEventObserver {
            feedbackFlowHelper.displayGeneralFeedbackOptionDialog(it)
        })

        mainViewModel.getErrorEvent().observe(this, OneTimeEventObserver {
            showToast(this, it.toString())
        })
    }

    private fun onFeedbackPendingChanged(isLoading: Boolean) {
        if (isLoading) showFeedbackPending() else hideFeedbackPending()
    }

    /**
     * Only true opens the social landing screen; false and null are ignored.
     */
    private fun onUpdateDialogFlagChanged(isShown: Boolean?) {
        if (isShown == true) {
            SocialNavigator.openSocialLanding(this)
        }
    }

    /**
     * The content view, nav graph and observers are set up only on a true value; false leaves the
     * window without content.
     */
    private fun onLaunchReady(ready: Boolean) {
        if (ready) {
            setupNavHost()
            setupObservers()
        }
    }

    /**
     * Runs in onCreate before any observer that needs feedbackFlowHelper. Showing the helper's
     * dialog sets the notification preference to true and dismissing it sets it to false. Each
     * dialog here is gated on showUpdateDialog being exactly false, so null suppresses it.
     */
    private fun prepareFeedbackFlow() {
        feedbackFlowHelper = FeedbackFlowHelper(this)
        feedbackFlowHelper.setOnDisplay {
            mainViewModel.setNotificationPreference(true)
        }
        feedbackFlowHelper.setOnDismiss {
            mainViewModel.setNotificationPreference(false)
        }
        feedbackFlowHelper.setOnSettingsClicked {
            try {
                getNavController().navigate(R.id.action_global_settings)
            } catch (error: Throwable) {
                timber.log.Timber.e(error)
            }
        }

        val intent = intent
        if (intent?.extras?.getBoolean("general_feedback_deeplink") == true) {
            if (launchTimeViewModel.showUpdateDialog == false) {
                displayGeneralFeedbackDialog()
            }
        }

        if (launchTimeViewModel.showUpdateDialog == false) {
            feedbackFlowHelper.displayCrashDialogIfNeeded()
        }

        mainViewModel.getLoadingState().observe(this@MainLandingActivity) { isLoading ->
            onFeedbackPendingChangedOnPrepare(isLoading)
        }
    }

    private fun onFeedbackPendingChangedOnPrepare(isLoading: Boolean) {
        if (isLoading) showFeedbackPending() else hideFeedbackPending()
    }

    /**
     * Builds a new router for every call and reports only whether dispatch succeeded.
     */
    private fun routeDeepLink(intent: Intent): Boolean {
        return AppDeepLinkRouter().dispatchFrom(this, intent).isSuccessful
    }

    /**
     * Shows the sheet only while the view model marks the popup as pending and no sheet with the
     * class-name tag exists. Resetting the flag right after showing makes later calls no-ops.
     */
    private fun showInterestedInSheet() {
        if (launchTimeViewModel.isInterestPopupShown() && !isInterestedInSheetShowing()) {
            interestedInSheet = InterestedInSheet()
            interestedInSheet?.show(supportFragmentManager, InterestedInSheet::class.simpleName)
            launchTimeViewModel.resetInterestPopup()
        }
    }

    /**
     * The start destination is set to the bottom nav host, and the feed UI flag is passed as a
     * start argument under the same key selectTab uses.
     */
    private fun setupNavHost() {
        setContentView(binding.root)
        val host = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        val graph = host.navController.navInflater.inflate(R.navigation.nav_main)
        graph.setStartDestination(R.id.fragment_bottom_nav_host)
        host.navController.setGraph(graph, bundleOf("newFeedRevampUI" to homeContentFeedUIFlag.isEnabled))
    }

    /**
     * Creates a new sheet on every call; repeat suppression comes only from the lastInputText
     * check in onCreate.
     */
    private fun showPushPermissionSheet() {
        pushPermissionSheet = PushPermissionSheet()
        pushPermissionSheet?.show(supportFragmentManager, PushPermissionSheet::class.simpleName)
    }

    /**
     * Not cancelable. "Remind me later" moves on to the general dialog, and the "flexible" tag
     * lets the Failed handler tell whether this dialog is already showing.
     */
    private fun displayFlexibleUpdateDialog() {
        CommonDialog.create(
            title = getString(R.string.title_flexible_update),
            message = getString(R.string.desc_flexible_update),
            primaryAction = getString(R.string.btn_update_now),
            secondaryAction = getString(R.string.btn_remind_me_later),
            image = R.drawable.ic_flexible_update,
            cancelable = false
        ).apply {
            setOnPrimaryAction {
                inAppUpdateChecker.startUpdate(this@MainLandingActivity)
            }
            setOnSecondaryAction {
                checkToDisplayGeneralDialog()
            }
        }.show(supportFragmentManager, "flexible")
    }

    /**
     * Offers a single update action, is not cancelable and is created with dismissDialogOnAction
     * false. The "force" tag is checked by the Loading handler.
     */
    private fun displayForceUpdateDialog() {
        CommonDialog.create(
            title = getString(R.string.title_version_force_update),
            message = getString(R.string.desc_version_force_update),
            primaryAction = getString(R.string.btn_update_now),
            image = R.drawable.ic_forced_update,
            cancelable = false,
            dismissDialogOnAction = false
        ).apply {
            setOnPrimaryAction {
                inAppUpdateChecker.startUpdate(this@MainLandingActivity)
            }
        }.show(supportFragmentManager, "force")
    }

    /**
     * Runs after setupNavHost, because the upload banner comes from the binding that is now the
     * content view.
     */
    private fun setupObservers() {
        observeAppUpdate()
        observeForUploadNotification()
        PushIntentTracker().trackIntent(intent)
    }

    override fun getNavController(): NavController {
        return binding.navHostFragment.getFragment<NavHostFragment>().navController
    }

    /**
     * Handles the launch intent at most once per activity instance. The flag survives recreation
     * through the saved state, so a rotated activity does not open the same deep link twice.
     */
    override fun onNavigationFinished() {
        binding.mainLayout.setBackgroundColor(getContextColor(R.color.ixdenex_bg_color_light))

        val intent = intent

        if (!deeplinkHandled && intent != null) {
            deeplinkHandled = true
            handleIntent(intent)
        }
    }

    override fun onVisibilityChanged(isFullScreen: Boolean) {
        binding.uploadNotificationBanner.setIsFullScreen(isFullScreen)
    }

    /**
     * Order matters: the saved flag is restored and the feedback helper is built before observers
     * that can call checkToDisplayGeneralDialog are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getContextColor(R.color.status_bar_color)

        // The same value is read again in onRestoreInstanceState, so both paths agree.
        savedInstanceState?.let {
            deeplinkHandled = it.getBoolean("IS_DEEPLINK_HANDLED")
        }

        prepareFeedbackFlow()

        launchTimeViewModel.readyToShowContentsData.observe(this) { onUpdateDialogFlagChanged(it) }
        launchTimeViewModel.readyToShowDistinct.observe(this) { onLaunchReady(it) }

        // Idle and Ready are matched by type, the other events by equality. Failed shows the
        // flexible dialog when isFlexibleForceUpdateToday is true and records the date; otherwise
        // it shows the general dialog unless a "flexible" dialog exists. Loading does the same
        // with the force dialog and its date. Completed always goes to the general dialog.
        launchTimeViewModel.uiEvents.observe(this, OneTimeEventObserver {
            if (it is LaunchTimeEvent.Idle) {
                launchTimeJobs.get().run()
            } else if (it is LaunchTimeEvent.Ready) {
                showInterestedInSheet()
            } else if (it == LaunchTimeEvent.Failed) {
                if (launchTimeViewModel.isFlexibleForceUpdateToday()) {
                    launchTimeViewModel.saveFlexibleForceUpdateDate()
                    displayFlexibleUpdateDialog()
                } else if (supportFragmentManager.findFragmentByTag("flexible") == null) {
                    checkToDisplayGeneralDialog()
                }
            } else if (it == LaunchTimeEvent.Loading) {
                if (launchTimeViewModel.isForceUpdateToday()) {
                    launchTimeViewModel.saveForceUpdateDate()
                    displayForceUpdateDialog()
                } else if (supportFragmentManager.findFragmentByTag("force") == null) {
                    checkToDisplayGeneralDialog()
                }
            } else if (it == LaunchTimeEvent.Completed) {
                checkToDisplayGeneralDialog()
            }
        })

        // Collected for the activity's lifetime; each event spawns its own banner job that waits
        // until the activity is started.
        GlobalEventBus.listen(NotificationUpdate::class.java)
            .onEach { handleForegroundNotificationEvent(it) }
            .launchIn(lifecycleScope)

        // Collect while started and handle each value on the main thread
        lifecycleScope.launch(Dispatchers.Default) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.getNotificationPermissionManager().getMessages().collect { text ->
                    launch(Dispatchers.Main) {
                        // With messages "A", "A" the sheet opens once; with "A", null, "A" it
                        // opens twice, because null clears the remembered text.
                        if (text != null && lastInputText != text.toString()) {
                            showPushPermissionSheet()
                            Analytics.getEventTrackers().track(TurnOnNotificationEvent.TurnOnNotificationPopUpEvent)
                            lastInputText = text.toString()
                        } else if (text == null) {
                            lastInputText = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Each new intent is tracked and handled without the deeplinkHandled check. getIntent is not
     * replaced here, so code that reads intent later still sees the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent?.let {
            PushIntentTracker().trackIntent(it)
            // Handle deeplinks from notifications
            handleIntent(it)
        }
    }

    /**
     * Paired with the registration in onResume, so connectivity changes are handled only while the
     * activity is resumed.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(connectionStateReceiver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Same key written in onSaveInstanceState.
        deeplinkHandled = savedInstanceState.getBoolean("IS_DEEPLINK_HANDLED")
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(connectionStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IS_DEEPLINK_HANDLED", deeplinkHandled)
    }

    /**
     * Registers this activity with the analytics UI state handlers on every start.
     */
    override fun onStart() {
        super.onStart()
        Analytics.getUiStateHandlers().register(this)
    }

    /**
     * Called from the update-dialog "later" action and from launch events. It first tries the
     * interest sheet and then lets the feedback helper decide whether to prompt; submitted ratings
     * go to the view model.
     */
    fun checkToDisplayGeneralDialog() {
        showInterestedInSheet()
        feedbackFlowHelper.checkToDisplayGeneralDialog(
            this,
            SocialAuthProvider.createSocialAuthUseCase(application),
            onRatingSubmit = { mainViewModel.submitFeedback(it) }
        )
    }

    /**
     * Tags the rating dialog with the deep link source, and forwards the rating to the view model.
     */
    fun displayGeneralFeedbackDialog() {
        feedbackFlowHelper.displayFeedbackRatingDialog(Source.Feedback.Deeplink) {
            mainViewModel.submitFeedback(
                it,
            )
        }
    }

    /**
     * When the bottom nav host is the primary child, the tab switches in place. Otherwise the
     * bottom nav host is navigated to with the tab argument, popping back to an existing instance
     * without removing it. A missing host fragment means nothing happens.
     */
    fun selectTab(tab: Int) {
        val host = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)
        val tabs = host?.childFragmentManager?.primaryNavigationFragment as? BottomNavHostFragment
        if (tabs != null) {
            tabs.selectTabAt(index = tab)
        } else if (host != null) {
            // Try to trigger tab change
            host.doWithActivityNavController {
                it.navigate(
                    R.id.fragment_bottom_nav_host,
                    bundleOf("tab" to tab, "newFeedRevampUI" to homeContentFeedUIFlag.isEnabled),
                    navOptions {
                        popUpTo(R.id.fragment_bottom_nav_host) {
                            inclusive = false
                        }
                    }
                )
            }
        }
    }

    /**
     * True while a fragment with the sheet's class-name tag, the same tag used when showing it, is
     * found in the fragment manager.
     */
    fun isInterestedInSheetShowing(): Boolean {
        return supportFragmentManager.findFragmentByTag(InterestedInSheet::class.simpleName) is InterestedInSheet
    }
}
