/*
 * Shows the channel search results for one tab of a parent search screen. The parent's query
 * LiveData feeds this fragment's own view model through setQuery, and the view model's state
 * drives the shimmer, the error view and the list controller. Row taps come back from the
 * controller as MyChannelAction values and become navigation, join or leave requests, or a request
 * for more recommended channels. Joining and leaving first require a logged-in user with a
 * verified email. Failures and the join-success dialog arrive as one-time view model events.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchViewModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.databinding.FragmentMyChannelSearchBinding
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.event2.OneTimeEventObserver
import app.analytics.events.ChannelEvent
import app.base.Directions
import social.nav.SocialNavigator
import app.user.currentUserId

@AndroidEntryPoint(BaseMVVMFragment::class)
class MyChannelSearchFragment : Hilt_MyChannelSearchFragment<FragmentMyChannelSearchBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyChannelSearchBinding
        get() = FragmentMyChannelSearchBinding::inflate

    /**
     * Owned by the parent fragment, so the query is shared with it; requireParentFragment throws
     * when this fragment is not hosted as a child.
     */
    private val channelSearchViewModel by viewModels<ChannelSearchViewModel>(ownerProducer = { requireParentFragment() })
    private val myChannelSearchViewModel by viewModels<MyChannelSearchViewModel>()
    /**
     * Assigned in initializeViews; the adapter callbacks and the state observer read it, so it
     * must be set before either runs.
     */
    private lateinit var myChannelSearchController: MyChannelSearchController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are built before observers subscribe because an observer may get a value at once
        // and then calls submit on the controller.
        initializeViews()
        subscribeObservers()
    }

    private fun initializeViews() {
        myChannelSearchController = MyChannelSearchController(
            context = requireContext(),
            onAction = {
                when (it) {
                    is MyChannelAction.SubscribeChannel -> {
                        // The subscribed flag picks the path: already subscribed leads to a leave
                        // confirmation, otherwise a direct join.
                        performChannelJoinAction(it.channelId, it.isSubscribed, it.position)
                    }
                    is MyChannelAction.ChannelClicked -> {
                        // The rank is the row position as text, so the row at position 3 is sent
                        // as "3".
                        findNavController().navigate(
                            Directions.toChannelDetail(
                                channelId = it.channelId,
                                source = Source.NavChannelTab,
                                rank = it.position.toString(),
                                section = Source.ChannelSection.SearchResult
                            )
                        )
                    }
                    MyChannelAction.ChannelInfoClicked -> {
                        // This action is routed by the current user's state in
                        // navigateToSignInOrVerify rather than by the login gate.
                        navigateToSignInOrVerify()
                    }
                    MyChannelAction.SeeMoreClicked -> {
                        myChannelSearchViewModel.loadMoreRecommendedChannels()
                    }
                    MyChannelAction.OwnChannelInfoClicked -> {
                        // Goes to the landing screen with no sign-up source.
                        navigateToSignIn()
                    }
                }
            }
        )

        binding.rvResults.apply {
            // With no item animator, rows that change on a new submit are redrawn in place.
            setItemAnimator(null)
            // Linking the refresh layout lets a pull gesture reach onRefresh below.
            refreshLayout = (binding.refresh)
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    myChannelSearchViewModel.refresh()
                }

                override fun onLoadMore() {
                    myChannelSearchViewModel.retry()
                }
            })
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                // Both counts report the whole adapter and headers and footers are zero, so with
                // 10 items the last data position reported is 10.
                override fun getItemCount(): Int = myChannelSearchController.adapter.itemCount
                override fun getLastDataPosition(): Int = myChannelSearchController.adapter.itemCount
                override fun getHeaderCount(): Int = 0
                override fun getFooterCount(): Int = 0
            })
            setLayoutManager(LinearLayoutManager(requireContext()))
            adapter = myChannelSearchController.adapter
        }
    }

    private fun subscribeObservers() {
        // Each query the parent emits is forwarded to this fragment's view model.
        channelSearchViewModel.distinctQuery.observe(viewLifecycleOwner) { myChannelSearchViewModel.setQuery(it) }
        myChannelSearchViewModel.state.observe(viewLifecycleOwner) { state ->
            binding.refresh.isRefreshing = false
            when (state) {
                is Loading -> {
                    showError(null)
                    showLoading(true)
                }
                is Success -> {
                    dismissProgressDialog()

                    val results = state.value
                    binding.errorView.makeGone()
                    // Load more stays on only while the result says more search results exist.
                    binding.rvResults.enableLoadMore = (results.hasMoreSearchResult)
                    myChannelSearchController.submit(results)

                    showError(null)
                    showLoading(false)

                    // log analytics
                    if (results.searchQuery.isNotEmpty()) {
                        Analytics.getEventTrackers().track(
                            ChannelEvent.SearchChannelKeyword(
                                keyword = results.searchQuery,
                                resultCount = results.searchResultSection?.channels?.size ?: 0,
                                userId = currentUserId()
                            )
                        )
                    }

                    // once laid out, scroll back to the top if the list was refreshed
                    val recycler = binding.rvResults
                    // The listener removes itself on the first layout pass, so it fires once per
                    // Success.
                    recycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Scrolls only when the view model marked a refresh, then clears the
                            // mark so later results keep the scroll position.
                            if (myChannelSearchViewModel.isRefreshed()) {
                                binding.rvResults.smoothScrollToPosition(0)
                                myChannelSearchViewModel.clearRefreshed()
                            }
                        }
                    })
                }
                is Fail -> {
                    dismissProgressDialog()
                    // The error view is shown here and showError then hides the list and fills in
                    // the message.
                    binding.errorView.makeVisible()
                    showLoading(false)
                    showError(state.error)
                }
                // Empty leaves the current views as they are.
                Empty -> Unit
            }
        }
        myChannelSearchViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            // Each failure event stops the refresh spinner and is passed to the shared error
            // handling.
            when (it) {
                is MyChannelEvent.Error -> {
                    binding.refresh.isRefreshing = false
                    handleCommonErrors(it.t)
                }
                is MyChannelEvent.JoinChannelFailed -> {
                    binding.refresh.isRefreshing = false
                    handleCommonErrors(it.t)
                }
                is MyChannelEvent.LeaveChannelFailed -> {
                    binding.refresh.isRefreshing = false
                    handleCommonErrors(it.t)
                }
                MyChannelEvent.Dismissed -> {
                    // The Dismissed event is what triggers the join-success dialog.
                    showJoinSuccessDialog()
                }
            }
        })
    }

    private fun performChannelJoinAction(channelId: String, isSubscribed: Boolean, position: Int) {
        // The source is used only when the user is not logged in and is sent to sign in.
        runIfVerified(source = Source.SignUpEntry.ChannelSubscribe) {
            if (isSubscribed) {
                // The loading dialog is shown before the confirmation; Cancel dismisses it.
                displayLoadingDialog()
                showLeaveChannelDialog(
                    channelId = channelId,
                    position = position
                )
            } else {
                // Joining here and leaving from the dialog both call subscribeRecommendedChannel
                // with the same id and position.
                myChannelSearchViewModel.subscribeRecommendedChannel(channelId = channelId, position = position)
            }
        }
    }

    /**
     * A logged-in user whose email is not verified is sent to the shared screens and the action is
     * skipped; a logged-in session with no current user still runs it.
     */
    private fun runIfVerified(source: Source, action: () -> Unit) {
        if (isUserLoggedIn()) {
            val user = getCurrentUser()
            if (user != null && !user.isEmailVerified) {
                SocialNavigator.openSharedFragmentsFromFragment(this)
                return
            }

            action()
        } else {
            navigateToSignIn(source = source)
        }
    }

    /**
     * Opens the landing screen with clearTop set; the source defaults to null.
     */
    private fun navigateToSignIn(source: Source? = null) {
        SocialNavigator.openSocialLandingFromFragment(
            fragment = this,
            clearTop = true,
            source = source,
        )
    }

    /**
     * This checks only getCurrentUser and not the login flag: a verified user goes to channel
     * creation, an unverified one to email verification.
     */
    private fun navigateToSignInOrVerify() {
        getCurrentUser()?.let {
            val dir = if (it.isEmailVerified) {
                Directions.toCreateChannel()
            } else {
                Directions.toVerifyEmail()
            }
            findNavController().navigate(dir)
            return
        }

        // Reached only when there is no current user; no sign-up source is passed.
        SocialNavigator.openSocialLandingFromFragment(
            fragment = this,
            clearTop = true
        )
    }

    private fun showLeaveChannelDialog(channelId: String, position: Int) {
        val args = CommonDialog.create(
            title = getString(R.string.title_leave_channel),
            message = getString(R.string.message_leave_channel),
            primaryAction = getString(R.string.label_leave_channel),
            secondaryAction = getString(R.string.label_cancel)
        )
        args.setOnPrimaryAction {
            // The loading dialog is shown again while the leave request runs.
            displayLoadingDialog()
            myChannelSearchViewModel.subscribeRecommendedChannel(channelId, position)
        }
        args.setOnSecondaryAction {
            dismissProgressDialog()
        }
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        args.showIfNeeded(childFragmentManager)
    }

    private fun showJoinSuccessDialog() {
        // Clears any loading dialog from the join or leave flow before the success dialog appears.
        dismissProgressDialog()
        val args = CommonDialog.create(
            title = getString(R.string.title_join_channel_success),
            message = getString(R.string.message_join_channel_success),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_join_channel_success
        )
        args.showIfNeeded(childFragmentManager)
    }

    private fun showLoading(isLoading: Boolean) {
        binding.shimmerLayout.toggleShimmer(isLoading)
        // The list is hidden while the shimmer runs and shown again when it stops.
        binding.rvResults.isVisible = !isLoading
    }

    /**
     * A null error restores the list and hides the error view; otherwise the list is hidden and
     * the message comes from getErrorMessageFor.
     */
    private fun showError(e: Throwable?) {
        if (e != null) {
            binding.rvResults.makeGone()
            binding.errorView.makeVisible()
            binding.tvErrorState.setText(getErrorMessageFor(e))
            binding.tvRetry.makeVisible()
            // The retry label is shown above but stays only for NoConnectionException, where it
            // refreshes; any other error hides it.
            when (e) {
                is NoConnectionException -> {
                    binding.tvRetry.makeVisible()
                    binding.tvRetry.setOnClickListener { myChannelSearchViewModel.refresh() }
                }
                else -> {
                    binding.tvRetry.makeGone()
                }
            }
        } else {
            binding.errorView.makeGone()
            binding.rvResults.makeVisible()
        }
    }
}
