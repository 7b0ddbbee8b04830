/*
 * Shows the viewer's pending channel requests in a list fed by ChannelRequestsViewModel, and turns
 * each row's action into a view-model call or a navigation. The rows come from the LiveData
 * returned by getRequests. Loading and error states arrive separately on uiEvents, through
 * OneTimeEventObserver. onViewCreated observes both with the view's lifecycle owner, so they stop
 * with the view, not the fragment.
 */
package com.ixdenex.android.app.ui.screen.channels.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.base.Directions
import app.event2.OneTimeEventObserver
import app.ui.binding.ScreenChannelRequestsBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import dagger.hilt.android.AndroidEntryPoint

/**
 * The requests to join or collaborate on the viewer's channels (My channel's requests row): each
 * row accepts or declines one request; the user's picture or name opens his profile.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelRequestsFragment : Hilt_ChannelRequestsFragment<ScreenChannelRequestsBinding>() {

    /**
     * viewModels() scopes the view model to this fragment, so the requests and their calls outlive
     * view recreation but not the fragment.
     */
    private val viewModel: ChannelRequestsViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenChannelRequestsBinding =
        ScreenChannelRequestsBinding::inflate

    /**
     * Built with the fragment rather than the view, so the same adapter is attached again to each
     * new list in onViewCreated. Accept and Decline hand the request to the view model. A profile
     * tap navigates on the activity's controller with the request's username.
     */
    private val adapter = ChannelRequestAdapter { action ->
        when (action) {
            is ChannelRequestAction.Accept -> viewModel.acceptChannelRequest(action.data)
            is ChannelRequestAction.Decline -> viewModel.declineChannelRequest(action.data)
            is ChannelRequestAction.ProfileClicked ->
                doWithActivityNavController { it.navigate(Directions.toUserProfile(action.data.username)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { doWithActivityNavController { it.navigateUp() } }
        binding.listRequests.adapter = adapter
        // Only a state with a non-null value updates the list; a null value leaves the rows
        // already shown.
        viewModel.getRequests().observe(viewLifecycleOwner) { state ->
            state.value?.let { adapter.submitList(it.list) }
        }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { state ->
            when (state) {
                is ChannelRequestState.Loading -> if (state.isLoading) displayLoadingDialog() else dismissProgressDialog()
                is ChannelRequestState.Error -> {
                    // Error hides any loading dialog before the toast, so the dialog does not stay
                    // up over it.
                    dismissProgressDialog()
                    displayCenterToast(getErrorMessageFor(state.t))
                }
            }
        })
    }
}
