/*
 * Shows the user's channels in a two-column grid and lets them pick one to switch to. Data flows
 * one way: every reload (pull-to-refresh, load-more, retry, a sort change) calls
 * viewModel.loadChannels, and the resulting ViewState comes back through one observer. That
 * observer shows a spinner and dialog on Loading, empties the grid and shows the error view on
 * Fail, and rebuilds items on Success. The mutable sortId is shared by item building, the sort
 * sheet and showChannels. A pick, direct or returned from the sign-in flow, ends in
 * onChannelPicked, which tracks it, posts ChannelSwitchEvent globally and navigates up.
 */
package com.ixdenex.android.app.ui.screen.channels.switcher

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import app.event.ChannelSwitchEvent
import androidx.core.app.ActivityOptionsCompat
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import app.ui.grid.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.screen.channels.common.ChannelItemView
import com.ixdenex.android.app.ui.screen.channels.explore.ChannelsExploreFragment
import com.ixdenex.android.app.ui.screen.feed.core.FeedStaticChannel
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.social.SocialLandingContract
import social.nav.SocialNavigator
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import sharesheet.ShareSection
import app.ui.binding.ScreenChannelSwitchBinding
import app.common.args.RequestArgs
import app.analytics.events.ChannelEvent
import analytics.Analytics
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import androidx.navigation.fragment.findNavController

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelSwitchFragment :
    Hilt_ChannelSwitchFragment<ScreenChannelSwitchBinding>() {

    /**
     * The most recently created sort sheet, kept so onChannelPicked can dismiss it; it stays null
     * until the sort sheet is first opened.
     */
    private var actionSheet: ActionSheet? = null

    /**
     * Menu id of the sort in effect. It picks the item subtitle, the ticked sort option and
     * whether static channels are shown. It lives only in this fragment instance and changes only
     * from the sort sheet.
     */
    private var sortId = R.id.sort_recently_joined

    /**
     * Created on first use and held by the fragment rather than the binding, so showChannels and
     * showError keep working on the same adapter across view recreation.
     */
    private val channelsAdapter: GroupAdapter<GroupieViewHolder> by lazy { GroupAdapter<GroupieViewHolder>() }
    /**
     * One value shared by the layout manager, the spacing decoration and each item's span, so they
     * cannot disagree on the column count.
     */
    private val columnCount = 2

    private val viewModel by viewModels<ChannelSwitcherViewModel>()

    /**
     * Registered during construction because activity-result launchers must be registered before
     * the fragment is created. A null result (nothing picked) is dropped, and only a returned
     * channel reaches onChannelPicked.
     */
    private val channelPicker =
        registerForActivityResult(SocialLandingContract()) {
            it?.apply(::onChannelPicked)
        }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenChannelSwitchBinding get() =
        ScreenChannelSwitchBinding::inflate

    /**
     * showLoading opens a progress dialog; dismissing it here keeps it from lingering while the
     * fragment is not in front.
     */
    override fun onPause() {
        dismissProgressDialog()
        super.onPause()
    }

    /**
     * The grid and error view are configured before observing, so the first delivered state
     * already finds the adapter and error widgets set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        bindListeners()
        observeViewState()
    }

    private fun observeViewState() {
        // Bound to the view lifecycle so the observer goes away with the binding; a recreated view
        // re-observes and receives the latest state again.
        viewModel.liveState.observe(viewLifecycleOwner) {
            it?.handleViewState()
        }
    }

    /**
     * Null states are skipped by the caller; any ViewState besides Loading, Fail and Success is
     * ignored.
     */
    private fun ViewState<ChannelSwitcherUiModel>.handleViewState() {
        when (this) {
            is Loading -> showLoading()
            is Fail -> showError(error)
            is Success -> value.let {
                showChannels(
                    staticChannels = it.staticChannels,
                    channels = it.channels,
                    more = it.hasMore,
                    clearPrevious = it.needToScrollUp
                )
            }
            else -> Unit
        }
    }

    /**
     * Taps go through performGuardedAction, so the login check applies before a pick; selection
     * callbacks are deliberately empty.
     */
    private fun toChannelItem(channel: UGChannel): ChannelItemView =
        ChannelItemView(
            channel = channel,
            gridSpanCount = columnCount,
            type = ChannelItemView.ChannelItemViewType.EXPLORE,
            subtitleType = when (sortId) {
                // The subtitle follows the sort in effect when the item is built. Most popular
                // shows member counts, and every other sort shows ixdenex counts.
                R.id.sort_most_popular -> ChannelItemView.Subtitle.MEMBERS
                else -> ChannelItemView.Subtitle.LOMOTIFS
            },
            actionListener = object : ChannelItemView.ActionListener {
                override fun onItemClick(channel: UGChannel) {
                    performGuardedAction(channel) {
                        onChannelPicked(channel)
                    }
                }

                override fun onSelectionChanged(channel: UGChannel, isSelected: Boolean) {
                }
            }
        )

    /**
     * For example, with sortId set to sort_most_popular, that option gets the red tick and no
     * tint, while the other two get no icon and a white tint.
     */
    private fun createSortOption(
        id: Int,
        @StringRes title: Int
    ): ShareSection.ShareAction {
        val isSelected = id == sortId
        return ShareSection.ShareAction(
            id = id,
            title = title,
            icon = if (isSelected) R.drawable.ic_icon_tick_red else null,
            iconTint = if (isSelected) null else R.color.white
        )
    }

    /**
     * A fresh sheet is built on every open so each option's tick reflects the current sortId.
     */
    private fun showSortSheet() {
        val section = ShareSection().apply {
            titleRes = R.string.label_sort_channels
            items = listOf(
                createSortOption(
                    id = R.id.sort_recently_joined,
                    title = R.string.label_item_recently_joined
                ),
                createSortOption(
                    id = R.id.sort_most_popular,
                    title = R.string.label_item_most_popular
                ),
                createSortOption(
                    id = R.id.sort_ixdenex_count,
                    title = R.string.label_item_ixdenex_count
                )
            )
        }

        actionSheet = ActionSheet.create(
            items = listOf(section),
            type = ActionSheet.Type.LIST,
            tag = "channel_switch_sort",
            listener = object : ActionSheet.ActionSheetListener {
                override fun onActionSheetItemClick(
                    clickedItem: ShareSection.ShareAction,
                    dialog: ActionSheet
                ) {
                    // Tapping the sort already in effect triggers no reload.
                    if (sortId == clickedItem.id) {
                        // Do nothing
                    } else {
                        sortId = clickedItem.id
                        // The sort id becomes the query string: recently joined sends a null
                        // query, and an unrecognized id returns from the listener without loading.
                        val sort = when (clickedItem.id) {
                            R.id.sort_ixdenex_count -> "lomotifs"
                            R.id.sort_most_popular -> "members"
                            R.id.sort_recently_joined -> null
                            else -> return
                        }
                        // REFRESH starts over from the first page under the new query; the result
                        // arrives through the normal state observer.
                        viewModel.loadChannels(query = sort, action = LoadListAction.REFRESH)
                    }
                }

                override fun onDismissed() {
                }
            }
        )
        // Shown on the activity's fragment manager; if the fragment is detached and activity is
        // null, nothing is shown.
        activity?.supportFragmentManager?.let { actionSheet?.showIfNotShown(it) }
    }

    /**
     * Reached both from a grid tap and from the sign-in result, so both paths track, dismiss any
     * open sheet, broadcast the switch and leave the screen.
     */
    private fun onChannelPicked(channel: UGChannel) {
        Analytics.getEventTrackers().track(ChannelEvent.ChannelSwitch(channel))
        actionSheet?.dismiss()
        GlobalEventBus.post(ChannelSwitchEvent(channel = channel))
        findNavController().navigateUp()
    }

    private fun setupRecyclerView() {
        // Spacing is 1.5% of screen width, truncated: a width of 1080 gives 16.2, so 16.
        val dimension = DeviceUtils.getScreenSize(context).width * 0.015
        val gridSpacing = dimension.toInt()
        val contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                viewModel.loadChannels(action = LoadListAction.REFRESH)
            }

            override fun onLoadMore() {
                viewModel.loadChannels(action = LoadListAction.MORE)
            }
        }
        with(binding.myChannelGrid) {
            adapter = channelsAdapter
            refreshLayout = binding.refreshMyChannel
            layoutManager = GridLayoutManager(this.context, columnCount)
            this.contentActionListener = contentActionListener
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                // No header or footer rows exist, so the adapter's item count covers the data.
                override fun getItemCount(): Int = channelsAdapter.itemCount

                override fun getLastDataPosition(): Int = channelsAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
            // Skips adding when a decoration is already present, so repeated setup on the same
            // grid does not stack spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridSpacingItemDecoration(
                        space = gridSpacing,
                        gridSpan = columnCount
                    )
                )
            }

            // Opens the explore list in EXPLORE mode, tagging the channel switcher as the source.
            binding.exploreButton.setOnClickListener {
                findNavController().navigate(
                    R.id.action_global_channel_explore,
                    RequestArgs.Builder()
                        .putExtra(
                            label = "channel_list_type",
                            item = ChannelsExploreFragment.ChannelListType.EXPLORE
                        )
                        .putExtra("source", Source.ChannelSwitcher).build().toBundle()
                )
            }

            // Prepare error view
            val errorView = binding.errorView

            // Header label
            errorView.headerLabel.makeGone()

            // Action button
            errorView.actionView.apply {
                makeVisible()
                setBackgroundResource(R.drawable.bg_border_primary_button)
                setTextColor(
                    requireContext().getContextColor(
                        R.color.ixdenex_red
                    )
                )
                // Retry reloads from the first page, the same as pull-to-refresh.
                setOnClickListener { onRetryClicked() }
                setText(R.string.label_button_retry)
            }

            // Icon display
            errorView.iconDisplay.setImageResource(R.drawable.ic_search_empty)

            // Message label
            errorView.messageLabel.apply {
                makeVisible()
                setTextColor(errorView.resources.getColor(R.color.ixdenex_text_color_subtitle))
                // Clears only the underline bit and leaves the other paint flags as they were.
                paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            }
        }
    }

    private fun onRetryClicked() {
        viewModel.loadChannels(action = LoadListAction.REFRESH)
    }

    /**
     * Only the Following static channel needs a signed-in user. A signed-out user is sent to the
     * social landing screen, and any channel it returns is handled by the channelPicker callback.
     * Every other case runs the action at once.
     */
    private fun performGuardedAction(channel: UGChannel, action: () -> Unit) {
        if (channel.slug == FeedStaticChannel.FOLLOWING.slug && !isUserLoggedIn()) {
            channelPicker.launch(
                channel,
                ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
            )
        } else {
            action()
        }
    }

    private fun showChannels(
        staticChannels: List<UGChannel>,
        channels: List<UGChannel>,
        more: Boolean,
        clearPrevious: Boolean
    ) {
        // The spinner and dialog started by showLoading are stopped before the list is rebuilt.
        binding.refreshMyChannel.isRefreshing = false
        dismissProgressDialog()
        val displayChannels = mutableListOf<UGChannel>()
        // Each result holds every page loaded so far. Static channels go in front only under the
        // default recently-joined sort; the other sort orders show only the fetched channels.
        if (sortId == R.id.sort_recently_joined) {
            displayChannels.addAll(staticChannels)
        }
        displayChannels.addAll(channels)

        val adapterModels = displayChannels.map { toChannelItem(it) }
        // clearPrevious comes from the model's needToScrollUp. The same flag gates the rebuild of
        // every item and the jump back to the top. The adapter outlives the view, so a later page
        // or a result replayed to a recreated view updates it to the whole list, not appended.
        if (clearPrevious) {
            channelsAdapter.clear()
        }
        // Groupie's update diffs the new items against the current groups, so unchanged channels
        // are not redrawn.
        channelsAdapter.update(adapterModels)
        timber.log.Timber.d("channel switcher : " + adapterModels.size)

        // Follows the model's hasMore; when it is false, the grid stops asking for more pages.
        binding.myChannelGrid.enableLoadMore = more
        if (clearPrevious) {
            binding.myChannelGrid.scrollToPosition(0)
        }
    }

    /**
     * On failure the grid is emptied and the error view shows a message derived from the
     * exception.
     */
    private fun showError(e: Throwable) {
        binding.refreshMyChannel.isRefreshing = false
        dismissProgressDialog()
        channelsAdapter.clear()
        channelsAdapter.notifyDataSetChanged()
        binding.errorViewContainer.makeVisible()
        with(binding.errorView) {
            messageLabel.text = getErrorMessageFor(e)
        }
    }

    /**
     * Hides any earlier error view so the spinner is not shown on top of a stale message.
     */
    private fun showLoading() {
        binding.refreshMyChannel.isRefreshing = true
        displayLoadingDialog()
        binding.errorViewContainer.makeGone()
    }

    private fun bindListeners() {
        // Back goes through the activity's nav controller and pops its back stack.
        binding.toolbar.setNavigationOnClickListener {
            doWithActivityNavController { it.popBackStack() }
        }
        // Sorting is offered only to signed-in users; anyone else is sent to the social landing
        // screen with the channel switcher as source.
        binding.appbarRightAction.setOnClickListener {
            if (isUserLoggedIn()) {
                showSortSheet()
            } else {
                SocialNavigator.openSocialLandingFromFragment(
                    this,
                    source = Source.ChannelSwitcher
                )
            }
        }
    }
}
