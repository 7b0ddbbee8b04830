/*
 * Shows a two-column staggered feed from HomeContentRevampViewModel, with shortcut buttons that
 * navigate to other screens or start activities. onViewCreated runs setupView, setupActions and
 * bindViewModel in that order, and onResume asks the view model for initial data and livestream
 * status. Feed states from feedLiveData go through handleFeedState, which switches between
 * shimmer, the refresh spinner, the list and the error view, and passes item lists to the adapter.
 * One FeedImpressionTracker is shared by the adapter's thumbnail callback and the list's scroll
 * listener, and pull-to-refresh resets it. Several actions check login and open the social landing
 * screen for guests.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.args.RequestArgs
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.openTemplateEditorById
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag
import com.ixdenex.android.app.util.toSource
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import app.ui.binding.FragmentHomeContentBinding
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.base.Directions
import app.analytics.events.AnalyticsEvent
import app.analytics.events.UserActionEvent
import app.analytics.events.ViewModeEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.event2.OneTimeEventObserver as EventObserver
import social.nav.SocialNavigator
import kotlin.math.abs

@AndroidEntryPoint(BaseMVVMFragment::class)
class HomeContentFeedRevampFragment :
    Hilt_HomeContentFeedRevampFragment<FragmentHomeContentBinding>() {
    // true while the app bar is not fully collapsed
    private var appBarExpanded = false

    /**
     * Read once in setupView to show or hide the template shortcut.
     */
    @Inject
    lateinit var templateFlag: TemplateFlag

    /**
     * Decides which destination the notification icon opens: nav_user_notifications when enabled,
     * nav_user_activity otherwise.
     */
    @Inject
    lateinit var notificationUIFlag: NotificationUIFlag

    /**
     * viewModels() scopes the view model to this fragment, so it survives view recreation along
     * with the fragment instance.
     */
    private val viewModel: HomeContentRevampViewModel by viewModels()
    /**
     * Both callers reach this tracker from Dispatchers.Default coroutines, so its calls can arrive
     * from different pool threads.
     */
    private val impressionTracker = FeedImpressionTracker()
    /**
     * Built on first access, which is setAdapter in setupView; as a fragment property, the same
     * adapter is reattached when the view is recreated after onDestroyView cleared it.
     */
    private val feedAdapter: HomeContentFeedRevampAdapter by lazy {
        HomeContentFeedRevampAdapter(
            previewClickListener = { model, pos -> viewModel.navigateToFeed(model, pos) },
            userProfileClickListener = { model ->
                Analytics.getEventTrackers().track(UserActionEvent.PortraitClick(Source.Feed, model.user?.id))
                doWithNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("username", model.user?.username)
                            .putExtra("source", FeedType.FEATURED.toSource())
                            .build().toBundle()
                    )
                }
            },
            likeClickListener = { model, isLiked ->
                if (isUserLoggedIn()) {
                    // isLiked is the state the adapter reports for the item, so a tap on a liked
                    // item sends unlike and a tap on an unliked one sends like.
                    if (isLiked) {
                        viewModel.unlikeIxdenex(model)
                    } else {
                        viewModel.likeIxdenex(model)
                    }
                } else {
                    // Guests get the social landing screen and no like request is sent.
                    SocialNavigator.openSocialLandingFromFragment(this)
                }
            },
            hashtagClicked = { _, tagText ->
                doWithNavController { navController ->
                    navController.navigate(
                        Directions.toHashtag(
                            tagText,
                            Source.Hashtag.Caption,
                            Source.FeedFrom.Featured
                        )
                    )
                }
            },
            mentionClicked = { _, handle ->
                doWithNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("username", handle)
                            .putExtra("source", FeedType.FEATURED.toSource())
                            .build().toBundle()
                    )
                }
            },
            thumbnailRendered = { model, index ->
                lifecycleScope.launch {
                    // The cast and tracking run on the default dispatcher, and any Throwable, such
                    // as a ClassCastException if the layout manager is not staggered, is sent to
                    // Crashlytics rather than thrown.
                    withContext(Dispatchers.Default) {
                        try {
                            val layoutManager = binding.feedList.layoutManager as StaggeredGridLayoutManager
                            impressionTracker.trackItemImpression(layoutManager, model, index)
                        } catch (e: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            },
        )
    }

    /**
     * Supplies the generated binding's inflate function for building FragmentHomeContentBinding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeContentBinding =
        FragmentHomeContentBinding::inflate

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from any screen opened here reloads initial data and
        // livestream status again.
        viewModel.loadInitialData()
        viewModel.loadLivestreamStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView attaches the adapter, layout manager and listeners before bindViewModel starts
        // delivering feed states into them.
        setupView()
        setupActions()
        bindViewModel()
    }

    /**
     * true starts shimmer and hides both list and error view; false stops shimmer and shows the
     * list but leaves the error view untouched, so Success hides it itself and Fail has showError
     * hide the list again.
     */
    private fun setLoadingState(state: Boolean) {
        binding.run {
            toggleShimmer(shimmerLayout, state)
            if (state) {
                feedList.makeGone()
                errorView.makeGone()
            } else {
                feedList.makeVisible()
            }
        }
    }

    private fun setupView() {
        binding.run {
            if (templateFlag.isEnabled) {
                tvTemplate.makeVisible()
            } else {
                tvTemplate.makeGone()
            }
            val margin16dp = resources.getDimensionPixelSize(R.dimen.margin_16dp)
            // Spinner starts hidden 16dp above the top and rests 32dp down; at 3x density, a 48px
            // margin gives start -48 and end 96.
            refreshList.setProgressViewOffset(true, -margin16dp, margin16dp * 2)
            val actionListener = object : ContentAwareRecyclerView.ContentActionListener {
                // ContentAwareRecyclerView calls this near the end only while enableLoadMore is
                // on, which Success sets from hasMore.
                override fun onLoadMore() {
                    viewModel.loadMoreLomotifs()
                }

                override fun onRefresh() {
                    // The tracker is reset before the fresh feed is requested, so tracking starts
                    // over for the refreshed list.
                    impressionTracker.reset()
                    viewModel.refreshFeed()
                }
            }
            feedList.run {
                setAdapter(feedAdapter)
                refreshLayout = refreshList
                setHasFixedSize(true)
                // No item animator, so submitList swaps items without change animations.
                itemAnimator = null
                // Two vertical columns; both impression paths cast to StaggeredGridLayoutManager,
                // so another type would send every tracking call into the catch blocks.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                contentActionListener = actionListener
                // No headers or footers, so the last data position equals the adapter's item
                // count.
                adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                    override fun getItemCount(): Int = feedAdapter.itemCount
                    override fun getLastDataPosition(): Int = feedAdapter.itemCount
                    override fun getHeaderCount(): Int = 0

                    override fun getFooterCount(): Int = 0

                }
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int,
                    ) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Each scroll callback launches its own coroutine, so a fling starts many
                        // tracking jobs, each reading the adapter's currentList at that moment.
                        lifecycleScope.launch(Dispatchers.Default) {
                            try {
                                val layoutManager = binding.feedList.layoutManager as StaggeredGridLayoutManager
                                val list = feedAdapter.currentList
                                impressionTracker.trackVisibleItems(layoutManager, list)
                            } catch (e: Throwable) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                })
            }

            // Makes the header, icon and a red-bordered retry button visible on the error view.
            errorView.run {
                headerLabel.visibility = View.VISIBLE
                iconDisplay.visibility = View.VISIBLE
                actionView.run {
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.bg_border_primary_button)
                    setTextColor(context.getContextColor(R.color.ixdenex_red))
                    setOnClickListener {
                        // Retry repeats both onResume loads and also asks for a refreshed feed.
                        viewModel.loadLivestreamStatus()
                        viewModel.loadInitialData()
                        viewModel.refreshFeed()
                    }
                    setText(R.string.label_button_retry)
                }
            }
            notificationIcon.setOnClick {
                // Login is checked at tap time, so logging in later needs no view rebuild.
                if (isUserLoggedIn()) {
                    doWithNavController { navController ->
                        if (notificationUIFlag.isEnabled) {
                            navController.navigate(R.id.nav_user_notifications)
                        } else {
                            navController.navigate(R.id.nav_user_activity)
                        }
                    }
                } else {
                    SocialNavigator.openSocialLandingFromFragment(this@HomeContentFeedRevampFragment)
                }
            }
            searchIcon.setOnClick {
                doWithNavController { navController ->
                    navController.navigate(
                        R.id.action_global_discovery_saerch,
                        bundleOf("focus_search" to true)
                    )
                }
            }

            viewLivestream.setOnClick {
                doWithNavController { navController ->
                    if (viewModel.livestreamChannel.channelId.isNotEmpty()) {
                        val channelId = viewModel.livestreamChannel.channelId
                        Analytics.getEventTrackers().track(VideoFeedEvent.LivestreamClickEvent(channelId))
                        Analytics.getEventTrackers().track(
                            AnalyticsEvent.FeedLivestreamClick(channelId = viewModel.livestreamChannel.channelId)
                        )
                        navController.navigate(
                            R.id.action_global_channel_detail,
                            RequestArgs.Builder().putExtra("channel_id", channelId).build().toBundle()
                        )
                    }
                }
            }
        }
    }

    private fun setupActions() {
        binding.tvAdd.setOnClick {
            // Each shortcut logs its ViewModeTabEvent before acting, whether or not the action
            // then needs login.
            Analytics.getEventTrackers().track(ViewModeEvent.ViewModeTabEvent.CreateViewModeEvent)
            // Sets up the creative cloud for the clips, music, editor flow before the video picker
            // starts.
            ucc().refreshUserCreativeCloud(EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR)
            startActivity(Intent(requireContext(), SelectVideoActivity::class.java))
        }
        binding.tvDraft.setOnClick {
            Analytics.getEventTrackers().track(ViewModeEvent.ViewModeTabEvent.DraftsViewModeEvent)
            doWithNavController { navController ->
                navController.navigate(R.id.action_fragment_home_feed_to_userDraftsFragment)
            }
        }
        binding.tvFavorite.setOnClick {
            Analytics.getEventTrackers().track(ViewModeEvent.ViewModeTabEvent.FavouritesViewModeEvent)
            if (isUserLoggedIn()) {
                doWithNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_favorite,
                        bundleOf("toolbarDisplay" to true)
                    )
                }
            } else {
                SocialNavigator.openSocialLandingFromFragment(this)
            }
        }
        binding.tvTemplate.setOnClick {
            Analytics.getEventTrackers().track(ViewModeEvent.ViewModeTabEvent.TemplatesViewModeEvent)
            requireContext().openTemplateEditorById()
        }
        binding.tvMusic.setOnClick {
            Analytics.getEventTrackers().track(ViewModeEvent.ViewModeTabEvent.MusicViewModeEvent)
            startActivity(
                Intent(requireContext(), SelectMusicActivity::class.java)
                    .putExtra("is_browse_music", true)
            )
        }
        // The following feed passes FeedType.FOLLOWING.ordinal, so the receiver depends on the
        // enum's declaration order.
        binding.tvFollowing.setOnClick {
            if (isUserLoggedIn()) {
                doWithNavController { navController ->
                    navController.navigate(
                        R.id.action_global_feed,
                        bundleOf("feed_type" to FeedType.FOLLOWING.ordinal)
                    )
                }
            } else {
                SocialNavigator.openSocialLandingFromFragment(this)
            }
        }

        // appBarExpanded starts false, so the first view collapses the bar; on view recreation in
        // the same fragment instance, the field restores the last state the listener recorded.
        if (appBarExpanded) {
            binding.appBar.setExpanded(true)
        } else {
            binding.appBar.setExpanded(false)
        }
        // Expanded unless fully collapsed: with totalScrollRange 200, offset -200 gives 0 (false)
        // and offset -120 gives 80 (true).
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarExpanded = (abs(verticalOffset) - appBarLayout.totalScrollRange) != 0
        }
    }

    private fun bindViewModel() {
        with(viewModel) {
            // Observers use viewLifecycleOwner, so they are dropped with the view and re-added in
            // the next onViewCreated.
            feedLiveData.observe(viewLifecycleOwner) { state ->
                binding.handleFeedState(state)
            }

            // The livestream button is visible only while the view model reports an active stream.
            livestreamStatus.observe(viewLifecycleOwner) { hasLivestream ->
                binding.apply {
                    if (hasLivestream) {
                        viewLivestream.makeVisible()
                    } else {
                        viewLivestream.makeGone()
                    }
                }
            }

            notificationBadge.observe(viewLifecycleOwner) { count ->
                if (count > 0) {
                    binding.badgeBg.makeVisible()
                    binding.tvNotificationCount.text = formatBadgeCount(count)
                } else {
                    binding.badgeBg.makeGone()
                }
            }

            uiEvents.observe(viewLifecycleOwner, EventObserver {
                // Only NavigateToFeed is acted on; other events are ignored.
                when (it) {
                    is HomeContentEvent.NavigateToFeed -> {
                        // Opens the full feed at the tapped item, passing its next page URL so
                        // paging can continue from there.
                        doWithNavController { navController ->
                            navController.navigate(
                                R.id.action_global_feed,
                                bundleOf(
                                    "feed_type" to FeedType.PROJECT_X.ordinal,
                                    "ixdenex_id" to it.ixdenexId,
                                    "page_url" to it.nextPageUrl,
                                )
                            )
                        }
                    }

                    else -> Unit
                }
            })
        }
    }

    private fun FragmentHomeContentBinding.handleFeedState(state: ViewState<HomeContentFeedUiModel>) {
        when (state) {
            is Loading -> {
                // Loading may carry the previous value: with no items, shimmer shows and the list
                // hides; with items, say 20, the refresh spinner shows and the list stays visible.
                val items = state.value?.lomotifs
                val shouldShowShimmer = items.isNullOrEmpty()
                if (!shouldShowShimmer) {
                    refreshList.isRefreshing = true
                }
                setLoadingState(shouldShowShimmer)
            }

            is Success -> {
                setLoadingState(false)
                errorView.makeGone()
                // Load-more is enabled only while the server reports more pages.
                feedList.enableLoadMore = state.value.hasMore
                feedList.makeVisible()
                refreshList.isRefreshing = false
                // This list is what the scroll listener later reads as currentList for
                // impressions.
                feedAdapter.submitList(state.value.lomotifs)
                // scroll to the top
                if (viewModel.isIxdenexListLoaded) {
                    feedList.scrollToPosition(0)
                }
                // isIxdenexListLoaded triggers scroll-to-top and app bar expansion once and is
                // then cleared, so later Success states such as load-more pages keep the scroll
                // position.
                if (viewModel.isIxdenexListLoaded) {
                    appBar.setExpanded(true)
                    viewModel.isIxdenexListLoaded = false
                }
            }

            is Fail -> {
                // The spinner stops before the error view replaces the list.
                refreshList.isRefreshing = false
                setLoadingState(false)
                showError(state.error)
            }

            else -> {
                // no-ops
            }
        }
    }

    private fun showError(error: Throwable) {
        binding.run {
            // Submitting an empty list drops stale items, so retry starts from an empty adapter.
            feedAdapter.submitList(emptyList())
            feedList.makeGone()
            errorView.makeVisible()
            errorView.messageLabel.text = getErrorMessageFor(error)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached before super.onDestroyView() while
        // binding is still read here.
        binding.feedList.adapter = null
        super.onDestroyView()
        // Clears Glide's memory cache once the view is gone, releasing thumbnail bitmaps the feed
        // held.
        Glide.get(requireContext()).clearMemory()
    }
}
