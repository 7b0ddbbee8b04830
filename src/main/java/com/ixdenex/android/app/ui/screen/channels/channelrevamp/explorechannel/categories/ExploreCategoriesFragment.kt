/*
 * Shows a list of channel categories and lets the user open a category or channel, join a channel,
 * or leave one after confirming. The view model publishes list state as ViewState values, which
 * renderState turns into shimmer, list or error views. It also sends one-time effects for errors
 * and join confirmations. Taps on list items reach the fragment as CategoryAction callbacks from
 * CategoryController. These callbacks either navigate or call the view model's join and leave
 * methods behind a loading dialog, which is dismissed again by a later Success state or error
 * effect.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories

import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.ixdenex.android.R
import app.base.Directions
import com.ixdenex.android.app.data.util.isUserLoggedIn
import app.event2.OneTimeEventObserver
import app.ui.binding.FragmentExploreCategoriesBinding
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.widgets.fadeOutAndGone
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.ExploreChannelViewModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.SelectedChannelData
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy.CategoryAction
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy.CategoryController
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.CategoryData
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import social.nav.SocialNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseMVVMFragment::class)
class ExploreCategoriesFragment :
    Hilt_ExploreCategoriesFragment<FragmentExploreCategoriesBinding>() {

    /**
     * Resolved once, on first read, and then cached, so the first read must happen after the view
     * exists; here it is read only from click callbacks.
     */
    val navController: NavController? by lazy { view?.let { Navigation.findNavController(it) } }
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentExploreCategoriesBinding =
        FragmentExploreCategoriesBinding::inflate

    private val viewModel by viewModels<ExploreCategoriesViewModel>()
    /**
     * Assigned in setupViews, which must run before any Success state reaches renderState and
     * calls setData on it.
     */
    private lateinit var controller: CategoryController

    /**
     * The order matters: setupViews creates the controller and adapter before bindViewModel starts
     * observing state that feeds the controller.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        setupClickListeners()
        bindViewModel()
    }

    private fun bindViewModel() {
        viewModel.run {
            viewStateLiveData.observe(viewLifecycleOwner) {
                observeViewState(viewModel)
            }

            uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { effect ->
                when (effect) {
                    is ExploreCategoriesEffect.ShowError -> {
                        // Both failure effects close the loading dialog that was opened before a
                        // join or leave request.
                        dismissProgressDialog()
                        handleCommonErrors(effect.message)
                    }

                    is ExploreCategoriesEffect.ShowFailure -> {
                        dismissProgressDialog()
                        handleCommonErrors(effect.message)
                    }

                    is ExploreCategoriesEffect.ShowMessage -> {
                        // Launched in the view lifecycle scope, so the fade sequence is cancelled
                        // if the view is destroyed during the delay.
                        viewLifecycleOwner.lifecycleScope.launch {
                            with(binding) {
                                tvJoined.text =
                                    getString(R.string.label_you_have_joined) + " " + effect.message
                                tvJoined.fadeIn()
                                // The joined banner stays visible for 1.5 seconds before fading
                                // out.
                                delay(1500L)
                                tvJoined.fadeOutAndGone()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun observeViewState(viewModel: ExploreCategoriesViewModel) {
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            renderState(it)
        }
    }

    private fun renderState(viewState: ViewState<ExploreCategoriesUiModel>) {
        // The pull-to-refresh spinner is on only while the state is Loading and is cleared by any
        // other state.
        binding.refreshContent.setRefreshingDeferred(viewState is Loading)
        when (viewState) {
            is Fail -> {
                showShimmer(false)
                showError(viewState.error)
            }

            is Loading -> {
                // The shimmer appears only when no list is already shown; a Loading state that
                // still carries a non-empty list keeps the old items on screen, and a null value
                // or empty list counts as nothing loaded.
                showShimmer(viewState.value?.list.isNullOrEmpty())
            }

            is Success -> {
                // A Success that follows a join or leave also closes the loading dialog opened for
                // that request.
                dismissProgressDialog()
                showShimmer(false)
                binding.rvCategories.makeVisible()
                binding.gpErrorState.makeGone()
                controller.setData(viewState.value)
            }

            else -> {
                // nothing to do
            }
        }
    }


    private fun showLeaveChannelDialog(it: CategoryData) {
        val dialog = CommonDialog.create(
            getString(R.string.title_leave_channel),
            getString(R.string.message_leave_channel),
            getString(R.string.label_leave_channel),
            getString(R.string.label_cancel)
        )
        // Leaving happens only after the user confirms; the loading dialog stays up until a
        // Success state or an error effect dismisses it.
        dialog.setOnPrimaryAction {
            this@ExploreCategoriesFragment.displayLoadingDialog()
            viewModel.leaveChannel(it)
        }
        dialog.showIfNeeded(childFragmentManager)
    }
    /**
     * Hiding the shimmer does not bring back the list or error view; the Fail and Success branches
     * show one of them themselves.
     */
    private fun showShimmer(show: Boolean) {
        binding.shimmerLayout.toggleShimmer(show)
        if (show) {
            binding.rvCategories.makeGone()
            binding.gpErrorState.makeGone()
        }
    }

    private fun setupViews() {
        controller = CategoryController {
            when (it) {
                is CategoryAction.CategoryClicked -> {
                    // The selected category is stored on the view model with the CATEGORY state
                    // before navigation, so it is available after returning.
                    viewModel.listener = (
                        SelectedChannelData(
                            ExploreChannelViewModel.State.CATEGORY,
                            it.data.id,
                            it.data.name
                        )
                    )
                    // The item's list position becomes the rank; for example, position 3 is sent
                    // as "3".
                    navigateToCategory(
                        it.data.id,
                        it.position,
                    )
                }

                is CategoryAction.HeaderClicked -> {
                    val directions =
                        Directions.toSpecificCategory(it.slug, it.title)
                    // Header taps open a category screen built from the header's slug and title,
                    // not from a channel id.
                    navController?.navigate(directions)
                }

                is CategoryAction.JoinStatusChanged -> {
                    // Logged-out users are sent to the login screen. A joined channel asks for
                    // confirmation before leaving, and an unjoined one is joined at once with its
                    // position.
                    if (isUserLoggedIn()) {
                        if (it.data.isJoined) {
                            showLeaveChannelDialog(it.data)
                        } else {
                            this@ExploreCategoriesFragment.displayLoadingDialog()
                            viewModel.joinChannel(it.data, it.position)
                        }
                    } else {
                        showLoginPrompt()
                    }
                }
            }
        }
        binding.rvCategories.adapter = controller.adapter
    }

    private fun navigateToCategory(
        iD: String,
        position: Int
    ) {
        val directions = Directions.toChannelDetail(
            channelId = iD,
            source =  Source.NavChannelTab,
            rank = position.toString()
        )
        navController?.navigate(directions)
    }

    /**
     * The error view replaces the list, and its text comes from the base fragment's mapping of the
     * throwable.
     */
    private fun showError(it: Throwable) {
        binding.rvCategories.makeGone()
        binding.tvErrorState.text = getErrorMessageFor(it)
        binding.gpErrorState.makeVisible()
    }

    private fun setupClickListeners() {
        // Back navigation goes through the activity's nav controller rather than this fragment's
        // navController.
        binding.toolbar.setNavigationOnClickListener {
            doWithActivityNavController {
                it.navigateUp()
            }
        }
        // Pull-to-refresh and the retry button both reload the whole category list.
        binding.refreshContent.setOnRefreshListener { viewModel.getCategoryList() }
        binding.tvRetry.setOnClickListener { viewModel.getCategoryList() }
    }

    private fun showLoginPrompt() {
        // clearTop is passed as true when opening the social landing screen for login.
        SocialNavigator.openSocialLandingFromFragment(this@ExploreCategoriesFragment, clearTop = true)
    }
}
