/*
 * Shows channels in a two-column paged grid, lets the user join them, and then finalizes the user
 * profile. On view creation it hands the channel IDs already held by the sign-up view model to the
 * community view model, then wires the views and observers. Each successful page load writes the
 * joined IDs back to the sign-up view model and switches between the proceed and skip buttons. A
 * Loading UI event shows a progress dialog, and Idle dismisses it and finishes the host activity.
 */
package com.ixdenex.android.app.ui.screen.social.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.screen.social.SignUpViewModel
import com.ixdenex.android.databinding.FragmentJoinCommunityBinding
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import pagination.PaginateData

@AndroidEntryPoint(BaseMVVMFragment::class)
class SetUserCommunityFragment : Hilt_SetUserCommunityFragment<FragmentJoinCommunityBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentJoinCommunityBinding =
        FragmentJoinCommunityBinding::inflate

    /**
     * Scoped to the nav_social_landing graph, so channel selections are shared with the other
     * screens in that graph.
     */
    private val signUpViewModel: SignUpViewModel by navGraphViewModels(R.id.nav_social_landing)
    private val communityViewModel: SetUserCommunityViewModel by viewModels()
    private lateinit var channelAdapter: ChannelListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before subscribeObservers, so earlier selections are handed over before any channel
        // state is observed.
        communityViewModel.setPreviousSelectedChannelIDs(signUpViewModel.getChannels())
        initializeViews()
        subscribeObservers()
    }

    private fun initializeViews() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Proceed and skip call the same finalize method; handleViewState decides which of them
        // the user can use.
        binding.actionProceed.setOnClickListener {
            communityViewModel.finalizeUserProfile()
        }

        binding.actionSkip.setOnClickListener {
            communityViewModel.finalizeUserProfile()
        }

        // Tapping a channel passes its id to joinChannel; the grid updates when the view model
        // emits a new state.
        channelAdapter = ChannelListAdapter {
            communityViewModel.joinChannel(it.id)
        }
        binding.listCategories.adapter = channelAdapter
        binding.listCategories.layoutManager = GridLayoutManager(requireContext(), 2)
        // A 12 dp gap converted to pixels for the screen density, used as the grid spacing.
        val edgeSpace = requireContext().dpToPxByDensityDpi(12)
        binding.listCategories.addItemDecoration(GridSpacingItemDecoration(2, edgeSpace, true, 0))
        binding.listCategories.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
            override fun onLoadMore() {
                communityViewModel.loadMore()
            }

            // Pull-to-refresh is ignored; only paging forward is handled.
            override fun onRefresh() {}
        }
    }

    private fun subscribeObservers() {
        communityViewModel.getChannels().observe(viewLifecycleOwner) {
            handleViewState(it)
        }
        communityViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {state ->
                when (state) {
                    ChannelState.Loading -> displayLoadingDialog()
                    // Idle after finalizing closes the whole activity, not just this fragment.
                    ChannelState.Idle -> {
                        dismissProgressDialog()
                        requireActivity().finish()
                    }
                }
            }
        )
        communityViewModel.errorEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // The dialog is dismissed first so an error is not left behind a spinner.
                dismissProgressDialog()
                handleCommonErrors(it)
            }
        )
    }

    private fun handleViewState(state: ViewState<*>) {
        when (state) {
            is Loading<*> -> displayLoadingDialog()
            Empty -> {}
            is Success<*> -> {
                // The Success payload is read as one page of ChannelUiModel items.
                val paginateData = state.value as PaginateData<ChannelUiModel>
                dismissProgressDialog()
                // Load-more stays enabled only while hasNextPage reports another page.
                binding.listCategories.enableLoadMore = paginateData.hasNextPage()
                channelAdapter.submitList(paginateData.list)
                // Keeps the sign-up view model in step with every join, so the IDs survive
                // navigation within the graph.
                signUpViewModel.setChannels(communityViewModel.getJoinedChannelIds())
                // For example, one joined channel enables proceed and hides skip, while no joined
                // channels disable proceed and show skip.
                val isJoined = paginateData.list.any { it.joined }
                binding.actionProceed.isEnabled = isJoined
                binding.actionSkip.isVisible = !isJoined
            }
            is Fail<*> -> {}
        }
    }
}
