/*
 * Shows a two-column grid of channels for one category and lets the user open, join or leave them.
 * setupViews stores the category slug from the navigation arguments on the view model, requests
 * the first page and wires the grid. List states from channelListLiveData then drive the shimmer,
 * the error group and the adapter. One-time uiEvents report join and leave errors and trigger the
 * joined banner. The loading dialog shown for a join or leave is dismissed by an error event or
 * the next Success list state, and refresh, load-more and retry all call getChannelList with
 * REFRESH or MORE.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.widgets.fadeOutAndGone
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific.adapter.SpecificCategoryAdapter
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.SpecificCategoryBinding
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.base.Directions
import social.nav.SocialNavigator

@AndroidEntryPoint(BaseMVVMFragment::class)
class SpecificCategoryFragment : Hilt_SpecificCategoryFragment<SpecificCategoryBinding>() {

    /**
     * Scoped to this fragment, so the list and paging state outlive view recreation while the
     * fragment stays.
     */
    private val viewModel: SpecificCategoryViewModel by viewModels()
    private val args: SpecificCategoryFragmentArgs by navArgs()

    /**
     * Assigned in setupViews; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SpecificCategoryAdapter

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> SpecificCategoryBinding = { inflater, container, attachToParent ->
        SpecificCategoryBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * setupViews must run before bindViewModel: observing LiveData can deliver a held Success at
     * once, and showChannels then needs the adapter.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        setupViews()
        setupActions()
        bindViewModel()
    }

    private fun bindViewModel() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are not duplicated when it is recreated.
        viewModel.channelListLiveData.observe(viewLifecycleOwner) { state ->
            handleChannelListState(state)
        }
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { state ->
                when (state) {
                    is SpecificCategoryViewState.Error -> {
                        dismissProgressDialog()
                        handleCommonErrors(state.error)
                    }
                    is SpecificCategoryViewState.ErrorMessage -> {
                        dismissProgressDialog()
                        displayAlertMessage(message = state.message)
                    }
                    is SpecificCategoryViewState.Joined -> {
                        // Show the "joined" banner briefly, then hide it again
                        viewLifecycleOwner.lifecycleScope.launch {
                            binding.tvJoined.text = "${getString(R.string.label_you_have_joined)} ${state.channelName}"
                            binding.tvJoined.fadeIn()
                            delay(1500)
                            binding.tvJoined.fadeOutAndGone()
                        }
                    }
                }
            }
        )
    }

    private fun handleChannelListState(viewState: ViewState<SpecificCategoryUiModel>) {
        // The swipe indicator spins only while the state is Loading and stops for Fail, Success or
        // any other state.
        binding.refreshContent.setRefreshingDeferred(viewState is Loading)
        when (viewState) {
            is Fail -> {
                toggleLoading(false)
                showErrorState(viewState.error)
            }
            is Loading -> {
                // Shimmer shows only when no list is held yet: a first load with a null value
                // shows it, but a load-more with 20 channels already held keeps the grid visible.
                toggleLoading(viewState.value?.list.isNullOrEmpty())
            }
            is Success -> {
                dismissProgressDialog()
                toggleLoading(false)
                showChannels(viewState.value)
            }
            else -> Unit
        }
    }

    /**
     * Rank is the adapter position as text, so the item at position 3 is reported as "3".
     */
    private fun navigateToChannelDetail(channelId: String, position: Int) {
        doWithActivityNavController { navController ->
            val nav = Directions.toChannelDetail(
                channelId = channelId,
                source = Source.NavChannelTab,
                rank = position.toString(),
                section = Source.ChannelSection.Category
            )
            navController.navigate(nav)
        }
    }

    private fun showChannels(uiModel: SpecificCategoryUiModel) {
        binding.gpErrorState.makeGone()
        binding.rvChannel.makeVisible()
        // Passes hasMore to the list so it knows whether load-more can still fire.
        binding.rvChannel.setHasLoadMore(uiModel.hasMore)
        adapter.submitList(uiModel.list)
    }

    private fun showErrorState(exception: Throwable) {
        binding.tvErrorState.text = getErrorMessageFor(exception)
        binding.gpErrorState.makeVisible()
        binding.rvChannel.makeGone()
    }

    private fun showLeaveChannelDialog(data: ExploreChannelData) {
        val dialog = CommonDialog.create(
            title = getString(R.string.title_leave_channel),
            message = getString(R.string.message_leave_channel),
            primaryAction = getString(R.string.label_leave_channel),
            secondaryAction = getString(R.string.label_cancel)
        )
        // Only the primary action is handled here, so cancel closes the dialog without calling the
        // view model.
        dialog.setOnPrimaryAction {
            displayLoadingDialog()
            viewModel.leaveChannel(data)
        }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Passing false only stops the shimmer; showChannels or showErrorState then decide which of
     * the grid and error group is visible.
     */
    private fun toggleLoading(isLoading: Boolean) {
        binding.shimmerLayout.toggleShimmer(isLoading)
        if (isLoading) {
            binding.rvChannel.makeGone()
            binding.gpErrorState.makeGone()
        }
    }

    private fun openSocialLanding() {
        SocialNavigator.openSocialLandingFromFragment(this, clearTop = true)
    }

    private fun setupViews() {
        // The category must be set before the first getChannelList call, which needs it.
        viewModel.category = args.slug
        viewModel.getChannelList(LoadListAction.REFRESH)
        binding.tvTitle.text = args.title

        adapter = SpecificCategoryAdapter(
            onItemClick = { channelId, position -> navigateToChannelDetail(channelId, position) },
            onJoinClick = { data, position ->
                if (isUserLoggedIn()) {
                    if (data.isJoined) {
                        showLeaveChannelDialog(data)
                    } else {
                        displayLoadingDialog()
                        viewModel.joinChannel(data, position)
                    }
                } else {
                    openSocialLanding()
                }
            }
        )
        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)

        binding.rvChannel.adapter = adapter
        binding.rvChannel.layoutManager = gridLayoutManager
        binding.rvChannel.setSwipeRefreshLayout(binding.refreshContent)

        // Uses the system display width, not this view's width; for example, 1080 px gives spacing
        // of 16 px, since 16.2 is truncated.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Adds spacing only when no decoration is attached, so running setup again on the same
        // view does not stack the gaps.
        if (binding.rvChannel.itemDecorationCount == 0) {
            binding.rvChannel.addItemDecoration(
                SpacingItemDecoration((screenWidth * 0.015).toInt())
            )
        }
    }

    private fun setupActions() {
        binding.toolbar.setNavigationOnClickListener {
            doWithActivityNavController { it.navigateUp() }
        }

        binding.rvChannel.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            override fun onRefresh() {
                viewModel.getChannelList(LoadListAction.REFRESH)
            }

            override fun onLoadMore() {
                // Runs in the view lifecycle scope, so it is cancelled together with the view.
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.getChannelList(LoadListAction.MORE)
                }
            }
        })

        binding.tvRetry.setOnClickListener {
            // Retry reloads from the first page rather than continuing paging.
            viewModel.getChannelList(LoadListAction.REFRESH)
        }
    }
}
