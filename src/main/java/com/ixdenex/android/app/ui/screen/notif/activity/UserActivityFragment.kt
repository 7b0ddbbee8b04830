/*
 * Shows the signed-in user's notification inbox in a swipe-refreshable list and turns taps on its
 * rows into navigation, follow or unfollow updates, and web or ban-appeal screens. A lazily built
 * adapter holds one callback per row action, and each callback either navigates or calls the view
 * model. State from the view model comes back through LiveData: Loading, Success and Fail drive
 * the spinners, the list and the empty or error panel, while one-time events report follow
 * failures. setupView must run before observeViewModel so the list, its adapter and its listeners
 * exist before any state arrives.
 */
package com.ixdenex.android.app.ui.screen.notif.activity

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
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.args.RequestArgs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.event.NotificationHandleEvent
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClick
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.notif.banappeal.NullLiveData
import com.ixdenex.android.app.util.PlaceholderColors
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import app.ui.binding.UserActivityBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.base.Directions
import app.event2.OneTimeEvent
import app.event2.OneTimeEventObserver
import app.analytics.events.NotificationsEvent
import social.nav.SocialNavigator
import app.notification.NotificationUiData

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserActivityFragment : Hilt_UserActivityFragment<UserActivityBinding>() {
    /**
     * Scoped to this fragment, so the view model and its loaded list survive view recreation, such
     * as returning from a pushed screen.
     */
    private val viewModel: UserActivityViewModel by viewModels()

    /**
     * Built on first access, which happens in setupView, so requireContext is only called once the
     * fragment is attached. The callbacks below are matched to the adapter's constructor by
     * position, so their order must follow that constructor.
     */
    private val notificationAdapter: UserActivityMainAdapter by lazy {
        val placeholderColors = PlaceholderColors.placeholderColors
        // Resolves each placeholder color resource to a color int once, so the adapter receives
        // ready-to-use colors in the same order.
        val colorList = placeholderColors.map { requireContext().getContextColor(it) }
        UserActivityMainAdapter(
            colorList,
            { username, followState ->
                Analytics.getEventTrackers().track(NotificationsEvent.NotificationsInboxEvent)
                // Only a FOLLOWER row passes "Follower List" as the profile source; every other
                // notification type passes an empty source.
                val source = when (followState) {
                    Notification.NotificationType.FOLLOWER -> "Follower List"
                    else -> ""
                }
                doWithActivityNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("username", username)
                            .putExtra("source", source)
                            .build()
                            .toBundle()
                    )
                }
            },
            { _, ixdenexId, _ ->
                Analytics.getEventTrackers().track(NotificationsEvent.NotificationsInboxEvent)
                // The same ixdenexId goes in as both "ixdenex_id" and "content". The feed type is
                // sent as its ordinal, so reordering FeedType changes what the feed receives.
                doWithActivityNavController { navController ->
                    navController.navigate(
                        R.id.action_global_feed,
                        bundleOf(
                            "ixdenex_id" to ixdenexId,
                            "source" to "notification",
                            "feed_type" to FeedType.DEEPLINK.ordinal,
                            "content" to ixdenexId
                        )
                    )
                }
            },
            { id ->
                Analytics.getEventTrackers().track(NotificationsEvent.NotificationsInboxEvent)
                doWithActivityNavController { navController ->
                    navController.navigate(
                        Directions.toChannelDetail(channelId = id, source = Source.Notification)
                    )
                }
            },
            { username, userId ->
                Analytics.getEventTrackers().track(NotificationsEvent.NotificationsInboxEvent)
                // Passing true asks the view model to follow; a failure comes back as a
                // FollowResult event handled in observeViewModel.
                viewModel.updateFollow(username, userId, true)
            },
            { username, userId ->
                showUnfollowDialog(username) {
                    Analytics.getEventTrackers().track(NotificationsEvent.NotificationsInboxEvent)
                    // Tracking and the unfollow run inside the callback given to
                    // showUnfollowDialog, not when the row is tapped, and false selects unfollow.
                    viewModel.updateFollow(username, userId, false)
                }
            },
            { videoId, channelId ->
                doWithActivityNavController { navController ->
                    navController.navigate(
                        Directions.toChannelDetail(channelId = channelId, postId = videoId)
                    )
                }
            },
            { url, ixdenexID, notificationId ->
                doWithActivityNavController { navController ->
                    navController.navigate(
                        Directions.toBanAppeal(
                            notificationId,
                            ixdenexID,
                            url
                        )
                    )
                }
            },
            {
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toBanAppealPending())
                }
            },
            {
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toBanAppealRejected())
                }
            },
            {
                // The URL is the scouted base plus "superlike", with the username added only for a
                // logged-in user. With a base ending in "/" and user "ana" it becomes
                // ".../superlike/?username=ana", and a null current user still gives
                // "username=null" through the string template.
                var url = getString(R.string.scouted_url) + "superlike"
                if (isUserLoggedIn()) {
                    val id = getCurrentUser()?.username
                    url = "$url/?username=$id"
                }
                Analytics.getEventTrackers().track(
                    VideoFeedEvent.SuperLikeWebViewEvent(Source.SuperLikeWeb.Notification)
                )
                doWithActivityNavController { navController ->
                    navController.navigate(Directions.toWebView("", url))
                }
            }
        )
    }

    /**
     * The exceptions are compared as single instances, not with "is". Session expiry sends the
     * user to the social landing flow, NotFoundException.Unspecified is ignored without any
     * message, and any other error shows an unfollow failure that names the user.
     */
    private fun handleUnfollowError(throwable: Throwable, username: String) {
        when (throwable) {
            SessionExpireException -> SocialNavigator.openSocialLandingFromFragment(fragment = this)
            NotFoundException.Unspecified -> return
            else -> displayAlertMessage(
                message = getString(R.string.message_failed_unfollow, username)
            )
        }
    }

    /**
     * Both branches clear the internal notification first. Session expiry stops there. For any
     * other error, the alert is skipped only when the user is logged out and the error is
     * AuthenticationFailException; the empty panel then shows the same message together with the
     * sign-up button.
     */
    private fun showLoadError(throwable: Throwable) {
        if (throwable == SessionExpireException) {
            viewModel.clearInternalNotification()
        }
        else {
            viewModel.clearInternalNotification()
            if (isUserLoggedIn() || throwable != AuthenticationFailException) {
                displayAlertMessage(
                    message = getErrorMessageFor(throwable)
                )
            }
            setEmptyText(getErrorMessageFor(throwable))
            setSignupButtonVisible(true)
            setEmptyImageVisible(false)
            setExploreButtonVisible(false)
            setProgressVisible(true)
        }
    }

    /**
     * The scroll goes in the commit callback of submitList, so it runs after the new list is
     * applied and position 0 is its first row. The also block runs as soon as submitList returns,
     * without waiting for that commit.
     */
    private fun showNotifications(notifications: List<NotificationUiData>, hasMore: Boolean, shouldScrollToTop: Boolean) =
        notificationAdapter.submitList(notifications) {
            if (shouldScrollToTop) scrollToTop()
        }.also {
            setLoadMoreEnabled(hasMore)
            // Being logged out takes priority over the list contents: the sign-up prompt shows
            // even when notifications is not empty.
            if (!isUserLoggedIn()) {
                setProgressVisible(true)
                setSignupButtonVisible(true)
                setEmptyImageVisible(false)
                setExploreButtonVisible(false)
                setEmptyText(getString(R.string.message_notification_signup))
            } else if (notifications.isEmpty()) {
                setProgressVisible(true)
                setSignupButtonVisible(false)
                setEmptyImageVisible(false)
                setExploreButtonVisible(false)
                setEmptyText(getString(R.string.label_nothing_here_yet))
            } else {
                setProgressVisible(false)
            }
        }

    fun scrollToTop() {
        // Posting defers the scroll to the view's message queue, after any pending layout of the
        // newly bound rows.
        binding.activityContainer.listNotifs.post {
            binding.activityContainer.listNotifs.scrollToPosition(0)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        binding.activityContainer.progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setExploreButtonVisible(visible: Boolean) {
        if (visible) binding.activityContainer.actionExplore.makeVisible()
        else binding.activityContainer.actionExplore.makeGone()
    }

    fun setEmptyImageVisible(visible: Boolean) {
        if (visible) binding.activityContainer.imgEmpty.makeVisible()
        else binding.activityContainer.imgEmpty.makeGone()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UserActivityBinding
        get() = UserActivityBinding::inflate

    fun setSignupButtonVisible(visible: Boolean) =
        binding.activityContainer.actionSignup.setVisibility(if (visible) View.VISIBLE else View.GONE)

    /**
     * Load more starts off and is only turned on by setLoadMoreEnabled after a Success that
     * reports hasMore. The refresh layout is handed to the list so its pull gesture reaches
     * onRefresh.
     */
    private fun setupView() {
        binding.activityContainer.listNotifs.adapter = notificationAdapter
        binding.activityContainer.listNotifs.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.activityContainer.listNotifs.setHasLoadMore(false)
        binding.activityContainer.listNotifs.setSwipeRefreshLayout(binding.refreshUserActivitiesList)
        binding.activityContainer.listNotifs.setActionListener(object :
            LMSimpleRecyclerView.ActionListener {
            override fun onRefresh() = viewModel.loadNotifications()
            override fun onLoadMore() = viewModel.loadMoreNotifications()
        })
        binding.activityContainer.actionSignup.setOnSafeClick {
            SocialNavigator.openSocialLandingFromFragment(
                fragment = this,
                requestCode = 3,
                source = Source.SignUpEntry.Others
            )
        }

        // The button is hidden with an animation, a global refresh event is posted for other
        // listeners, and then only the new notifications are requested from the view model.
        binding.activityContainer.actionLoadNewContent.setOnClickListener {
            binding.activityContainer.actionLoadNewContent.animateHideLoadNewButton()
            GlobalEventBus.post(
                NotificationHandleEvent(
                    NotificationHandleEvent.Action.REFRESH_NOTIFICATION_LIST
                )
            )
            viewModel.loadNewNotifications()
        }

        // finishAffinity closes every activity in this task that has the same affinity, and
        // NEW_TASK starts MainLandingActivity in a task of its own. The tab and action extras are
        // passed on for MainLandingActivity to read.
        binding.activityContainer.actionExplore.setOnClickListener {
            requireActivity().finishAffinity()
            val intent =
                Intent(requireContext(), MainLandingActivity::class.java)

            intent.putExtra("tab", 0)
            intent.putExtra("action", "clear")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            startActivity(intent)
        }

        binding.activityContainer.root.context?.run {
            // RoundRectShape takes eight outer radii, an x and y pair for each corner, so every
            // corner is rounded by 50 px. The null inner rectangle makes a solid filled shape.
            val shape = RoundRectShape(
                floatArrayOf(50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f),
                null,
                null
            )
            val shapeDrawable = ShapeDrawable(shape)
            val paint = shapeDrawable.paint
            paint.color = resources.getColor(R.color.ixdenex_primary)
            binding.activityContainer.actionLoadNewContent.background = shapeDrawable
            // The button starts gone and with zero translation, so the hide animation below always
            // begins from a known position.
            binding.activityContainer.actionLoadNewContent.makeGone()
            ViewCompat.setTranslationX(binding.activityContainer.actionLoadNewContent, 0F)
            ViewCompat.setTranslationY(binding.activityContainer.actionLoadNewContent, 0F)
        }

        // Observed with viewLifecycleOwner, so the appeal callback stops when the view is
        // destroyed and is attached again on the next onViewCreated.
        NullLiveData.observe(viewLifecycleOwner) { onAppealStatusChanged(it) }
    }

    private fun onAppealStatusChanged(it: OneTimeEvent<Any?>) {
        // The payload is cast to String; any other type makes this cast throw.
        viewModel.bannedAppealSubmitted(it.peekContent() as String)
    }

    private fun View.animateHideLoadNewButton() {
        // The view is disabled before the 200 ms fade, so repeated taps during the animation do
        // nothing. clearAnimation stops any running view animation so it cannot fight the new one.
        this.isEnabled = false
        this.clearAnimation()
        ViewCompat.animate(this)
            .alpha(0F)
            .translationY(0F)
            .setDuration(200)
            .withEndAction { hideLoadNewButton() }
            .start()
    }

    private fun hideLoadNewButton() {
        // The view may already be gone when the animation ends
        try {
            if (binding.activityContainer.actionLoadNewContent != null)
                binding.activityContainer.actionLoadNewContent.makeGone()
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    /**
     * Sets the list container's own swipe indicator; the outer refreshUserActivitiesList layout is
     * set separately in observeViewModel, and both must be set to keep them in step.
     */
    fun setRefreshing(refreshing: Boolean) {
        binding.activityContainer.swipeRefresh.isRefreshing = refreshing
    }

    private fun observeViewModel() {
        // Loading turns both indicators on and hides the load-new button. Success and Fail turn
        // them off again, since setRefreshing gets false for any state that is not Loading.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            val isRefreshing = state is Loading
            setRefreshing(isRefreshing)
            when (state) {
                is Success -> {
                    binding.refreshUserActivitiesList.isRefreshing = false
                    state.value.run {
                        showNotifications(notifications, hasMore, isNewNotification)
                    }
                }
                is Fail -> {
                    binding.refreshUserActivitiesList.isRefreshing = false
                    showLoadError(state.error)
                }
                is Loading -> {
                    binding.refreshUserActivitiesList.isRefreshing = true
                    binding.activityContainer.actionLoadNewContent.animateHideLoadNewButton()
                }
                else -> Unit
            }
        }
        viewModel.loggedIn.observe(viewLifecycleOwner) { }
        // Follow failures arrive as one-time events. UpdateFollowError goes through
        // handleUnfollowError, and ErrorResult shows an alert whose message is null when the event
        // carries no error.
        viewModel.uiEvents.observe( viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is FollowResult.UpdateFollowError -> handleUnfollowError(
                    event.error,
                    event.username
                )
                is FollowResult.ErrorResult -> displayAlertMessage(
                    message = event.error?.let { getErrorMessageFor(it) }
                )
                else -> Unit
            }
        })

    }

    fun setEmptyText(text: String) {
        binding.activityContainer.labelErrorMessage.text = text
    }

    /**
     * Only showNotifications calls this, with the hasMore flag of each Success, so the last page
     * turns paging off.
     */
    fun setLoadMoreEnabled(enabled: Boolean) {
        binding.activityContainer.listNotifs.setHasLoadMore(enabled)
    }

    /**
     * The list, adapter and click listeners are set up before the observers are registered, so
     * state delivered to the observers always finds the views ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        observeViewModel()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the list before the view goes.
        binding.activityContainer.listNotifs.adapter = null
        super.onDestroyView()
    }
}
