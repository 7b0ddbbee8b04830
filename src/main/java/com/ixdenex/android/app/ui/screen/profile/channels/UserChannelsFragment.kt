/*
 * Shows a user's channels in a two-column grid under a search box, and switches between the user's
 * own list and search results depending on whether the search term is blank. The fragment builds
 * its view model by hand from channel and profile services and hands it the username argument. It
 * then wires the search view, the grid's refresh and load-more callbacks and two view-model
 * streams. Channel state arrives as Loading, Success or Fail and drives the grid, the swipe
 * spinner and one error panel, while one-time events show toasts or open a channel. The panel's
 * header, label and action button are reused by the empty, no-channels and error cases, so each of
 * those methods sets the visibility of every part before writing its text.
 */
package com.ixdenex.android.app.ui.screen.profile.channels

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import api.channel.ChannelApi as LMChannelsApi
import api.channel.ChannelRepositoryImpl
import api.endpoints.ProfileApi as LMUserApi
import app.coroutines.AppDispatcherProvider
import com.ixdenex.android.platform.navigation.core.common.NavArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.APIGetUserChannels
import com.ixdenex.android.app.data.usecase.social.channels.APISearchChannels
import com.ixdenex.android.app.data.usecase.social.user.APIGetUserProfile as APIGetUserByUsername
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.channels.explore.ChannelsExploreFragment
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.mvvm.Fail as Failure
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState as UiState
import com.ixdenex.android.databinding.DivUserContentBinding
import app.event2.OneTimeEventObserver as EventObserver
import service.createService
import state.ChannelsState

class UserChannelsFragment : BaseMVVMFragment<DivUserContentBinding>() {
    /**
     * The factory ignores modelClass and always returns a UserChannelsViewModel, which is why the
     * cast is unchecked; it only fits this property.
     */
    private val viewModel: UserChannelsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // One repository instance backs both the user-channel use case and the search use
                // case.
                val channelsApi = ChannelRepositoryImpl(createService(LMChannelsApi::class.java))
                val getUserByUsername = APIGetUserByUsername(
                    createService(LMUserApi::class.java)
                )
                val getUserChannels = APIGetUserChannels(channelsApi, AppDispatcherProvider)
                val searchChannels = APISearchChannels(channelsApi)
                return UserChannelsViewModel(getUserByUsername, getUserChannels, searchChannels) as T
            }
        }
    }
    /**
     * Read lazily on first use, which is in setupViews; requireArguments throws when the fragment
     * has no arguments. A missing "username" key gives null, which showNoChannelsMessage treats
     * like the viewer's own profile when logged in.
     */
    private val username by lazy { requireArguments().getString("username") }
    /**
     * Lazy on the fragment, so the same adapter outlives a recreated view. A tap goes to the view
     * model, which answers with a NavigateToDetail event instead of navigating here.
     */
    private val channelsAdapter by lazy {
        UserChannelsGridAdapter {
            viewModel.navigateToDetail(it)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DivUserContentBinding
        get() = DivUserContentBinding::inflate

    /**
     * Used only for a search with no results: the header carries the no-channels text, and the
     * label and action button stay hidden, so no retry or explore is offered.
     */
    private fun showEmptyState() {
        binding.panelError.show()
        binding.headerErrorMessage.show()
        binding.labelErrorMessage.hide()
        binding.actionRefresh.hide()
        binding.headerErrorMessage.text = getString(R.string.label_no_channels)
    }

    /**
     * The same action button serves as explore and as retry. This version restyles it as a filled
     * primary button with white text and replaces any earlier click listener.
     */
    private fun showExploreButton(button: Button) {
        button.show()
        button.setBackgroundResource(R.drawable.bg_primary_button)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
        button.setOnClickListener {
            doWithNavController { navController ->
                navController.navigate(
                    R.id.action_global_channel_explore,
                    NavArgs.NavArgsBuilder()
                        .put("channel_list_type", ChannelsExploreFragment.ChannelListType.EXPLORE)
                        .put("source", Source.ProfileChannel.value)
                        .build()
                        .toBundle()
                )
            }
        }
        button.setText(R.string.label_explore_channel)
    }

    /**
     * Retry reloads the list that the current search term selects, as refresh does.
     */
    private fun showRetryButton(button: Button) {
        button.show()
        button.setBackgroundResource(R.drawable.bg_border_primary_button)
        // Outlined style with red text, the reverse of showExploreButton, because both restyle the
        // same button.
        button.setTextColor(ContextCompat.getColor(button.context, R.color.ixdenex_red))
        button.setOnClickListener {
            // The term is read when the button is clicked, not when the button is set up, so a
            // term typed after the error is the one that gets used.
            val currentSearchTerm = binding.panelSearchTab.getSearchTerm()
            if (currentSearchTerm.isNotBlank()) {
                viewModel.searchChannels(currentSearchTerm)
            } else {
                viewModel.loadUserChannels()
            }
        }
        button.setText(R.string.label_button_retry)
    }

    private fun setupListeners() {
        // Submit searches only non-blank terms, and clearing reloads the user's list. Typing alone
        // triggers nothing here.
        binding.panelSearchTab.onSearchFunctionListener = (object : IxdenexSearchView.SearchFunctionListener {
            override fun onSearchSubmitted(
                searchTerm: String,
                fromAction: Boolean
            ) {
                if (searchTerm.isNotBlank()) {
                    DeviceUtils.hideKeyboard(binding.panelSearchTab)
                    viewModel.searchChannels(searchTerm)
                }
            }

            override fun onSearchTextChanged(searchTerm: String) {}
            override fun onSearchCleared() {
                viewModel.loadUserChannels()
            }
            override fun onSearchFocusChanged(hasFocus: Boolean) {
                if (!hasFocus) DeviceUtils.hideKeyboard(binding.panelSearchTab)
            }
        })

        // The search view also publishes its term as live data: a blank term reloads the user's
        // list and any other term starts a search. Observing with viewLifecycleOwner stops
        // delivery once the view is destroyed.
        binding.panelSearchTab.getLiveData().observe(viewLifecycleOwner) { searchTerm ->
            if (searchTerm.isBlank()) {
                // Reset to the user's channels when the search is cleared
                viewModel.loadUserChannels()
            } else {
                DeviceUtils.hideKeyboard(binding.panelSearchTab)
                viewModel.searchChannels(searchTerm)
            }
        }

        binding.gridContent.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            // The as? cast makes the parent profile refresh happen only when this fragment sits
            // inside a UserProfileFragment. The grid reload runs either way.
            override fun onRefresh() {
                (parentFragment as? UserProfileFragment)?.refreshUserProfile()

                // Retry the appropriate operation based on current search state
                val currentSearchTerm = binding.panelSearchTab.getSearchTerm()
                if (currentSearchTerm.isNotBlank()) {
                    viewModel.searchChannels(currentSearchTerm)
                } else {
                    viewModel.loadUserChannels()
                }
            }

            // The term on screen decides whether search paging or user-channel paging is extended.
            override fun onLoadMore() {
                // Load more based on current search state
                val currentSearchTerm = binding.panelSearchTab.getSearchTerm()
                if (currentSearchTerm.isNotBlank()) {
                    viewModel.searchMoreChannels(currentSearchTerm)
                } else {
                    viewModel.loadMoreUserChannels()
                }
            }
        })
    }

    private fun observeViewModel() {
        viewModel.getChannelsState().observe(viewLifecycleOwner) { state ->
            handleUiState(state)
        }

        // Every event first stops the spinner. Errors become a toast worded by getErrorMessage,
        // and navigation events open the channel detail.
        viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver { state ->
            setLoading(false)
            when (state) {
                is UserChannelsViewState.ShowError -> requireContext().showToast(getErrorMessage(state.code))
                is UserChannelsViewState.NavigateToDetail -> navigateToChannelDetail(state.channelId)
            }
        })
    }

    /**
     * Success replaces the adapter's list, sets the load-more flag, hides the panel and shows
     * search. An empty result then reopens the panel in one of two ways. Example: empty channels
     * with isSearchResult true go to showEmptyState and the search box stays visible; empty with
     * isSearchResult false go to showNoChannelsMessage, which hides it. Failure clears the grid
     * first, so no old channels remain behind the error panel. Any other state leaves the view as
     * it is.
     */
    private fun handleUiState(state: UiState<ChannelsState>) {
        when (state) {
            is Success -> {
                setLoading(false)
                val data = state.data
                channelsAdapter.submitList(data.channels)
                binding.gridContent.setHasLoadMore(data.hasLoadMore)
                binding.panelError.hide()
                binding.panelSearchTab.show()

                if (data.channels.isEmpty() && data.isSearchResult) {
                    showEmptyState()
                } else if (data.channels.isEmpty()) {
                    showNoChannelsMessage()
                }
            }
            is Loading -> setLoading(true)
            is Failure -> {
                setLoading(false)
                channelsAdapter.submitList(emptyList())
                showError(state.error)
            }
            // nothing loaded yet
            else -> {}
        }
    }

    /**
     * Only runs from setupViews. Because the adapter outlives the view, a returning fragment that
     * still holds channels shows search at once.
     */
    private fun updateSearchVisibility() {
        val totalChannels = channelsAdapter.itemCount
        if (totalChannels == 0) {
            binding.panelSearchTab.hide()
        } else {
            binding.panelSearchTab.show()
        }
    }

    private fun navigateToChannelDetail(channelId: String) {
        doWithNavController { navController ->
            navController.navigate(
                R.id.action_global_channel_detail,
                NavArgs.NavArgsBuilder()
                    .put("channel_detail", UGChannel(channelId))
                    .put("source", "profile_feed")
                    .build()
                    .toBundle()
            )
        }
    }

    private fun showError(e: Throwable?) {
        // Null and non-domain errors map to -1, which falls into the else branch.
        val code = (e as? BaseDomainException)?.code ?: -1
        binding.panelError.show()
        binding.labelErrorMessage.show()
        binding.headerErrorMessage.hide()
        binding.actionRefresh.hide()

        // Code 519 reuses the no-channels message. Codes 520 and 521 choose text the same way: a
        // null username gets the logged-out text, otherwise the header shows and the label names
        // the user. Any other code shows getErrorMessage text with the retry button, the only
        // branch here that reveals the action.
        when (code) {
            519 -> showNoChannelsMessage()
            520 -> {
                if (username == null) {
                    binding.labelErrorMessage.text = getString(R.string.message_no_channels_description_logged_out)
                } else {
                    binding.headerErrorMessage.show()
                    binding.labelErrorMessage.text = getString(R.string.label_no_channels_description_others, username)
                }
            }
            521 -> {
                if (username == null) {
                    binding.labelErrorMessage.text = getString(R.string.message_no_channels_description_logged_out)
                } else {
                    binding.headerErrorMessage.show()
                    binding.labelErrorMessage.text = getString(R.string.label_no_channels_description_others, username)
                }
            }
            else -> {
                binding.labelErrorMessage.text = getErrorMessage(code)
                showRetryButton(binding.actionRefresh)
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // The swipe layout's spinner is the only loading indicator this fragment drives.
        binding.refreshLayout.isRefreshing = isLoading
    }

    private fun setupViews() {
        // The username is set before initialize runs, so initialize already has it.
        viewModel.setUsername(username)
        viewModel.initialize()

        binding.headerErrorMessage.setText(R.string.label_no_channels)
        binding.panelSearchTab.setHint(getString(R.string.label_search))
        ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_corner_grey_overlay_button)?.let {
            binding.panelSearchTab.setSearchViewBackground(it)
        }

        binding.gridContent.setAdapter(channelsAdapter)
        // Two vertical columns; items of differing height stagger rather than align in rows.
        binding.gridContent.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        binding.gridContent.setSwipeRefreshLayout(binding.refreshLayout)
        // Spacing is 1.5% of the device's full display width, not the fragment's width. For
        // example, 1080 px gives 1080 × 0.015 = 16.2, truncated to 16 px. The count check keeps
        // repeated setup from stacking decorations.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        if (binding.gridContent.itemDecorationCount == 0) {
            binding.gridContent.addItemDecoration(SpacingItemDecoration((screenWidth * 0.015).toInt()))
        }

        // Set initial search visibility
        updateSearchVisibility()
    }

    /**
     * Text depends on login and on whose profile this is. Logged in and own (the current username
     * matches, or the username is null): header, explore button and own description. Logged in and
     * another user: header and the description naming that user. Logged out: no header, with
     * logged-out text for a null username and the naming text otherwise.
     */
    private fun showNoChannelsMessage() {
        // Hide search panel when showing no channels message
        binding.panelSearchTab.hide()

        // Show the error panel with appropriate message
        binding.panelError.show()
        binding.labelErrorMessage.show()
        binding.headerErrorMessage.hide()
        binding.actionRefresh.hide()

        if (isLoggedIn()) {
            val user = currentUser()
            binding.headerErrorMessage.show()

            // If the current user is null, user?.username is null and matches only a null username
            // argument.
            if (user?.username == username || username == null) {
                showExploreButton(binding.actionRefresh)
                binding.labelErrorMessage.text = getString(R.string.message_no_channels_description)
            } else {
                binding.labelErrorMessage.text = getString(R.string.label_no_channels_description_others, username)
            }
        } else {
            if (username == null) {
                binding.labelErrorMessage.text = getString(R.string.message_no_channels_description_logged_out)
            } else {
                binding.labelErrorMessage.text = getString(R.string.label_no_channels_description_others, username)
            }
        }
    }

    /**
     * Views are set up first, which also initializes the view model. The listeners follow, and the
     * observers are attached last, all tied to this view's lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
        observeViewModel()
    }
}
