/*
 * Shows the signed-in user's notification inbox as a list backed by `UserActivityViewModel`.
 * `onViewCreated` first wires the views in `setupView` and then subscribes in `observeViewModel`,
 * so the adapter and listeners exist before any state arrives. The adapter takes one callback per
 * row action; each callback either navigates through the activity nav controller or asks the view
 * model to follow or unfollow. `viewStateLiveData` drives the refresh indicators, the list
 * contents and the empty or sign-up panel. One-time follow results become alert or error dialogs.
 * The "load new content" button is hidden whenever loading starts or the user taps it.
 */
package com.ixdenex.android.app.ui.screen.notif

import analytics.Analytics
import android.content.Intent
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.args.RequestArgs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.event.NotificationHandleEvent
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.notif.activity.FollowResult
import com.ixdenex.android.app.ui.screen.notif.activity.UserActivityMainAdapter
import com.ixdenex.android.app.ui.screen.notif.activity.UserActivityViewModel
import com.ixdenex.android.app.ui.screen.notif.banappeal.NullLiveData
import com.ixdenex.android.app.util.PlaceholderColors
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import com.ixdenex.android.databinding.ScreenNotificationsLayoutBinding
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.analytics.events.NotificationsEvent
import app.event2.OneTimeEventObserver
import app.base.Directions
import app.notification.NotificationUiData
import app.notification.NotificationUiModel
import social.nav.SocialNavigator
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment through the generated base class, which in turn extends
 * `BaseMVVMFragment`, so `binding`, `displayAlertMessage` and `getErrorMessageFor` come from that
 * chain.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class NotificationFragment : Hilt_NotificationFragment<ScreenNotificationsLayoutBinding>() {

    /**
     * Always returns the shared `NotificationBindingInflater` object, so no new function instance
     * is created on each access.
     */
    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> ScreenNotificationsLayoutBinding
        get() = NotificationBindingInflater

    /**
     * Scoped to this fragment, so the same view model instance survives view recreation while the
     * fragment lives.
     */
    private val userActivityViewModel by viewModels<UserActivityViewModel>()
    /**
     * Lazy and held by the fragment rather than the view, so one adapter instance is reused across
     * view recreations.
     */
    private val notificationAdapter by lazy {
        // Placeholder colors are resolved once on first access; `requireContext` throws if the
        // fragment is not attached at that moment. The lambdas that follow are positional and must
        // stay in the order the adapter's constructor expects.
        UserActivityMainAdapter(PlaceholderColors.placeholderColors.map { requireContext().getContextColor(it) },
            { username, followState ->
                Analytics.getEventTrackers().track(
                    NotificationsEvent.NotificationsInboxEvent
                )
                // Only follower notifications tag the profile visit with a source; every other
                // type sends an empty string.
                val type = if (followState == Notification.NotificationType.FOLLOWER) {
                    "Follower List"
                } else {
                    ""
                }
                // Opens the profile screen with the username and the source label built just
                // above.
                doWithActivityNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder().putExtra("username", username)
                            .putExtra("source", type).build().toBundle()
                    )
                }
            },
            { _, id, isApprove ->
                Analytics.getEventTrackers().track(
                    NotificationsEvent.NotificationsInboxEvent
                )
                // The ixdenex id goes in both "ixdenex_id" and "content". The feed type is sent as
                // an enum ordinal, so reordering FeedType changes what this bundle means.
                doWithActivityNavController {
                    it.navigate(
                        R.id.action_global_feed, bundleOf(
                            "ixdenex_id" to id,
                            "source" to "notification",
                            "feed_type" to FeedType.DEEPLINK.ordinal,
                            "content" to id
                        )
                    )
                }
            }, { channelId ->
                Analytics.getEventTrackers().track(
                    NotificationsEvent.NotificationsInboxEvent
                )
                // Opens channel detail tagged with `Source.Notification`.
                doWithActivityNavController {
                    it.navigate(
                        Directions.toChannelDetail(channelId, source = Source.Notification)
                    )
                }
            }, { userName, id ->
                Analytics.getEventTrackers().track(
                    NotificationsEvent.NotificationsInboxEvent
                )
                // `true` requests a follow. The result comes back asynchronously through
                // `uiEvents` as a `FollowResult`.
                userActivityViewModel.updateFollow(userName, id, true)
            }, { username, id ->
                // Unfollow only after the user confirms in the dialog
                showUnfollowDialog(username) {
                    Analytics.getEventTrackers().track(
                        NotificationsEvent.NotificationsInboxEvent
                    )
                    // `false` requests an unfollow. It runs only inside the dialog's confirm
                    // callback, so cancelling sends nothing.
                    userActivityViewModel.updateFollow(username, id, false)
                }
            }, { postId, channelId ->
                doWithActivityNavController {
                    // Opens channel detail scrolled to a specific post, with no source tag, unlike
                    // the channel callback above.
                    it.navigate(
                        Directions.toChannelDetail(channelId, postId = postId)
                    )
                }
            },
            { url, ixdenexId, notificationId ->
                doWithActivityNavController {
                    // The lambda receives the URL, the ixdenex id and the notification id, but
                    // `toBanAppeal` takes them in reverse order, notification id first.
                    it.navigate(
                        Directions.toBanAppeal(notificationId, ixdenexId, url)
                    )
                }
            },
            {
                // This callback and the next take no arguments. They only route to the pending or
                // rejected ban-appeal screens.
                doWithActivityNavController {
                    it.navigate(
                        Directions.toBanAppealPending()
                    )
                }
            },
            {
                doWithActivityNavController {
                    it.navigate(
                        Directions.toBanAppealRejected()
                    )
                }
            },
            {
                // Builds the super-like web URL. The resource string is a prefix, so it must end
                // in the separator. For a logged-in user "sam" the result is
                // "<prefix>superlike/?username=sam". A logged-out user gets "<prefix>superlike".
                val url = buildString {
                    // This local `url` shadows the outer `url` being built; it holds only the
                    // resource prefix.
                    val url = getString(R.string.scouted_url)
                    append("${url}superlike")
                    if (isUserLoggedIn()) {
                        val currentUser = getCurrentUser()
                        append("/?username=${currentUser?.username}")
                    }
                }

                // This callback tracks a `VideoFeedEvent` rather than the inbox event the other
                // callbacks use.
                Analytics.getEventTrackers()
                    .track(VideoFeedEvent.SuperLikeWebViewEvent(Source.SuperLikeWeb.Notification))

                // Passes an empty string as the first argument to `toWebView`, together with the
                // built URL.
                doWithActivityNavController {
                    it.navigate(
                        Directions.toWebView("", url)
                    )
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view must be wired before observing, because the first emitted state touches the
        // adapter and the `containerUserActivity` views.
        setupView()
        observeViewModel()
    }

    // region Content
    fun setEmptyMessage(message: String) {
        binding.containerUserActivity.labelEmpty.text = message
    }

    fun setSignupVisible(isVisible: Boolean) {
        binding.containerUserActivity.actionSignup.isVisible = isVisible
    }

    /**
     * Uses `gone` rather than invisible, so the image frees its layout space when hidden.
     */
    fun setEmptyImageVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.containerUserActivity.imgEmpty.visible()
        } else {
            binding.containerUserActivity.imgEmpty.gone()
        }
    }

    /**
     * When this is false, the list stops calling `onLoadMore` through its `ActionListener`.
     */
    fun setHasLoadMore(hasLoadMore: Boolean) {
        binding.containerUserActivity.notificationList.setHasLoadMore(hasLoadMore)
    }

    /**
     * `true` shows the empty or message panel. `showNotifications` sets it to false when there are
     * items to list.
     */
    fun setContentVisible(isVisible: Boolean) {
        binding.containerUserActivity.contentLayout.isVisible = isVisible
    }

    /**
     * Controls the inner `swipeRefresh` view. `onStateChanged` separately drives the outer
     * `refreshUserActivitiesList`.
     */
    fun setRefreshing(isRefreshing: Boolean) {
        binding.containerUserActivity.swipeRefresh.setRefreshing(isRefreshing)
    }
    // endregion Content


    private fun setupView() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                doWithActivityNavController {
                    it.navigateUp()
                }
            }
            // Attaches the lazy adapter, creating it on the first view. `onDestroyView` detaches
            // it again.
            containerUserActivity.notificationList.adapter = notificationAdapter
            containerUserActivity.notificationList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Load-more stays off until a `Success` state reports `hasMore`.
            containerUserActivity.notificationList.setHasLoadMore(false)
            // Pull-to-refresh on `refreshUserActivitiesList` is routed to the listener below as
            // `onRefresh`.
            containerUserActivity.notificationList.setSwipeRefreshLayout(refreshUserActivitiesList)
            containerUserActivity.notificationList.setActionListener(object :
                LMSimpleRecyclerView.ActionListener {
                override fun onRefresh() {
                    // A pull-to-refresh reloads the list from the start.
                    userActivityViewModel.loadNotifications()
                }

                override fun onLoadMore() {
                    // Fetches the next page. It fires only while `setHasLoadMore(true)` is in
                    // effect.
                    userActivityViewModel.loadMoreNotifications()
                }
            })
            containerUserActivity.actionSignup.setSingleClickListener {
                SocialNavigator.openSocialLandingFromFragment(
                    fragment = this@NotificationFragment,
                    requestCode = 3,
                    source = Source.SignUpEntry.Others
                )
            }
            containerUserActivity.actionLoadNewContent.setOnClickListener {
                // Hides the button first so it cannot be tapped again during the refresh.
                animateHideLoadNewContent()
                // Posts the refresh request on the global bus so that listeners outside this
                // fragment also learn of it; the view model then loads the newest items.
                GlobalEventBus.post(NotificationHandleEvent(NotificationHandleEvent.Action.REFRESH_NOTIFICATION_LIST))
                userActivityViewModel.loadNewNotifications()
            }
            containerUserActivity.actionExplore.setOnClickListener {
                // Finishes every activity in the task, then starts a fresh `MainLandingActivity`
                // on tab 0 with the "clear" action. `FLAG_ACTIVITY_NEW_TASK` lets it start after
                // the affinity is finished.
                requireActivity().finishAffinity()
                val intent = Intent(requireContext(), MainLandingActivity::class.java)
                intent.putExtra("tab", 0)
                intent.putExtra("action", "clear")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            containerUserActivity.actionLoadNewContent.let {
                // Rounded background for the "load new content" button
                val cornerRadius = floatArrayOf(
                    50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f
                )
                // The eight radii are x/y pairs for the four corners, and the null inset and inner
                // radii give a filled shape.
                val mShapeDrawable = ShapeDrawable(RoundRectShape(cornerRadius, null, null))

                // Nothing here runs if the root view has no context, so the button then keeps its
                // default background and visibility.
                containerUserActivity.root.context?.let { context ->
                    mShapeDrawable.paint.color = context.resources.getColor(R.color.ixdenex_primary)
                    it.background = mShapeDrawable
                    // The button starts hidden, with its translation reset to 0 on both axes.
                    it.gone()
                    ViewCompat.setTranslationX(it, 0f)
                    ViewCompat.setTranslationY(it, 0f)
                }
            }

            NullLiveData.observe(viewLifecycleOwner) {
                // Casts the event payload to `String`. `peekContent` reads the value without
                // marking the event handled.
                userActivityViewModel.bannedAppealSubmitted(it.peekContent() as String)
            }
        }
    }

    private fun observeViewModel() {
        userActivityViewModel.apply {
            // Every observer is bound to `viewLifecycleOwner`, so updates stop when the view is
            // destroyed and resubscribe on the next view.
            viewStateLiveData.observe(this@NotificationFragment.viewLifecycleOwner) {
                onStateChanged(it)
            }
            loggedIn.observe(this@NotificationFragment.viewLifecycleOwner) {
                onEmptyStateChanged(it)
            }
            // `OneTimeEventObserver` delivers each follow result once, so a dialog is not shown
            // again after the view is recreated.
            uiEvents.observe(
                viewLifecycleOwner,
                OneTimeEventObserver {
                    when (it) {
                        is FollowResult.UpdateFollowError -> {
                            showErrorDialog(it.error, it.username)
                        }
                        is FollowResult.ErrorResult -> {
                            // A null error yields a null message for the alert.
                            displayAlertMessage(message = it.error?.let { error -> getErrorMessageFor(error) })
                        }
                    }
                }
            )
        }
    }

    private fun onStateChanged(viewState: ViewState<NotificationUiModel>) {
        // The inner refresh view follows `Loading` directly, while the branches below set the
        // outer swipe layout.
        setRefreshing(viewState is Loading)
        when (viewState) {
            is Loading -> {
                binding.refreshUserActivitiesList.isRefreshing = true
                // Loading also fades out the "load new content" button.
                animateHideLoadNewContent()
            }
            is Success -> {
                binding.refreshUserActivitiesList.isRefreshing = false
                viewState.value.run {
                    // `isNewNotification` is passed as the scroll request, so a fresh batch of new
                    // items brings the list back to the top.
                    showNotifications(notifications, hasMore, isNewNotification)
                }
            }
            is Fail -> {
                binding.refreshUserActivitiesList.isRefreshing = false
                handleError(viewState.error)
            }
            else -> Unit
        }
    }

    // The login state needs no handling on this screen
    private fun onEmptyStateChanged(isEmpty: Boolean?) {
    }

    /**
     * Both branches clear the view model's internal notifications. An expired session stops there
     * and shows no message or panel.
     */
    private fun handleError(error: Throwable) {
        when {
            error == SessionExpireException -> {
                userActivityViewModel.clearInternalNotification()
            }
            else -> {
                userActivityViewModel.clearInternalNotification()
                // The alert is skipped only for an `AuthenticationFailException` while logged out.
                // For example, a logged-out user with a network error still sees it, while a
                // logged-out user with an auth failure does not.
                if (isUserLoggedIn() || error != AuthenticationFailException) {
                    displayAlertMessage(message = getErrorMessageFor(error))
                }
                // Whether or not the alert is shown, the empty panel shows the same error text
                // with the sign-up button visible.
                setEmptyMessage(getErrorMessageFor(error))
                setSignupVisible(true)
                setEmptyImageVisible(false)
                setExploreButtonVisible(false)
                setContentVisible(true)
            }
        }
    }

    private fun showNotifications(
        items: List<NotificationUiData>,
        hasMore: Boolean,
        scrollRequested: Boolean
    ) {
        // The callback runs after the adapter commits the new list, so scrolling does not happen
        // before the items are in place.
        notificationAdapter.submitList(items) {
            if (scrollRequested) {
                scrollToTop()
            }
        }

        setHasLoadMore(hasMore)

        // The panels are chosen in order: logged out shows the sign-up prompt, even if `items` is
        // not empty; logged in with no items shows the "nothing here" text; otherwise the panel
        // hides and only the list shows.
        if (!isUserLoggedIn()) {
            setContentVisible(true)
            setSignupVisible(true)
            setEmptyImageVisible(false)
            setExploreButtonVisible(false)
            setEmptyMessage(getString(R.string.message_notification_signup))
        } else if (items.isEmpty()) {
            setContentVisible(true)
            setSignupVisible(false)
            setEmptyImageVisible(false)
            setExploreButtonVisible(false)
            setEmptyMessage(getString(R.string.label_nothing_here_yet))
        } else {
            setContentVisible(false)
        }


    }

    fun scrollToTop() {
        // Posting to the list delays the scroll until after its pending layout pass.
        binding.containerUserActivity.notificationList.post {
            binding.containerUserActivity.notificationList.scrollToPosition(0)
        }
    }

    fun setExploreButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.containerUserActivity.actionExplore.visible()
        } else {
            binding.containerUserActivity.actionExplore.gone()
        }
    }

    /**
     * Handles one-time follow and unfollow failures by error type. An expired session opens social
     * landing, and `NotFoundException.Unspecified` is ignored without any message.
     */
    private fun showErrorDialog(error: Throwable, username: String) {
        when {
            error == SessionExpireException -> {
                // Uses the navigator's defaults here, unlike the sign-up click, which passes a
                // request code and source.
                SocialNavigator.openSocialLandingFromFragment(fragment = this)
            }
            error == NotFoundException.Unspecified -> {
                return
            }
            else -> {
                // Every other error shows the failed-unfollow text, even when the failed call was
                // a follow.
                displayAlertMessage(
                    message = getString(R.string.message_failed_unfollow, username)
                )
            }
        }
    }

    private fun animateHideLoadNewContent() {
        // Disabled first so that no tap is taken during the 200 ms fade. Nothing in this class
        // enables the button again.
        binding.containerUserActivity.actionLoadNewContent.isEnabled = false
        binding.containerUserActivity.actionLoadNewContent.clearAnimation()
        // Cancels any running animation, fades to alpha 0 and resets `translationY` to 0, and only
        // then sets the view to gone in the end action.
        ViewCompat.animate(binding.containerUserActivity.actionLoadNewContent)
            .alpha(0f)
            .translationY(0f)
            .setDuration(200L)
            .withEndAction {
                showLoadNewContent()
            }
            .start()
    }

    private fun showLoadNewContent() {
        try {
            binding.containerUserActivity.actionLoadNewContent?.gone()
        } catch (err: Throwable) {
            // Any throwable from reaching the view in the delayed end action is recorded to
            // Crashlytics instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(err)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the list before the view goes.
        binding.containerUserActivity.notificationList.adapter = null
        // The adapter is detached before the base class runs, since the binding is still reachable
        // at this point.
        super.onDestroyView()
    }
}
