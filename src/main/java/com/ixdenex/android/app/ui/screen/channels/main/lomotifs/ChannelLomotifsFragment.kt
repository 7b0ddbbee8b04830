/*
 * Shows one channel's videos in a two-column staggered grid inside a parent fragment. The channel
 * comes from the parent's ChannelMainViewModel, and pages are loaded through
 * ChannelLomotifsViewModel. onViewCreated sets up the grid first and then starts observing. Each
 * channel emission hands the channel to the local view model and reloads from the first page. Load
 * states decide which of the swipe-refresh grid, the scroll view and the error view are visible.
 * Taps are tracked, then either open the feed through a one-time view model event or launch a
 * sponsored URL whose result intent goes to the deep link router.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.channels.main.ChannelMainViewModel
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import app.analytics.events.AnalyticsEvent
import app.event2.OneTimeEventObserver
import app.user.currentUserId
import com.ixdenex.android.domain.error.SessionExpireException as NotLoggedInException
import social.nav.SocialNavigator
import app.ui.binding.FragmentHashtagInfoLomotifsBinding

/**
 * The annotation names BaseMVVMFragment as the real superclass, and Hilt_ChannelLomotifsFragment
 * is the generated class that extends it and injects this fragment.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class ChannelLomotifsFragment : Hilt_ChannelLomotifsFragment<FragmentHashtagInfoLomotifsBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHashtagInfoLomotifsBinding get() {
        return FragmentHashtagInfoLomotifsBinding::inflate
    }

    /**
     * Built lazily on first access in setupRecyclerView; as a fragment field it outlives any
     * single view and is reattached to each new grid.
     */
    private val videoGridAdapter by lazy {
        ChannelIxdenexAdapter { item, i ->
            handleOnItemClicked(item, i)
        }
    }

    /**
     * Scoped to the parent fragment, so this shares the parent's ChannelMainViewModel instance;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val mainViewModel: ChannelMainViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val channelLomotifsViewModel: ChannelLomotifsViewModel by viewModels()

    private val deeplinkDelegate: AppDeepLinkRouter by lazy { AppDeepLinkRouter() }
    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment is created; the returned intent, which may be null, is passed to the
     * router.
     */
    private val intentLauncher = registerForActivityResult(DeeplinkResultContract()) { intent: Intent? ->
        deeplinkDelegate.dispatchFrom(requireActivity(), intent)
    }

    /**
     * Only items with ixdenexInfo send the click analytics event. AdContentItem clicks do nothing
     * else, and a sponsored item without a URL is ignored after tracking.
     */
    private fun handleOnItemClicked(item: ChannelContentItem, index: Int) {
        val channel = mainViewModel.requireChannel()
        if (item.ixdenexInfo != null) {
            Analytics.getEventTrackers().track(AnalyticsEvent.ClickThroughVideo(item.ixdenexInfo!!, index, source = Source.FeedFrom.Channel, sourceName = channel.name, userId = currentUserId()))
        }
        when(item) {
            is ChannelContentItem.NormalContentItem -> {
                // Navigation does not happen here: the view model emits NavigateToFeed, which
                // observeViewModels turns into an openFeed call.
                channelLomotifsViewModel.doNavigateToFeed(item.ixdenexInfo)
            }
            is ChannelContentItem.SponsoredContentItem -> {
                // A sponsored item with no URL returns here, after its click has already been
                // tracked.
                val advertisingUrl = item.advertisingUrl ?: return
                intentLauncher.launch(advertisingUrl)
            }
            is ChannelContentItem.AdContentItem -> {}
        }
    }

    /**
     * Sets the initial look: the scroll view is shown but the error view and its parts stay hidden
     * until a Fail or an empty result. The light text colour set here is replaced by dusty_gray on
     * Fail.
     */
    private fun setupErrorView() {
        with(binding) {
            scrollView.makeVisible()
            errorView.makeGone()
            errorView.actionView.makeGone()
            errorView.headerLabel.makeGone()
            errorView.iconDisplay.makeGone()
            errorView.messageLabel.setTextColor(requireContext().getContextColor(R.color.ixdenex_text_color_common_light_2))
        }
    }

    private fun observeViewModels() {
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and are not added twice when the view is recreated.
        mainViewModel.channelLiveData.observe(viewLifecycleOwner, ::onChannelLoaded)
        channelLomotifsViewModel.stateLiveData.observe(viewLifecycleOwner, ::handleLoadState)
        channelLomotifsViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when(event) {
                    is IxdenexEvent.NavigateToFeed -> openFeed(event.ixdenexId ?: return@OneTimeEventObserver, event.nextPageUrl)
                }
            }
        )
    }

    private fun setupRecyclerView() {
        with(binding.ixdenexGrid) {
            adapter = videoGridAdapter
            // Two columns, scrolling vertically; items of different heights fill whichever column
            // is shorter.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // Adds spacing only when the grid has none yet, so repeated setup does not stack a
            // second decoration; 4 dp is converted to pixels for the device density.
            if (itemDecorationCount == 0) {
                val spacing = requireContext().dpToPxByDensityDpi(4)
                addItemDecoration(SpacingItemDecoration(spacing))
            }
            // Paging stays off until a Success whose nextUrl is not blank turns it on.
            enableLoadMore = false
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onLoadMore() {
                    // Called without forceRefresh, unlike the reload in onChannelLoaded.
                    channelLomotifsViewModel.getChannelLomotifs()
                }

                // Pull-to-refresh does nothing here; reloads come only from channel emissions and
                // the retry button.
                override fun onRefresh() {}
            })
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = videoGridAdapter.itemCount

                // With no header or footer, the last data position is reported as the plain item
                // count.
                override fun getLastDataPosition(): Int = videoGridAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            })
        }
        setupErrorView()
    }

    /**
     * Builds the feed screen's arguments from the current channel. The feed type is passed as the
     * ordinal of FeedType.UGCHANNEL, and nextPageUrl may be null. The ad unit id is formatted from
     * gadapidchannelfeed, while the grid uses gadapidchannelgrid.
     */
    private fun openFeed(ixdenexId: String, nextPageUrl: String?) {
        doWithActivityNavController {
            val channel = mainViewModel.requireChannel()
            it.navigate(
                R.id.action_global_feed,
                bundleOf(
                    Pair("content", channel.id),
                    Pair("feed_type", FeedType.UGCHANNEL.ordinal),
                    Pair("ad_unit_id", getString(R.string.gadapidchannelfeed, channel.id)),
                    Pair("ixdenex_id", ixdenexId),
                    Pair("page_url", nextPageUrl),
                    Pair("source", "channel_top"),
                    Pair("channel_id", channel.id),
                    Pair("channel_name", channel.name),
                )
            )
        }
    }

    private fun handleLoadState(state: ViewState<ChannelIxdenexUiModel>?) {
        with(binding) {
            // Made visible for every state, including null and Empty; the Fail branch hides it
            // again.
            swipeRefresh.makeVisible()
            when (state) {
                is Loading -> {
                    binding.swipeRefresh.isRefreshing = true
                    binding.scrollView.makeGone()
                    binding.errorView.makeGone()
                    binding.swipeRefresh.makeVisible()
                }
                is Success -> {
                    binding.swipeRefresh.isRefreshing = false
                    binding.scrollView.makeGone()
                    binding.errorView.makeGone()
                    binding.swipeRefresh.makeVisible()

                    val data = state.data
                    // For example, a nextUrl of null or "   " gives isNullOrBlank true, so load
                    // more is turned off.
                    binding.ixdenexGrid.enableLoadMore = data.nextUrl.isNullOrBlank().not()

                    videoGridAdapter.submitList(data.ixdenexUiModelList)
                    // An empty page still goes through submitList first, then the empty message is
                    // shown over the scroll view that was just hidden.
                    if (data.ixdenexUiModelList.isEmpty()) {
                        showEmptyState()
                    }
                }
                is Fail -> {
                    binding.swipeRefresh.isRefreshing = false
                    // Clears the grid so items from an earlier success do not stay behind the
                    // error view.
                    videoGridAdapter.submitList(listOf())
                    binding.swipeRefresh.makeGone()
                    binding.scrollView.makeVisible()
                    binding.errorView.run {
                        this.makeVisible()
                        actionView.makeVisible()
                        messageLabel.setTextColor(ContextCompat.getColor(context, R.color.dusty_gray))
                    }
                    // A logged-out session gets a primary-styled button that opens the social
                    // landing screen; every other error gets an outlined retry button.
                    if (state.error is NotLoggedInException) {
                        // The click listener and text are set again on each Fail, so the button
                        // only ever runs the handler for the latest error.
                        with(binding.errorView.actionView) {
                            styleAsPrimaryButton(this)
                            this.setText(R.string.label_social_action)
                            this.setOnClickListener {
                                SocialNavigator.openSocialLandingFromFragment(this@ChannelLomotifsFragment, 3, true)
                            }
                        }
                        binding.errorView.messageLabel.setText(getString(R.string.label_channel_content_not_logged_in))
                    } else {
                        with(binding.errorView.actionView) {
                            styleAsOutlinedButton(this)
                            this.setText(R.string.label_button_retry)
                            this.setOnClickListener {
                                // Retry reloads without forceRefresh.
                                channelLomotifsViewModel.getChannelLomotifs()
                            }
                        }
                        binding.errorView.messageLabel.setText(getErrorMessageFor(state.error))
                    }
                }
                // No state or an Empty state leaves the other views as they were.
                null, Empty -> {}
            }
        }
    }

    private fun styleAsPrimaryButton(button: Button) {
        button.run {
            this.setBackgroundResource(R.drawable.bg_primary_button)
            this.setTextColor(ContextCompat.getColor(context, R.color.ixdenex_text_color_common_light))
        }
    }

    private fun styleAsOutlinedButton(button: Button) {
        button.run {
            this.setBackgroundResource(R.drawable.bg_border_primary_button)
            this.setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
        }
    }

    /**
     * The grid and adapter are set up before observers are added, so the first emitted state
     * already finds the adapter attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModels()
    }

    /**
     * The action button is hidden, so an empty channel shows only the message, with no retry or
     * login option.
     */
    private fun showEmptyState() {
        with(binding) {
            scrollView.makeVisible()
            errorView.run {
                makeVisible()
                actionView.makeGone()
                messageLabel.setText(R.string.message_channel_lomotifs_empty)
            }
        }
    }

    /**
     * setChannel runs before the load, so the request uses this channel and its grid ad unit id.
     */
    private fun onChannelLoaded(channel: UGChannel) {
        channelLomotifsViewModel.setChannel(
            channel,
            getString(R.string.gadapidchannelgrid, channel.id)
        )
        // Each channel emission reloads from the first page.
        channelLomotifsViewModel.getChannelLomotifs(forceRefresh = true)
    }
}
