/*
 * Lets the user add a video to channels or remove it from them, showing channels in a two-column
 * grid with a search list that can replace it. onCreate reads the arguments that fix the mode
 * (action), the video and the analytics source, and onViewCreated builds both lists, wires the
 * search bar and then observes the view model. The view model's states fill either the main
 * adapter or the filtered adapter. In add mode, check toggles move channels between two queues,
 * using addedChannelIds gathered while rendering, and Done sends them. Remove mode confirms each
 * removal and sends it at once; a successful update clears both queues and posts
 * IxdenexToChannelsUpdate on the global bus.
 */
package com.ixdenex.android.app.ui.screen.channels.feed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.events.ChannelEvent
import app.common.args.RequestArgs
import app.event.IxdenexToChannelsUpdate
import app.event2.OneTimeEventObserver
import app.ui.binding.ChannelsBaseBinding
import app.ui.grid.GridSpacingItemDecoration
import app.user.currentUserId
import analytics.Analytics
import analytics.toSource as toAnalyticsSource
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.createDebouncedQueryLiveData
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.screen.channels.common.ChannelItemView
import com.ixdenex.android.app.ui.screen.channels.explore.ChannelsExploreFragment
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.app.util.toSource
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter

/**
 * Hilt entry point whose generated parent, Hilt_IxdenexChannelsFragment, extends BaseMVVMFragment,
 * so the view model and other injected members are ready once onCreate runs.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class IxdenexChannelsFragment :
    Hilt_IxdenexChannelsFragment<ChannelsBaseBinding>() {

    /**
     * Supplies ChannelsBaseBinding's inflate function, which the base class uses to produce
     * binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChannelsBaseBinding get() =
        ChannelsBaseBinding::inflate

    /**
     * The video being added or removed; applyChannelChanges dereferences it with !!, so it must
     * arrive in the "video" argument before any update succeeds.
     */
    private var video: FeedVideoUiModel? = null
    /**
     * Used both as the fallback analytics source in onCreate and as the source of the AddIxdenex
     * event.
     */
    private var feedType: FeedType = FeedType.UNKNOWN
    private var source: Source? = null
    private var type: Type? = null

    /**
     * Mode switch compared against R.id.feed_option_add and R.id.feed_option_remove. If arguments
     * exist but lack "channels_action" it becomes -1, which createChannelItemView maps to EXPORT
     * and the rest of the screen treats like add mode.
     */
    private var action: Int = R.id.feed_option_add

    /**
     * Fragment-scoped view model that outlives configuration changes, so isLoading and the loaded
     * pages persist across recreation.
     */
    private val viewModel: IxdenexChannelsViewModel by viewModels()

    /**
     * Adapter for the main grid; it is created in setupViews, so any use before onViewCreated
     * throws.
     */
    private lateinit var channelsAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Adapter for search results in filteredContentList; it is cleared each time showSearchResults
     * runs.
     */
    private lateinit var filteredChannelsAdapter: GroupAdapter<GroupieViewHolder>

    /**
     * Channels queued to receive the ixdenex. Both queues are passed to addIxdenexToChannel and
     * are emptied after a successful update.
     */
    private var originalChannels: ArrayList<UGChannel> = arrayListOf()
    /**
     * Channels queued to have the ixdenex removed. In remove mode each confirmed channel is
     * appended here and sent at once.
     */
    private var updatedChannels: ArrayList<UGChannel> = arrayListOf()
    /**
     * Ids of channels reported as already containing the ixdenex. Ids are only ever appended, so a
     * channel stays known as added even after it leaves the visible page.
     */
    private var addedChannelIds: MutableList<String> = mutableListOf()

    /**
     * Records whether the main error panel was showing when search results hid it, so
     * showSearchResults(false) can bring it back.
     */
    private var errorWasVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            @Suppress("DEPRECATION")
            video = it.getSerializable("video") as? FeedVideoUiModel
            // Uses the safe cast as?, so a missing or wrongly typed value falls back to UNKNOWN
            // instead of throwing.
            feedType = it.getSerializable("feed_type") as? FeedType ?: FeedType.UNKNOWN
            action = it.getInt("channels_action", -1)
        }

        @Suppress("DEPRECATION")
        source = arguments?.getParcelable<Source>("source") as? Source ?: feedType.toAnalyticsSource()
        @Suppress("DEPRECATION")
        type = arguments?.getParcelable<Type>("type") as? Type

        // Fires once per onCreate, so a recreated fragment logs a second Explore event.
        Analytics.getEventTrackers()
            .track(
                ChannelEvent.Explore(
                    source = source,
                    type = type,
                    userId = currentUserId()
                )
            )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume unless viewModel.isLoading is set; that same flag routes Loading
        // and Fail states to the search list in onViewStateChanged.
        if (!viewModel.isLoading) viewModel.refreshChannels()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeObservers()
    }

    private fun setupViews() {
        channelsAdapter = GroupAdapter()
        filteredChannelsAdapter = GroupAdapter()
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        // The Done button starts visible only in remove mode; in other modes it appears once a
        // selection changes.
        with(binding.appbarRightAction) {
            if (action == R.id.feed_option_remove) {
                visible()
            } else {
                invisible()
            }
            text = resources.getString(R.string.label_done)
            setOnClickListener(::onDoneClicked)
        }
        binding.titleLabel.text =
            if (action == R.id.feed_option_remove) resources.getString(R.string.label_remove_from_channels)
            else resources.getString(R.string.label_export_channels_title)

        // Shared by both grids. A refresh or load-more goes to the search calls while the search
        // bar holds text, and otherwise to the plain paging calls.
        val contentActionListener = object :
            ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                if (binding.searchBar.query.isNullOrEmpty()) {
                    viewModel.refreshChannels()
                } else {
                    viewModel.searchChannels(binding.searchBar.query.toString())
                }
            }

            override fun onLoadMore() {
                if (binding.searchBar.query.isNullOrEmpty()) {
                    viewModel.loadMoreChannels()
                } else {
                    viewModel.searchMoreChannels(binding.searchBar.query.toString())
                }
            }
        }
        // Spacing is 1.5% of screen width for two columns; for example, a 1080 px wide screen
        // gives (1080 × 0.015).toInt() = 16 px.
        val itemDecoration: GridSpacingItemDecoration =
            GridSpacingItemDecoration((DeviceUtils.getScreenSize(context).width * .015).toInt(), 2)
        with(binding.contentList) {
            setAdapter(channelsAdapter)
            // Both grids share one SwipeRefreshLayout, so a pull on either list runs the shared
            // contentActionListener.
            refreshLayout = (binding.refreshList)
            layoutManager = GridLayoutManager(context, 2)
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return channelsAdapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return channelsAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            })
            this.contentActionListener = (contentActionListener)
            // The count check stops a second spacing decoration from being stacked onto the same
            // list.
            if (itemDecorationCount == 0) {
                addItemDecoration(itemDecoration)
            }
        }
        with(binding.filteredContentList) {
            setAdapter(filteredChannelsAdapter)
            refreshLayout = (binding.refreshList)
            layoutManager = GridLayoutManager(context, 2)
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return filteredChannelsAdapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return filteredChannelsAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            })
            this.contentActionListener = (contentActionListener)
            if (itemDecorationCount == 0) {
                addItemDecoration(itemDecoration)
            }
        }
        // Ends with the action button visible as a retry button, because setupRetryButton calls
        // visible() after gone().
        with(binding.errorView) {
            actionView.gone()
            setupRetryButton(actionView)
            iconDisplay.gone()
        }
        binding.errorViewContainer.gone()
        with(binding.searchErrorView) {
            hideAll()
            messageLabel.text = resources.getString(R.string.message_error)
        }
        with(binding.searchBar) {
            // Returning true from onSearchClosed consumes the close, so SearchView's default
            // clear-and-collapse does not run; onSearchClosed clears the query itself.
            setOnCloseListener {
                onSearchClosed(this)
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // A blank query drops the search results and clears the view model's loading flag;
                // returning false keeps SearchView's own handling.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (newText.isBlank()) {
                        filteredChannelsAdapter.clear()
                        showSearchResults(false)
                        viewModel.setLoading(false)
                    }
                    return false
                }

                // Submit searches right away, while typing is handled by the debounced observer
                // below, so a submitted query can also reach searchChannels through that path.
                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.searchChannels(query)
                    return false
                }
            })
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // a new one is attached on the next onViewCreated.
        binding.searchBar.createDebouncedQueryLiveData().observe(
            viewLifecycleOwner
        ) {
            onSearchQueryChanged(it)
        }

        // Search is offered only to a logged-in user.
        if (UserAuth.isLoggedIn()) {
            binding.searchBar.visible()
        } else {
            binding.searchBar.gone()
        }
    }

    private fun onNavigationClick(view: View) {
        navigateBack()
    }

    private fun onSearchQueryChanged(s: String) {
        // The check is isEmpty rather than isBlank, so a debounced whitespace-only query is still
        // passed to searchChannels.
        if (s.isEmpty()) {
            filteredChannelsAdapter.clear()
            showSearchResults(false)
            viewModel.setLoading(false)
        } else {
            viewModel.searchChannels(s)
        }
    }

    private fun onDoneClicked(view: View) {
        // In remove mode each removal was already sent when confirmed, so Done only leaves. Other
        // modes send both queues in one call, and navigation happens after success in
        // applyChannelChanges.
        if (action == R.id.feed_option_remove) {
            navigateBack()
        } else {
            viewModel.addIxdenexToChannel(originalChannels, updatedChannels)
        }
    }

    private fun onSearchClosed(searchView: SearchView): Boolean {
        showSearchResults(false)
        viewModel.setLoading(false)
        // Passing false clears the text without submitting a new search.
        searchView.setQuery(null, false)
        return true
    }

    private fun navigateBack() {
        doWithNavController {
            it.popBackStack()
        }
    }

    private fun createChannelItemView(channel: UGChannel): ChannelItemView {
        // The view type follows action: add gives FEED_ADD, remove gives FEED_REMOVE, and any
        // other value, such as -1, gives EXPORT.
        return ChannelItemView(
            channel,
            2,
            when (action) {
                R.id.feed_option_add -> ChannelItemView.ChannelItemViewType.FEED_ADD
                R.id.feed_option_remove -> ChannelItemView.ChannelItemViewType.FEED_REMOVE
                else -> ChannelItemView.ChannelItemViewType.EXPORT
            },
            actionListener = object : ChannelItemView.ActionListener {
                override fun onItemClick(channel: UGChannel) {
                }

                override fun onSelectionChanged(channel: UGChannel, isChecked: Boolean) {
                    // In remove mode isChecked is ignored. Each confirmed channel is appended to
                    // updatedChannels and sent immediately together with originalChannels, and
                    // cancelling changes no queue.
                    if (action == R.id.feed_option_remove) {
                        val title = getString(R.string.title_remove_from_channels)
                        val message = getString(R.string.message_remove_from_channels)
                        val positiveLabel = getString(R.string.label_remove)
                        val negativeLabel = getString(R.string.label_cancel)
                        displayConfirmationMessage(
                            title,
                            message,
                            positiveLabel,
                            negativeLabel,
                            onClickListener = { _, which ->
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    updatedChannels.add(channel)
                                    viewModel.addIxdenexToChannel(
                                        channelsAdd = originalChannels,
                                        channelsRemove = updatedChannels
                                    )
                                }
                            })
                    } else {
                        // Any toggle outside remove mode reveals Done; it is hidden again below if
                        // both queues end up empty.
                        binding.appbarRightAction.apply {
                            visible()
                        }
                        if (isChecked) {
                            // Only channels the ixdenex is not already in are queued for adding
                            if (originalChannels.filter { it.id == channel.id }.isEmpty() &&
                                !addedChannelIds.contains(channel.id)
                            ) {
                                originalChannels.add(channel)
                            }
                            // Re-checking a channel cancels a pending removal. For example, for
                            // already-added channel A, unchecking puts A in updatedChannels;
                            // re-checking skips originalChannels because A is in addedChannelIds,
                            // then drops A from updatedChannels, which leaves both queues as they
                            // were.
                            updatedChannels.indexOfFirst { it.id == channel.id }
                                .takeIf { it > -1 }
                                ?.let { index ->
                                    updatedChannels.removeAt(index)
                                }
                        } else {
                            // Only channels the ixdenex is already in are queued for removal
                            if (updatedChannels.filter { it.id == channel.id }.isEmpty() &&
                                addedChannelIds.contains(channel.id)
                            ) {
                                updatedChannels.add(channel)
                            }
                            // Unchecking a channel also cancels a pending add, so an unchecked new
                            // channel leaves both queues untouched.
                            originalChannels.indexOfFirst { it.id == channel.id }
                                .takeIf { it > -1 }
                                ?.let { index ->
                                    originalChannels.removeAt(index)
                                }
                        }
                        // When the main grid is hidden behind search results, this reloads it. The
                        // Success handler then leaves search up and rebuilds channelsAdapter,
                        // whose checks are recalculated from the updated queues.
                        if (binding.contentList.visibility == View.GONE) {
                            viewModel.refreshChannels(true)
                        }
                        if (originalChannels.isEmpty() && updatedChannels.isEmpty()) {
                            binding.appbarRightAction.apply {
                                invisible()
                            }
                        }
                    }
                }
            })
    }

    private fun showChannels(channels: List<UGChannel>, hasMore: Boolean, isFiltered: Boolean) {
        dismissProgressDialog()
        binding.refreshList.isRefreshing = false
        // Id snapshots are taken before the adapter is rebuilt; the queues do not change during
        // the loop.
        val originalChannelIds = originalChannels.map { it.id }
        val updatedChannelsIds = updatedChannels.map { it.id }
        // Load-more stays enabled only while the view model reports another page.
        binding.contentList.enableLoadMore = (hasMore)
        channelsAdapter.clear()
        if (channels.isEmpty()) {
            showEmptyState()
        } else {
            binding.errorViewContainer.gone()
            channels.forEach { channel ->
                val item = createChannelItemView(channel)

                // A channel that already has the ixdenex shows checked unless it is queued for
                // removal; any other channel shows checked only if queued for adding. This keeps
                // the checks consistent with the queues across refreshes and pages.
                if (channel.isAdded) {
                    if (updatedChannelsIds.contains(channel.id)) {
                        item.setSelectionMode(false)
                    } else {
                        item.setSelectionMode(true)
                    }
                    // Records the id so later unchecks can queue this channel for removal.
                    trackAddedChannelId(channel.id)
                } else {
                    if (originalChannelIds.contains(channel.id)) {
                        item.setSelectionMode(true)
                    } else {
                        item.setSelectionMode(false)
                    }
                }
                channelsAdapter.add(item)
            }
        }
    }

    /**
     * Remove mode shows a no-channels message with no button. Other modes offer a create-channel
     * button instead.
     */
    private fun showEmptyState() {
        binding.errorViewContainer.visible()
        val errorView = binding.errorView.apply {
            iconDisplay.visible()
            setIconOverlay(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_channel_empty)
            )
        }
        if (action == R.id.feed_option_remove) {
            errorView.apply {
                actionView.gone()
                headerLabel.visible()
                setSubTitle(
                    if (action == R.id.feed_option_remove) resources.getString(R.string.title_no_channels_found)
                    else resources.getString(R.string.title_create_channel))
                messageLabel.text =
                    if (action == R.id.feed_option_remove) resources.getString(R.string.message_no_channels_found)
                    else resources.getString(R.string.message_create_channel)
            }
        } else {
            errorView.apply {
                // setupCreateButton makes the action view visible and points it at channel
                // creation.
                setupCreateButton(actionView)
                setSubTitle(
                    if (action == R.id.feed_option_remove) resources.getString(R.string.title_channels_empty)
                    else resources.getString(R.string.title_create_channel))
                messageLabel.text =
                    if (action == R.id.feed_option_remove) resources.getString(R.string.message_channels_empty)
                    else resources.getString(R.string.message_create_channel)
            }
        }
    }

    /**
     * Builds the search grid with the same check rules as showChannels; an empty result shows the
     * no-result message in searchErrorView instead.
     */
    private fun showFilteredChannels(channels: List<UGChannel>, hasMore: Boolean) {
        dismissProgressDialog()
        binding.refreshList.isRefreshing = false
        binding.filteredContentList.enableLoadMore = (hasMore)
        filteredChannelsAdapter.clear()
        if (channels.isEmpty()) {
            binding.searchErrorViewContainer.visible()
            binding.searchErrorView.apply {
                hideAll()
                messageLabel.text = resources.getString(R.string.message_no_result)
            }
        } else {
            val originalChannelIds = originalChannels.map { it.id }
            val updatedChannelsIds = updatedChannels.map { it.id }
            binding.searchErrorViewContainer.gone()
            channels.forEach { channel ->
                val item = createChannelItemView(channel)
                if (channel.isAdded) {
                    if (updatedChannelsIds.contains(channel.id)) {
                        item.setSelectionMode(false)
                    } else {
                        item.setSelectionMode(true)
                    }
                    // Search results also feed addedChannelIds, so a channel first seen in search
                    // can be queued for removal.
                    trackAddedChannelId(channel.id)
                } else {
                    if (originalChannelIds.contains(channel.id)) {
                        item.setSelectionMode(true)
                    } else {
                        item.setSelectionMode(false)
                    }
                }
                filteredChannelsAdapter.add(item)
            }
        }
    }

    private fun applyChannelChanges(
        channelsAdded: List<UGChannel>,
        channelsRemoved: List<UGChannel>
    ) {
        dismissProgressDialog()
        // Both the event and the bus post dereference video with !!, which throws if no video
        // argument was given.
        Analytics.getEventTrackers().track(
            ChannelEvent.AddIxdenex(
                ixdenex = video!!,
                channelsAdded = channelsAdded,
                source = feedType.toSource(),
                userId = currentUserId()
            )
        )

        // Broadcasts both lists so other screens holding this video can update, using the lists
        // passed in rather than the fragment's queues.
        GlobalEventBus.post(
            IxdenexToChannelsUpdate(
                channelsAdded = channelsAdded,
                channelsRemoved = channelsRemoved,
                feedData = video!!
            )
        )

        if (action == R.id.feed_option_remove) {
            // Only the first removed channel is taken out of the lists. Removal sends one channel
            // per confirmation, and each success clears updatedChannels.
            channelsRemoved.firstOrNull()?.let { channel ->
                for (i in 0 until channelsAdapter.itemCount) {
                    val item = (channelsAdapter.getItem<ChannelItemView>(i))
                    if (item.channel.id == channel.id) {
                        channelsAdapter.remove(item)
                        channelsAdapter.notifyDataSetChanged()
                        break
                    }
                }
                for (i in 0 until filteredChannelsAdapter.itemCount) {
                    val item = (filteredChannelsAdapter.getItem<ChannelItemView>(i))
                    if (item.channel.id == channel.id) {
                        filteredChannelsAdapter.remove(item)
                        filteredChannelsAdapter.notifyDataSetChanged()
                        break
                    }

                }
                displayCenterToast(
                    text = getString(R.string.label_ixdenex_removed_from_channel)
                )

                // Once the last channel is gone, the main grid switches to the empty state.
                if (channelsAdapter.itemCount == 0) {
                    showEmptyState()
                }
                binding.appbarRightAction.visible()
            }
        } else {
            // In add and export modes a successful update closes the screen.
            navigateBack()
        }
        // Queues are cleared only on success. After IxdenexUpdateFailed they keep their entries,
        // so a failed removal is sent again with the next confirmation.
        updatedChannels.clear()
        originalChannels.clear()
    }

    private fun showSearchResults(show: Boolean) {
        if (show) {
            binding.contentList.gone()
            // The error panel's visibility is saved before it is hidden, so closing search can
            // restore it.
            errorWasVisible = binding.errorViewContainer.visibility == View.VISIBLE
            binding.errorViewContainer.gone()
            binding.filteredContentList.visible()
        } else {
            binding.contentList.visible()
            if (errorWasVisible) {
                errorWasVisible = false
                binding.errorViewContainer.visible()
            }
            binding.filteredContentList.gone()
        }
        // Both directions hide the search error and empty the filtered adapter;
        // showFilteredChannels refills it after showSearchResults(true).
        binding.searchErrorViewContainer.gone()
        filteredChannelsAdapter.clear()
    }

    private fun subscribeObservers() {
        // OneTimeEventObserver delivers each event once, so a recreated view does not replay old
        // updates or toasts.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { state ->
            when (state) {
                ChannelsFeedState.Loading -> {
                    displayLoadingDialog()
                }
                ChannelsFeedState.Refreshing -> {
                    dismissProgressDialog()
                }
                ChannelsFeedState.Idle -> {
                    dismissProgressDialog()
                }
                // The Empty event shows the loading dialog, as Loading does.
                ChannelsFeedState.Empty -> {
                    displayLoadingDialog()
                }
                is ChannelsFeedState.IxdenexUpdated -> {
                    applyChannelChanges(state.channelsAdded, state.channelsRemoved)
                }
                is ChannelsFeedState.IxdenexUpdateFailed -> {
                    dismissProgressDialog()
                    handleCommonErrors(state.t)
                }
                is ChannelsFeedState.LoadMoreError -> {
                    displayCenterToast(
                        text = getErrorMessageFor(state.t)
                    )
                }
            }
        })
        viewModel.viewStateLiveData.observe(viewLifecycleOwner, ::onViewStateChanged)
    }

    private fun onViewStateChanged(it: ViewState<*>?) {
        when (it) {
            is Loading -> {
                displayLoadingDialog()
                binding.refreshList.isRefreshing = true
                // viewModel.isLoading decides which grid stays on screen while loading: true shows
                // the search grid, false shows the main one.
                showSearchResults(viewModel.isLoading)
            }
            is Success<*> -> {
                when (val value = it.value) {
                    is ChannelsLoadResult.Channel -> {
                        // The main grid is restored only if it is already showing. While search
                        // hides it, a background refresh rebuilds channelsAdapter without leaving
                        // search.
                        if (binding.contentList.visibility != View.GONE) {
                            showSearchResults(false)
                        }
                        showChannels(value.channels, value.hasMore, value.isFiltered)
                    }
                    is ChannelsLoadResult.SearchResult -> {
                        showSearchResults(true)
                        showFilteredChannels(value.channels, value.hasMore)
                    }
                }
            }
            is Fail<*> -> {
                dismissProgressDialog()
                binding.refreshList.isRefreshing = false
                // While isLoading is set, errors go to the search error panel. Otherwise the main
                // error panel with retry appears only when the main grid is empty, and failures
                // with items on screen only stop the spinners.
                if (viewModel.isLoading) {
                    binding.searchErrorViewContainer.visible()
                    binding.searchErrorView.messageLabel.text = getErrorMessageFor(it.error)
                } else {
                    if (channelsAdapter.itemCount == 0) {
                        binding.errorViewContainer.visible()
                        binding.errorView.apply {
                            messageLabel.text = getErrorMessageFor(it.error)
                            headerLabel.gone()
                            setupRetryButton(actionView)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private fun setupCreateButton(button: Button) {
        button.apply {
            visible()
            background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_primary_button)
            text = resources.getString(R.string.label_create_new_channel)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setOnClickListener(::onCreateClicked)
        }
    }

    private fun onCreateClicked(view: View) {
        doWithNavController { navController ->
            val request = RequestArgs.Builder()
                .putExtra("channel_list_type", ChannelsExploreFragment.ChannelListType.EXPLORE)
                .build()
                .toBundle()
            navController.navigate(
                R.id.action_global_create_channel, request
            )
        }
    }

    private fun setupRetryButton(button: Button) {
        button.apply {
            visible()
            setBackgroundResource(R.drawable.bg_border_primary_button)
            setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
            setOnClickListener(::onRetryClicked)
            setText(R.string.label_button_retry)
        }
    }

    private fun onRetryClicked(view: View) {
        // Retry always reloads the plain channel list, even if a search query is present.
        viewModel.refreshChannels()
    }

    // Remembers ids of channels that already contain the ixdenex
    private fun trackAddedChannelId(id: String?) {
        // Null ids are skipped and each id is stored once, so repeated pages and refreshes never
        // add duplicates.
        id?.let {
            val foundId: Int = addedChannelIds.indexOfFirst { item -> item == it }
            if (foundId == -1) addedChannelIds.add(id)
        }
    }

}
