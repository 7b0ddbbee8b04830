/*
 * Shows the explore-channels screen as one two-column grid built from a ConcatAdapter of section
 * adapters: category chips, channels of the chosen category, trending, for-you with its extra
 * page, category links and a see-all row. The view model publishes a ViewState. A Success value is
 * an ExploreChannelUiModel that renderUi splits across the section adapters, Fail shows the error
 * group and Loading shows the shimmer. Item taps record a SelectedChannelData in the view model
 * before navigating to channel detail. Join taps pass through requireVerifiedUser, then either
 * show a progress dialog and call joinChannel or ask to leave an already joined channel. One-time
 * view-model events close that dialog on errors, flash a joined banner, or scroll to the top while
 * this page's menu is visible.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.widgets.fadeOutAndGone
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.ChannelRevampFragment
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.CategoriesAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.ChannelCategoryAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.ForYouAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.ForYouMoreAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.HeaderAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.HorizontalCategoriesWrapperAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.HorizontalScrollWrapperAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.PlaceholderAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.SeeAllAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.SpecificCategoryAdapter
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter.TrendingAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.ExploreChannelBinding2
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import app.base.Directions
import app.analytics.events.ChannelEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver
import social.nav.SocialNavigator
import app.user.currentUserId

/**
 * The annotation names BaseMVVMFragment as the base, and the class extends the Hilt-generated
 * Hilt_ExploreChannelFragment built on top of it, so the view model below can be injected.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ExploreChannelFragment : Hilt_ExploreChannelFragment<ExploreChannelBinding2>() {

    /**
     * A reference to the generated inflate function, matching the three-argument signature the
     * base declares.
     */
    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) -> ExploreChannelBinding2 =
        ExploreChannelBinding2::inflate

    /**
     * Scoped to this fragment, so the same view model instance outlives view recreation and keeps
     * the loaded sections.
     */
    private val viewModel by viewModels<ExploreChannelViewModel>()

    /**
     * Null means no category chip is chosen. onHasMoreClick reads it to pick between the
     * specific-category screen and the see-all screen, and a refresh clears it.
     */
    private var selectedCategory: InterestItem? = null
    /**
     * Mirrors the last setMenuVisibility call and gates the scroll-to-top on eventLiveData.
     */
    private var menuVisible: Boolean = false

    private val categoriesAdapter by lazy {
        CategoriesAdapter {
            // isSelected is the chip's state before this tap, so false means the user is selecting
            // it. Only selections are tracked, with the Top source, and tapping the selected chip
            // again is not.
            if (!it.isSelected) {
                Analytics.getEventTrackers().track(
                    ChannelEvent.ExploreChannelCategory(
                        category = it.slug,
                        source = Source.ExploreChannelCategories.Top,
                        userId = currentUserId()
                    )
                )
            }
            // Tapping the already selected chip clears the local choice. The view model still
            // receives the item in both cases and decides the new selection itself.
            selectedCategory = if (!it.isSelected) it else null
            // Returns the list to its first row, where the category chips and category channels
            // sit, before the view model reloads for the new choice.
            binding.rvChannel.smoothScrollToPosition(0)
            viewModel.selectedCategory(it)
        }
    }

    private val categoryWrapperAdapter by lazy {
        // Requires parentFragment to be a ChannelRevampFragment; the cast throws otherwise, and
        // the same holds for every parent call below.
        HorizontalCategoriesWrapperAdapter(adapter = categoriesAdapter,
            seeAllCategoriesClicked = {
                (parentFragment as ChannelRevampFragment).goToSeeAllCategories()
            })
    }

    private val channelCategoriesAdapter by lazy {
        ChannelCategoryAdapter(
            onItemClick = { channelId, position ->
                navigateToChannelDetail(channelId, state = ExploreChannelViewModel.State.CATEGORY, position = position)
            },
            onJoinClick = { channel, position ->
                requireVerifiedUser(Source.SignUpEntry.ChannelSubscribe) {
                    // Unjoined channels are joined behind a progress dialog. fromCategoryChannel =
                    // true tells the view model the channel came from the category row rather than
                    // from a list section.
                    if (!channel.isJoined) {
                        displayLoadingDialog()
                        viewModel.joinChannel(
                            data = channel,
                            state = ExploreChannelViewModel.State.CATEGORY,
                            position = position,
                            fromCategoryChannel = true
                        )
                    } else {
                        showLeaveChannelDialog(
                            channel = channel,
                            state = ExploreChannelViewModel.State.CATEGORY,
                            fromCategoryChannel = true
                        )
                    }
                }
            },
            onHasMoreClick = {
                selectedCategory?.let {
                    (parentFragment as ChannelRevampFragment).goToSpecificCategory(it)
                } ?: (parentFragment as ChannelRevampFragment).goToSeeAllCategories()
            }
        )
    }

    /**
     * Puts the category channels in one horizontally scrolling row. renderUi resets its scroll
     * when a category is selected.
     */
    private val channelCategoryWrapperAdapter by lazy {
        HorizontalScrollWrapperAdapter(channelCategoriesAdapter)
    }

    private val trendingHeaderAdapter by lazy {
        HeaderAdapter()
    }

    private val trendingAdapter by lazy {
        // The position passed in becomes the rank sent with channel-detail navigation.
        TrendingAdapter(onItemClick = { channelId, position ->
            navigateToChannelDetail(channelId, state = ExploreChannelViewModel.State.TRENDING, position = position)
        }, onJoinClick = { channel, position ->
            requireVerifiedUser(Source.SignUpEntry.ChannelSubscribe) {
                if (!channel.isJoined) {
                    displayLoadingDialog()
                    viewModel.joinChannel(channel, ExploreChannelViewModel.State.TRENDING, position)
                } else {
                    showLeaveChannelDialog(
                        channel = channel,
                        state = ExploreChannelViewModel.State.TRENDING
                    )
                }
            }
        }, onHasMoreClick = {
            requireContext().showToast("Has More Trendings")
        })
    }

    private val trendingWrapperAdapter by lazy {
        HorizontalScrollWrapperAdapter(trendingAdapter)
    }

    private val forYouHeaderAdapter by lazy {
        HeaderAdapter()
    }

    private val forYouAdapter by lazy {
        // The middle callback argument is ignored; only the channel id and position are used.
        ForYouAdapter(onItemClick = { channelId, _, position ->
            navigateToChannelDetail(channelId, state = ExploreChannelViewModel.State.FORYOU, position = position)
        }, onJoinClick = { channel, position ->
            requireVerifiedUser(Source.SignUpEntry.ChannelSubscribe) {
                if (!channel.isJoined) {
                    displayLoadingDialog()
                    viewModel.joinChannel(channel, ExploreChannelViewModel.State.FORYOU, position)
                } else {
                    showLeaveChannelDialog(
                        channel = channel,
                        state = ExploreChannelViewModel.State.FORYOU
                    )
                }
            }
        })
    }

    private val showMoreAdapter by lazy {
        // Positions here restart at 0 inside the extra page, so forYouAdapter.itemCount is added
        // to continue the for-you ranking. For example, with 6 for-you items, tapping the third
        // extra item (position 2) gives rank 8. The join call uses the same offset.
        ForYouMoreAdapter(onItemClick = { channelId, position ->
            navigateToChannelDetail(channelId, state = ExploreChannelViewModel.State.MORE, position = forYouAdapter.itemCount + position)
        }, onJoinClick = { channel, position ->
            requireVerifiedUser(Source.SignUpEntry.ChannelSubscribe) {
                if (!channel.isJoined) {
                    displayLoadingDialog()
                    viewModel.joinChannel(channel, ExploreChannelViewModel.State.MORE, position + forYouAdapter.itemCount)
                } else {
                    showLeaveChannelDialog(
                        channel = channel,
                        state = ExploreChannelViewModel.State.MORE
                    )
                }
            }
        })
    }

    private val specificCategoryAdapter by lazy {
        // Unlike the top chips, every tap here is tracked, with the Bottom source, and then opens
        // that category's screen directly.
        SpecificCategoryAdapter {
            Analytics.getEventTrackers().track(
                ChannelEvent.ExploreChannelCategory(
                    category = it.slug,
                    source = Source.ExploreChannelCategories.Bottom,
                    userId = currentUserId()
                )
            )
            (parentFragment as ChannelRevampFragment).goToSpecificCategory(it)
        }
    }

    private val dividerAdapter by lazy {
        // Sits between the for-you list and the category links in the concatenated list.
        PlaceholderAdapter()
    }

    private val seeAllAdapter by lazy {
        SeeAllAdapter {
            (parentFragment as ChannelRevampFragment).goToSeeAllCategories()
        }
    }

    /**
     * The order of the adapters is the on-screen order, so the extra for-you page comes last,
     * after the see-all row, where load-more appends.
     */
    private val concatAdapter by lazy {
        val config = ConcatAdapter.Config.Builder().apply {
            // With isolation off, getItemViewType returns each child adapter's own type values,
            // which the span lookup in setupRecycler matches. Children that use the same type
            // value also share view holders, so those values must not collide between adapters
            // with different layouts.
            setIsolateViewTypes(false)
        }.build()

        ConcatAdapter(
            config,
            categoryWrapperAdapter,
            channelCategoryWrapperAdapter,
            trendingHeaderAdapter,
            trendingWrapperAdapter,
            forYouHeaderAdapter,
            forYouAdapter,
            dividerAdapter,
            specificCategoryAdapter,
            seeAllAdapter,
            showMoreAdapter,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The recycler is set up before the observers are bound, so the adapter is attached before
        // any view state is delivered.
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupListeners()
        bindViewModel()
    }

    override fun onDestroyView() {
        // The lazily built adapters live as long as the fragment, which outlives its view.
        // Clearing the adapter detaches them from the destroyed RecyclerView so a new view can
        // attach them again.
        binding.rvChannel.adapter = null
        super.onDestroyView()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
    }

    private fun setupListeners() {
        binding.rvChannel.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            // A pull-to-refresh drops the category choice both here and in the view model, then
            // reloads categories with showLoading = false, so the swipe indicator replaces the
            // shimmer.
            override fun onRefresh() {
                viewModel.setRefreshing(true)
                binding.refreshContent.apply { isRefreshing = true }
                selectedCategory = null
                viewModel.selectedCategorySlug = null
                viewModel.getCategoryList(showLoading = false)
            }

            override fun onLoadMore() {
                // The delayed request runs in the view's lifecycle scope, so it is cancelled if
                // the view is destroyed during the 500 ms wait.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    viewModel.getForYouChannels(action = LoadListAction.MORE)
                }
            }
        })
        // Retry reloads with the default loading behaviour, so the shimmer shows again.
        binding.tvRetry.setOnClickListener { viewModel.getCategoryList() }
    }

    private fun bindViewModel() {
        viewModel.viewState.observe(viewLifecycleOwner) {
            handleViewState(it)
        }

        viewModel.eventLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
            // Scrolls to the top only while this page's menu is visible; events that arrive while
            // it is hidden are consumed without scrolling.
            if (menuVisible) binding.rvChannel.scrollToPosition(0)
        })

        // OneTimeEventObserver handles each event once, so a re-created view does not replay old
        // errors or banners.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is ExploreChannelEvent.ErrorEvent -> {
                    dismissProgressDialog()
                    handleCommonErrors(it.value)
                }

                is ExploreChannelEvent.FailEvent -> {
                    dismissProgressDialog()
                    handleCommonErrors(it.value)
                }

                is ExploreChannelEvent.JoinedEvent -> {
                    // Runs in the view lifecycle scope. The banner shows the joined label plus the
                    // event value for 1.5 seconds and is then faded out and removed from layout.
                    viewLifecycleOwner.lifecycleScope.launch {
                        binding.tvJoined.apply {
                            text = "${getString(R.string.label_you_have_joined)} ${it.value}"
                            fadeIn()
                            delay(1500)
                            fadeOutAndGone()
                        }
                    }
                }
            }
        })
    }

    private fun handleViewState(viewState: ViewState<*>) {
        when (viewState) {
            is Success -> {
                binding.refreshContent.apply {
                    isRefreshing = false
                }
                dismissProgressDialog()
                toggleLoading(false)
                // The Success value is cast without a check; any value other than an
                // ExploreChannelUiModel throws here.
                renderUi(viewState.value as ExploreChannelUiModel)
            }

            is Fail -> {
                binding.refreshContent.apply {
                    isRefreshing = false
                }
                toggleLoading(false)
                renderError(viewState.error)
            }

            is Loading -> {
                // Loading hides both the list and the error group behind the shimmer. Success and
                // Fail make one of them visible again through renderUi or renderError.
                toggleLoading(true)
            }
            else -> Unit
        }
    }

    private fun navigateToChannelDetail(
        channelId: String,
        channelTitle: String? = "",
        state: ExploreChannelViewModel.State,
        position: Int
    ) {
        // Records in the view model which section and channel were opened before leaving. A null
        // or omitted title is stored as an empty string.
        viewModel.pendingUpdate = SelectedChannelData(
            state = state,
            channelId = channelId,
            channelTitle = channelTitle ?: ""
        )

        // The lambda receives the activity's nav controller. MORE items are reported under the
        // ForYou section, like the for-you list they extend.
        doWithActivityNavController(onActivityIsHasNavController = {
            val section = when (state) {
                ExploreChannelViewModel.State.TRENDING -> Source.ChannelSection.Trending
                ExploreChannelViewModel.State.FORYOU -> Source.ChannelSection.ForYou
                ExploreChannelViewModel.State.CATEGORY -> Source.ChannelSection.Category
                ExploreChannelViewModel.State.MORE -> Source.ChannelSection.ForYou
            }
            it.navigate(
                Directions.toChannelDetail(
                    channelId = channelId,
                    source = Source.NavChannelTab,
                    rank = position.toString(),
                    section = section
                )
            )
        })
    }

    private fun renderUi(model: ExploreChannelUiModel) {
        binding.gpErrorState.makeGone()
        binding.rvChannel.makeVisible()
        // hasMore switches the list's load-more trigger, which calls onLoadMore.
        binding.rvChannel.setHasLoadMore(model.hasMore)

        categoryWrapperAdapter.submitCategories(model.categoryTitleList)

        channelCategoriesAdapter.submitList(model.categoryList)
        // Scroll restoring for the category row is switched off on each render and is only
        // re-enabled after a category selection. In that case the row is reset to its start and
        // fully rebound so the new category's channels begin at the first item.
        channelCategoryWrapperAdapter.setRestoreScroll(false)
        if (viewModel.isCategorySelected) {
            channelCategoryWrapperAdapter.resetScroll()
            channelCategoryWrapperAdapter.setRestoreScroll(true)
            channelCategoryWrapperAdapter.notifyDataSetChanged()
        }

        trendingHeaderAdapter.submitList(model.trendingHeaderList)

        trendingAdapter.submitList(model.trendingList)
        // The trending row is also reset to its start when a category is selected, but without a
        // full rebind.
        if (viewModel.isCategorySelected) trendingWrapperAdapter.resetScroll()

        forYouHeaderAdapter.submitList(model.forYouHeaderList)
        forYouAdapter.submitList(model.forYouList)
        showMoreAdapter.submitList(model.forYouMoreList)

        specificCategoryAdapter.submitList(model.specificCategoryList)

        // When the title list is empty, the see-all row keeps whatever it last received.
        if (model.categoryTitleList.isNotEmpty()) {
            seeAllAdapter.submitList(model.seeAllCategory)
        }

        // Clears the view model's refreshing flag that onRefresh set.
        viewModel.setRefreshing(false)
    }

    private fun renderError(error: Throwable) {
        // The text comes from getErrorMessageFor; the list is hidden so only the error group and
        // its retry button show.
        binding.tvErrorState.text = getErrorMessageFor(error)
        binding.gpErrorState.makeVisible()
        binding.rvChannel.makeGone()
    }

    private fun showLeaveChannelDialog(channel: ExploreChannelData, state: ExploreChannelViewModel.State, fromCategoryChannel: Boolean = false) {
        CommonDialog.create(
            title = getString(R.string.title_leave_channel),
            message = getString(R.string.message_leave_channel),
            primaryAction = getString(R.string.label_leave_channel),
            secondaryAction = getString(R.string.label_cancel)
        ).apply {
            // Only the primary action leaves, behind a progress dialog; the cancel action
            // registers no handler here. fromCategoryChannel defaults to false for the list
            // sections.
            setOnPrimaryAction {
                displayLoadingDialog()
                viewModel.leaveChannel(channel, state, fromCategoryChannel)
            }
        }.showIfNeeded(childFragmentManager)
    }

    private fun toggleLoading(toShow: Boolean) {
        // Hiding the shimmer does not show the list again; the following renderUi or renderError
        // call decides what appears.
        binding.shimmerLayout.toggleShimmer(toShow)
        if (toShow) {
            binding.rvChannel.makeGone()
            binding.gpErrorState.makeGone()
        }
    }

    private fun requireVerifiedUser(source: Source, action: () -> Unit) {
        // There are three outcomes. Logged-out users go to the social landing screen with the
        // given source, and logged-in users whose email is unverified go to the shared-fragments
        // screen. Everyone else runs the action, including a logged-in user for whom
        // getCurrentUser returns null.
        if (isUserLoggedIn()) {
            val user = getCurrentUser()
            // Check if not verified, handle accordingly
            if (user != null && !user.isEmailVerified) {
                SocialNavigator.openSharedFragmentsFromFragment(this)
            } else {
                action()
            }
        } else {
            SocialNavigator.openSocialLandingFromFragment(
                this,
                clearTop = true,
                source = source
            )
        }
    }

    private fun setupRecycler() {
        // Two columns, so items with span size 1 sit side by side and every other row fills the
        // width.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Full-width rows span both grid columns; only a few view types take a single column
            override fun getSpanSize(position: Int): Int {
                // Types 3333, 4444 and 9999 take one column; every other type, listed or not,
                // spans both.
                return when (concatAdapter.getItemViewType(position)) {
                    1010 -> 2
                    1111 -> 2
                    2222 -> 2
                    3333 -> 1
                    4444 -> 1
                    5555 -> 2
                    6666 -> 2
                    6767 -> 2
                    9999 -> 1
                    else -> 2
                }
            }
        }

        binding.rvChannel.apply {
            adapter = concatAdapter
            // With no item animator, list submissions and notifyDataSetChanged rebind rows without
            // change animations.
            itemAnimator = null
            this.layoutManager = layoutManager
            // Links the swipe layout to the list, so a pull triggers the listener's onRefresh.
            setSwipeRefreshLayout(binding.refreshContent)
        }
    }
}
