/*
 * Shows a two-column grid of channels, either the explore list or the list for one ixdenexId, with
 * a category chip row, a sort action sheet and a search bar that switches to a second, filtered
 * grid. onPrepare reads the arguments, providePresenter builds the presenter and the three
 * adapters, and provideInternalView wires the views to them. The presenter then calls back through
 * the ChannelsExploreView methods to fill, append to or clear the grids and to show errors. The
 * selected sort and whether the search bar holds text decide if a refresh, sort change or
 * load-more goes to the channel list or to the search.
 */
package com.ixdenex.android.app.ui.screen.channels.explore

import analytics.Analytics
import analytics.toSource
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import api.endpoints.ChannelApi
import app.ui.channels.ChannelCategoryItem
import app.ui.channels.ChannelsExplorePresenter
import app.ui.channels.ChannelsExploreView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.APIExploreChannels
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelCategories
import com.ixdenex.android.app.data.usecase.social.channels.APISearchChannels
import com.ixdenex.android.app.data.usecase.social.channels.IxdenexChannelsUseCase
import com.ixdenex.android.app.data.util.createDebouncedQueryLiveData
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment2
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.channels.common.ChannelItemView
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import app.ui.binding.ChannelsExploreBinding
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.error.BaseDomainException
import app.ui.grid.GridSpacingItemDecoration
import app.analytics.events.ChannelEvent
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import app.base.Directions
import social.nav.SocialNavigator
import app.service2.ServiceLocator
import app.user.currentUserId
import sharesheet.ShareSection

/**
 * Each adapter is created in providePresenter and read in provideInternalView, so providePresenter
 * must run first. listType, set in onPrepare, is read by both.
 */
class ChannelsExploreFragment :
    BaseNavFragment2<ChannelsExplorePresenter, ChannelsExploreView, ChannelsExploreBinding>(),
    ChannelsExploreView {

    /**
     * Kept so providePresenter can return the same instance it just built.
     */
    private lateinit var channelsExplorePresenter: ChannelsExplorePresenter
    private lateinit var channelsExploreAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Backs filteredContentList and holds only search results; many paths clear it when search
     * mode ends.
     */
    private lateinit var filteredChannelsExploreAdapter: GroupAdapter<GroupieViewHolder>
    private lateinit var categoryAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the same item instances given to categoryAdapter, so the selection listener can change
     * the chips on screen in place.
     */
    private val categoryItems: MutableList<ChannelCategoryItem> = mutableListOf()
    /**
     * Shared by both grid layout managers, the spacing decoration and each ChannelItemView, so
     * they all agree on two columns.
     */
    private val spanCount = 2

    private lateinit var listType: ChannelListType
    private var ixdenexId: String? = null
    private var feedType: FeedType = FeedType.UNKNOWN
    private var showCreateChannel = true
    private var source: Source? = null
    private var type: Type? = null
    /**
     * True while the filtered grid should be shown; provideInternalView reads it to choose which
     * empty or error state to restore.
     */
    private var searchActive = false
    /**
     * Set by showEmptyExploreState and showError and cleared by setRefreshing; while true,
     * showSearchError does not show the search error container.
     */
    private var hasError = false
    /**
     * Lets onResume reload at most once in the life of this instance.
     */
    private var refreshOnResume = true
    /**
     * A menu id, not a sort string; the sort paths map it to "lomotifs", "members" or null.
     */
    private var selectedSort: Int = R.id.sort_recommended_for_you

    companion object {}

    private val binding: ChannelsExploreBinding get() = viewBinding

    /**
     * The subtitle depends on selectedSort at the moment the item is built, so items already in a
     * grid keep their old subtitle until they are rebuilt.
     */
    private fun createChannelItem(channel: UGChannel): ChannelItemView {
        return ChannelItemView(
            channel = channel,
            gridSpanCount = spanCount,
            type = ChannelItemView.ChannelItemViewType.EXPLORE,
            subtitleType = if (selectedSort == R.id.sort_most_popular) ChannelItemView.Subtitle.MEMBERS else ChannelItemView.Subtitle.LOMOTIFS,
            actionListener = object : ChannelItemView.ActionListener {
                override fun onItemClick(channel: UGChannel) {
                    // Clears focus first so the keyboard is not left open over the detail screen.
                    binding.searchBar.clearFocus()
                    findNavController().navigate(
                        Directions.toChannelDetail(
                            channelId = channel.id!!,
                            source = this@ChannelsExploreFragment.source,
                        )
                    )
                }

                override fun onSelectionChanged(channel: UGChannel, isSelected: Boolean) {
                    // No-op for explore.
                }
            }
        )
    }

    /**
     * The selected option gets the red tick with no tint; every other option gets no icon and a
     * white tint.
     */
    private fun createSortOption(id: Int, label: Int): ShareSection.ShareAction {
        return ShareSection.ShareAction(
            id = id,
            icon = when (id == selectedSort) {
                true -> R.drawable.ic_icon_tick_red
                else -> null
            },
            title = label,
            iconTint = when (id == selectedSort) {
                true -> null
                else -> R.color.white
            }
        )
    }

    /**
     * The three options are built from the current selectedSort, so the tick shows the sort in use
     * when the sheet opens.
     */
    private fun showSortSheet() {
        val section = ShareSection()
        section.titleRes = R.string.label_sort_channels
        section.items = listOf(
            createSortOption(R.id.sort_recommended_for_you, R.string.label_item_recommended),
            createSortOption(R.id.sort_most_popular, R.string.label_item_most_popular),
            createSortOption(R.id.sort_ixdenex_count, R.string.label_item_ixdenex_count),
        )
        ActionSheet.create(
            listOf(section),
            type = ActionSheet.Type.LIST,
            tag = "channel_switch_sort",
            listener = object : ActionSheet.ActionSheetListener {
                override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
                    // Picking the sort already in use makes no request, but the query below is
                    // still cleared.
                    if (selectedSort != clickedItem.id) {
                        this@ChannelsExploreFragment.selectedSort = clickedItem.id
                        val searchQuery = binding.searchBar.query?.toString()
                        // The query text at the moment of the click decides between reloading the
                        // channel list and rerunning the search with the new sort.
                        val noSearch = searchQuery.isNullOrEmpty()
                        if (noSearch) {
                            // Sort ids map to the API sort value: ixdenex count to "lomotifs",
                            // most popular to "members", recommended to null (no sort). Any other
                            // id makes no request.
                            when (selectedSort) {
                                R.id.sort_ixdenex_count -> loadChannelsWithSort("lomotifs")
                                R.id.sort_most_popular -> loadChannelsWithSort("members")
                                R.id.sort_recommended_for_you -> loadChannelsWithSort(null)
                            }
                        } else {
                            when (selectedSort) {
                                R.id.sort_ixdenex_count -> searchChannelsBySort("lomotifs")
                                R.id.sort_most_popular -> searchChannelsBySort("members")
                                R.id.sort_recommended_for_you -> searchChannelsBySort(null)
                            }
                        }
                    }
                    // Runs for every click, so the search bar is always emptied after a choice.
                    // Setting an empty query reaches the blank branch of onQueryTextChange, which
                    // leaves search mode.
                    binding.searchBar.setQuery("", false)
                    binding.searchBar.clearFocus()
                }
                override fun onDismissed() {}
            }
        ).showIfNotShown(childFragmentManager)
    }

    private fun openCreateChannel() {
        SocialNavigator.openSocialLandingFromFragment(this, source = Source.CreateChannel)
    }

    /**
     * The sort string goes into the presenter's pageToken parameter.
     */
    private fun loadChannelsWithSort(sort: String?) {
        when (listType) {
            ChannelListType.IXDENEX -> presenter.refreshChannels(ixdenexId = ixdenexId, pageToken = sort)
            // EXPLORE always passes a null ixdenexId, even if one was given in the arguments.
            ChannelListType.EXPLORE -> presenter.refreshChannels(ixdenexId = null, pageToken = sort)
        }
    }

    /**
     * Both list types start the same search; the query is read from the search bar, not passed in.
     */
    private fun searchChannelsBySort(sort: String?) {
        when (listType) {
            ChannelListType.IXDENEX -> presenter.startSearch(binding.searchBar.query.toString(), sort)
            ChannelListType.EXPLORE -> presenter.startSearch(binding.searchBar.query.toString(), sort)
        }
    }

    /**
     * Gives the main error view a retry button and hides its icon and header. The search error
     * view keeps only the generic message, which showNoSearchResults and showSearchError later
     * overwrite.
     */
    private fun setupErrorView() {
        binding.errorView.apply {
            actionView.makeVisible()
            styleRetryButton(actionView)
            iconDisplay.makeGone()
            headerLabel.makeGone()
        }
        binding.searchErrorView.apply {
            hideAll()
            messageLabel.text = getString(R.string.message_error)
        }
    }

    /**
     * Only the explore list shows the category row; the focus is cleared there so the keyboard
     * does not open when the row appears.
     */
    private fun updateCategoryVisibility() {
        if (listType == ChannelListType.EXPLORE) {
            binding.rvCategories.makeVisible()
            binding.searchBar.clearFocus()
        } else {
            binding.rvCategories.makeGone()
        }
    }

    private fun isExploreList(): Boolean = listType == ChannelListType.EXPLORE

    /**
     * An unverified email sends the user to verification first. A null current user skips that
     * check, and then the login state picks the social landing screen or channel creation.
     */
    private fun showCreateChannelOrVerify() {
        val currentUser = getCurrentUser()
        if (currentUser?.isEmailVerified == false) {
            findNavController().navigate(R.id.action_global_verify_email)
            return
        }
        if (!isUserLoggedIn()) {
            openCreateChannel()
        } else {
            findNavController().navigate(R.id.action_global_create_channel)
        }
    }

    /**
     * Also sets hasError, which keeps search errors hidden until setRefreshing clears it.
     */
    private fun showEmptyExploreState() {
        when (listType) {
            // Only EXPLORE gets the "no channels" text and loses the retry button. For IXDENEX the
            // container shows whatever setupErrorView and showError last put there.
            ChannelListType.EXPLORE -> {
                binding.errorView.apply {
                    messageLabel.text = resources.getString(R.string.label_no_channels)
                    actionView.makeGone()
                }
            }
            else -> {
                // no-op
            }
        }
        binding.errorViewContainer.makeVisible()
        hasError = true
    }

    private fun showNoSearchResults() {
        binding.searchErrorView.apply {
            messageLabel.text = resources.getString(R.string.message_no_result)
        }
        binding.searchErrorViewContainer.makeVisible()
    }

    /**
     * Returning true tells SearchView the close is handled here, so its own close behaviour does
     * not run. This leaves search mode and clears the query.
     */
    private fun loadChannelsOrHide(binding: ChannelsExploreBinding, searchView: SearchView): Boolean {
        searchActive = false
        updateContentVisibility(searchActive)
        if (isExploreList()) binding.appbarRightAction.makeVisible()
        searchView.setQuery(null, false)
        return true
    }

    /**
     * Reapplies the layout for the current mode but passes animated = false, so search results
     * that are already loaded are not cleared.
     */
    private fun retrySearchRefresh() {
        updateContentVisibility(searchActive, animated = false)
    }

    /**
     * In search mode the main grid, sort action and category row are hidden. Otherwise the main
     * grid returns and the category row follows listType. The animated flag only decides whether
     * the filtered adapter is cleared, and it is true by default.
     */
    private fun updateContentVisibility(isSearchMode: Boolean, animated: Boolean = true) {
        if (isSearchMode) {
            binding.contentList.makeGone()
            binding.filteredContentList.makeVisible()
            binding.appbarRightAction.makeGone()
            binding.rvCategories.makeGone()
        } else {
            binding.contentList.makeVisible()
            binding.filteredContentList.makeGone()
            updateCategoryVisibility()
        }
        if (animated) {
            filteredChannelsExploreAdapter.clear()
        }
    }

    /**
     * Receives the debounced query text. An empty query leaves search mode the same way a blank
     * onQueryTextChange does, so either path restores the main grid. Any other text starts a
     * search with the sort in use.
     */
    private fun onSearchQueryChanged(query: String) {
        if (query.isEmpty()) {
            searchActive = false
            filteredChannelsExploreAdapter.clear()
            updateContentVisibility(searchActive)
            if (isExploreList()) binding.appbarRightAction.makeVisible()
            binding.searchErrorViewContainer.makeGone()
            return
        }
        searchActive = true
        // A selectedSort other than the three known ids starts no search, although searchActive is
        // already true.
        when (selectedSort) {
            R.id.sort_ixdenex_count -> searchChannelsBySort("lomotifs")
            R.id.sort_most_popular -> searchChannelsBySort("members")
            R.id.sort_recommended_for_you -> searchChannelsBySort(null)
        }
    }

    /**
     * Each chip's listener makes the selection single-choice. It sets the presenter filter to the
     * chip's slug, or to null when the chip is deselected, reloads, then deselects every other
     * chip and sets this one to isSelected.
     */
    private fun mapCategoryItems(categories: List<ChannelCategory>): List<ChannelCategoryItem> {
        return categories.map { category ->
            ChannelCategoryItem(
                category = category,
                listener = object : ChannelCategoryItem.CategorySelectionListener {
                    override fun onSelectionChanged(category: ChannelCategory, isSelected: Boolean) {
                        binding.searchBar.clearFocus()
                        presenter.setCategoryFilter(if (isSelected) category.slug else null)
                        presenter.reload()
                        // Matching uses category equality, so any item equal to the clicked
                        // category counts as the clicked one and is not deselected.
                        val filteredOthers = categoryItems.filter { item ->
                            item.category != category
                        }
                        filteredOthers.forEach { item ->
                            item.setSelected(false)
                            item.notifyChanged()
                        }
                        val updatedItem = categoryItems.firstOrNull { it.category == category }
                        updatedItem?.setSelected(isSelected)
                        updatedItem?.notifyChanged()
                    }
                }
            )
        }
    }

    /**
     * IXDENEX lists channels for ixdenexId and hides the sort action and category row; EXPLORE
     * shows both and ignores ixdenexId.
     */
    enum class ChannelListType {
        IXDENEX,
        EXPLORE,
    }

    /**
     * Clicking retry reloads with the presenter's current state, including any category filter
     * already set.
     */
    private fun styleRetryButton(button: Button) {
        button.makeVisible()
        button.setBackgroundResource(R.drawable.bg_border_primary_button)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.ixdenex_red))
        button.setOnClickListener { presenter.reload() }
        button.setText(R.string.label_button_retry)
    }

    /**
     * All four use cases share one ChannelApi instance taken from the ServiceLocator for this
     * fragment.
     */
    override fun providePresenter(): ChannelsExplorePresenter {
        val channelService = ServiceLocator.fromFragment(this, ChannelApi::class.java)
        channelsExplorePresenter = ChannelsExplorePresenter(
            listType = listType,
            ixdenexId = ixdenexId,
            exploreChannels = APIExploreChannels(channelService),
            getIxdenexChannels = IxdenexChannelsUseCase(channelService),
            searchChannels = APISearchChannels(channelService),
            getChannelCategories = APIGetChannelCategories(channelService),
            navigator = null
        )
        channelsExploreAdapter = GroupAdapter()
        filteredChannelsExploreAdapter = GroupAdapter()
        categoryAdapter = GroupAdapter()
        return channelsExplorePresenter
    }

    /**
     * Wires toolbar, sort action, both grids, category row and search bar, then restores the empty
     * or error state that matches what the adapters already hold.
     */
    override fun provideInternalView(): ChannelsExploreView {
        binding.apply {
            toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
            appbarRightAction.setOnClickListener {
                showSortSheet()
            }
            when (listType) {
                ChannelListType.IXDENEX -> {
                    appbarRightAction.makeGone()
                }
                else -> {
                    appbarRightAction.makeVisible()
                }
            }
            tvTitle.text = when (listType) {
                ChannelListType.IXDENEX -> resources.getString(R.string.label_channels_list)
                ChannelListType.EXPLORE -> resources.getString(R.string.label_explore_channel)
            }
            btnCreate.visibility = if (showCreateChannel) View.VISIBLE else View.GONE
            btnCreate.setOnClickListener { showCreateChannelOrVerify() }
            val contentActionHandler = ContentActionHandler()

            // Decoration
            val screenWidth = DeviceUtils.getScreenSize(context).width
            // The item spacing is 1.5% of the screen width, cut to whole pixels; for example, a
            // 1080 px wide screen gives 16.2, which becomes 16.
            val spaceInPixels = (screenWidth * .015).toInt()
            val itemDecoration = GridSpacingItemDecoration(spaceInPixels, spanCount)

            // Explore list
            contentList.apply {
                adapter = channelsExploreAdapter
                refreshLayout = binding.refreshList
                layoutManager = GridLayoutManager(context, spanCount)
                contentActionListener = contentActionHandler
                adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                    override fun getItemCount(): Int = channelsExploreAdapter.itemCount
                    override fun getLastDataPosition(): Int = channelsExploreAdapter.itemCount
                    override fun getHeaderCount(): Int = 0
                    override fun getFooterCount(): Int = 0
                }
                // The guard stops a second decoration from being stacked when this runs again on a
                // list that already has one.
                if (itemDecorationCount == 0) {
                    addItemDecoration(itemDecoration)
                }
            }

            // Filtered list
            filteredContentList.apply {
                adapter = filteredChannelsExploreAdapter
                // Both grids share the same refresh layout and action handler, so pull-to-refresh
                // and load-more read the search bar to decide which list to work on.
                refreshLayout = binding.refreshList
                layoutManager = GridLayoutManager(context, spanCount)
                contentActionListener = contentActionHandler
                adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                    override fun getItemCount(): Int = filteredChannelsExploreAdapter.itemCount
                    override fun getLastDataPosition(): Int = filteredChannelsExploreAdapter.itemCount
                    override fun getHeaderCount(): Int = 0
                    override fun getFooterCount(): Int = 0
                }
                if (itemDecorationCount == 0) {
                    addItemDecoration(itemDecoration)
                }
            }

            // Category list
            updateCategoryVisibility()
            rvCategories.adapter = categoryAdapter

            // Search
            searchBar.apply {
                clearFocus()
                setOnCloseListener {
                    loadChannelsOrHide(binding, this)
                }
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        searchActive = true
                        when (selectedSort) {
                            R.id.sort_ixdenex_count -> searchChannelsBySort("lomotifs")
                            R.id.sort_most_popular -> searchChannelsBySort("members")
                            R.id.sort_recommended_for_you -> searchChannelsBySort(null)
                        }
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        if (newText.isBlank()) {
                            searchActive = false
                            filteredChannelsExploreAdapter.clear()
                            updateContentVisibility(searchActive)
                            if (isExploreList()) binding.appbarRightAction.makeVisible()
                            binding.searchErrorViewContainer.makeGone()
                        }
                        return false
                    }
                })
                // Posted so it runs after the view is laid out, putting back the grid that matches
                // searchActive without clearing results.
                post {
                    retrySearchRefresh()
                }
            }
            // Observed with the view lifecycle owner, so the observer goes away with the view
            // rather than with the fragment.
            binding.searchBar.createDebouncedQueryLiveData().observe(viewLifecycleOwner) { q ->
                onSearchQueryChanged(q)
            }

            setupErrorView()
            binding.errorViewContainer.makeGone()

            // When the view is rebuilt, the state is restored from the adapters and the presenter.
            // A stored search error code takes priority over an empty result. Outside search, an
            // empty main grid shows the empty state until setRefreshing or another callback hides
            // it.
            if (searchActive) {
                if (presenter.getSearchErrorCode() != null) {
                    presenter.getSearchErrorCode()?.let { showSearchError(it) }
                } else if (filteredChannelsExploreAdapter.itemCount == 0) {
                    showNoSearchResults()
                }
            } else {
                if (channelsExploreAdapter.itemCount == 0) {
                    showEmptyExploreState()
                }
            }

            return this@ChannelsExploreFragment
        }
    }

    /**
     * Always returns true, so the back press is consumed in both cases.
     */
    override fun shouldConsumeBackPress(): Boolean {
        // A non-empty search is cleared first; otherwise the screen is left
        if (!binding.searchBar.query.isNullOrEmpty()) {
            // Clearing the query here is what keeps the next back press from staying on this
            // screen.
            binding.searchBar.setQuery(null, false)
            updateContentVisibility(false)
            if (isExploreList()) binding.appbarRightAction.makeVisible()
        } else {
            updateContentVisibility(true)
            findNavController().popBackStack()
        }
        return true
    }

    /**
     * Replaces the grid rather than appending. Scrolling to the top happens only when
     * hasChannelChanged is false. An empty list shows the empty state instead of items.
     */
    override fun showChannels(
        ixdenexId: String,
        channelsList: List<UGChannel>,
        hasChannelChanged: Boolean,
        hasNext: Boolean
    ) {
        binding.apply {
            refreshList.isRefreshing = false
            // hasNext turns load-more on or off, so onLoadMore fires only while the presenter
            // reports more pages.
            contentList.enableLoadMore = hasNext
            channelsExploreAdapter.clear()
            if (channelsList.isEmpty()) {
                showEmptyExploreState()
            } else {
                channelsExploreAdapter.addAll(channelsList.map { createChannelItem(it) })
                if (!hasChannelChanged) contentList.scrollToPosition(0)
            }
        }
    }

    /**
     * Adds to the end without clearing, for the pages after the first.
     */
    override fun appendChannels(ixdenexId: String, channelsList: List<UGChannel>, hasNext: Boolean) {
        binding.apply {
            contentList.enableLoadMore = hasNext
            channelsExploreAdapter.addAll(channelsList.map { createChannelItem(it) })
        }
    }

    override fun showLoadMoreLoading() {
        // no-op
    }

    override fun showLoadMoreError(errorMessageRes: Int) {
        showMessage(getErrorMessage(errorMessageRes))
    }

    override fun showEndOfSearchResults() {
        binding.searchErrorViewContainer.makeGone()
    }

    override fun appendSearchChannels(ixdenexId: String, channelsList: List<UGChannel>, hasNext: Boolean) {
        binding.filteredContentList.enableLoadMore = hasNext
        filteredChannelsExploreAdapter.addAll(channelsList.map { createChannelItem(it) })
    }

    override fun showSearchMoreError(errorMessageRes: Int) {
        showMessage(getErrorMessage(errorMessageRes))
    }

    /**
     * Stops the spinner and empties the filtered grid. The message is always set, but the
     * container stays hidden while hasError is true.
     */
    override fun showSearchError(errorMessageRes: Int) {
        binding.refreshList.isRefreshing = false
        binding.searchErrorView.messageLabel.text = getErrorMessage(errorMessageRes)
        if (!hasError) {
            binding.searchErrorViewContainer.makeVisible()
        }
        filteredChannelsExploreAdapter.clear()
    }

    /**
     * Stops the spinner and replaces the filtered grid. A non-empty result hides both error
     * containers, and an empty one shows the no-result message.
     */
    override fun showSearchResults(ixdenexId: String, channelsList: List<UGChannel>, hasNext: Boolean) {
        binding.refreshList.isRefreshing = false
        binding.filteredContentList.enableLoadMore = hasNext
        filteredChannelsExploreAdapter.clear()
        if (channelsList.isEmpty()) {
            showNoSearchResults()
        } else {
            binding.errorViewContainer.makeGone()
            binding.searchErrorViewContainer.makeGone()
            filteredChannelsExploreAdapter.addAll(channelsList.map { createChannelItem(it) })
        }
    }

    override fun showEmptySearchResults() {
        // Sets the spinner to refreshing and switches to search layout, which also clears the
        // filtered adapter.
        binding.refreshList.isRefreshing = true
        updateContentVisibility(true)
    }

    /**
     * Rebuilding the items drops any chip selection shown before, although the presenter keeps
     * whatever category filter was set.
     */
    override fun showCategories(channelCategories: List<ChannelCategory>) {
        categoryItems.clear()
        categoryItems.addAll(mapCategoryItems(channelCategories))
        categoryAdapter.clear()
        categoryAdapter.addAll(categoryItems)
    }

    override fun showCategoriesLoading() {

    }

    override fun showCategoriesError(errorCode: BaseDomainException) {
        showMessage(getErrorMessage(errorCode.code))
    }

    override fun provideBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ChannelsExploreBinding =
        ChannelsExploreBinding::inflate

    /**
     * Clears the main grid and marks hasError, so later search errors stay hidden until
     * setRefreshing runs.
     */
    override fun showError(errorMessageRes: Int) {
        logError("showFailedToLoadChannels")
        binding.refreshList.isRefreshing = false
        binding.errorView.apply {
            messageLabel.text = getErrorMessage(errorMessageRes)
            actionView.makeVisible()
        }
        binding.errorViewContainer.makeVisible()
        hasError = true
        channelsExploreAdapter.clear()
    }

    /**
     * Whatever active is, this returns to the main grid layout, clears the filtered adapter and
     * hides the main error container.
     */
    override fun setRefreshing(active: Boolean) {
        logError("showLoadingChannels")
        binding.refreshList.isRefreshing = active
        updateContentVisibility(false)
        binding.errorViewContainer.makeGone()
        hasError = false
    }

    /**
     * The arguments must be non-null and carry channel_list_type, and they are read before
     * providePresenter uses listType. A missing or wrong-type feed_type falls back to UNKNOWN. A
     * missing source is derived from feedType. The Explore event is tracked each time this runs.
     */
    override fun onPrepare(arguments: Bundle?) {
        logError("loadArguments")
        listType = (arguments?.getSerializable("channel_list_type") as ChannelListType)
        ixdenexId = (arguments!!.getString("ixdenex_id"))
        feedType = when (val feedSource = arguments.getSerializable("feed_type")) {
            is FeedType -> feedSource
            else -> FeedType.UNKNOWN
        }
        showCreateChannel = (arguments.getBoolean("show_create_channel", true))
        source = this.arguments?.getParcelable<Parcelable>("source") as? Source ?: feedType.toSource()
        type = this.arguments?.getParcelable<Parcelable>("type") as? Type
        Analytics
            .getEventTrackers()
            .track(ChannelEvent.Explore(source, type, currentUserId()))
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this one request and result pair triggers a reload.
        if (requestCode == 256 && resultCode == 1283) {
            presenter.reload(false)
        }
    }

    /**
     * The reload happens on the first resume only. If the user is already searching then, the flag
     * is still cleared, so no later resume reloads either.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            refreshOnResume = false
            // Avoid reset while user is searching
            val searchQuery = binding.searchBar.query
            if (searchQuery.isNullOrBlank()) {
                presenter.reload(false)
            }
        }
    }

    /**
     * Serves both grids, so each call reads the search bar to decide whether to act on the main
     * list or on the search.
     */
    private inner class ContentActionHandler : ContentAwareRecyclerView.ContentActionListener {
        /**
         * Uses the same sort mapping as the sort sheet; a selectedSort outside the three known ids
         * does nothing.
         */
        override fun onRefresh() {
            // Refresh with the current sort, as a search if a query is entered
            val searchQuery = binding.searchBar.query?.toString()
            if (searchQuery.isNullOrEmpty()) {
                when (selectedSort) {
                    R.id.sort_ixdenex_count -> loadChannelsWithSort("lomotifs")
                    R.id.sort_most_popular -> loadChannelsWithSort("members")
                    R.id.sort_recommended_for_you -> loadChannelsWithSort(null)
                }
            } else {
                when (selectedSort) {
                    R.id.sort_ixdenex_count -> searchChannelsBySort("lomotifs")
                    R.id.sort_most_popular -> searchChannelsBySort("members")
                    R.id.sort_recommended_for_you -> searchChannelsBySort(null)
                }
            }
        }
        /**
         * Channel paging passes null for EXPLORE and ixdenexId for IXDENEX, matching
         * loadChannelsWithSort. Search paging passes only the current query.
         */
        override fun onLoadMore() {
            val searchQuery = binding.searchBar.query?.toString()
            if (searchQuery.isNullOrEmpty()) {
                when (listType) {
                    ChannelListType.EXPLORE -> presenter.loadMoreChannels(null)
                    ChannelListType.IXDENEX -> presenter.loadMoreChannels(ixdenexId)
                }
            } else {
                when (listType) {
                    ChannelListType.EXPLORE -> presenter.loadMoreSearch(binding.searchBar.query.toString())
                    ChannelListType.IXDENEX -> presenter.loadMoreSearch(binding.searchBar.query.toString())
                }
            }
        }
    }
}
