/*
 * Shows a paged list of hashtags for the username passed in the fragment arguments, and lets the
 * user open a hashtag or follow and unfollow it. onViewCreated runs initUI before
 * observeViewModel, so the adapter and list wiring exist before any state arrives.
 * Swipe-to-refresh and load-more gestures on the list call loadHashtags on the view model. Each
 * PaginatedResult the view model emits then drives the refresh spinner, the adapter contents and
 * the shared errorView, which serves as both the empty view and the error view.
 */
package com.ixdenex.android.app.ui.screen.discovery.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import app.common.args.RequestArgs
import com.ixdenex.android.app.data.util.showUnfollowDialog
import app.pagination.PaginatedResult
import app.ui.binding.FavoriteHashtagBinding
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.HashtagEvent
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.mvvm.pagination.LoadingState
import analytics.Analytics
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class FavoriteHashtagsFragment: Hilt_FavoriteHashtagsFragment<FavoriteHashtagBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FavoriteHashtagBinding
        get() = FavoriteHashtagBinding::inflate

    private val viewModel: FavoriteHashtagsViewModel by viewModels()
    /**
     * Read lazily from the arguments and null when the key is absent.
     */
    private val username: String? by lazy {
        arguments?.getString("username")
    }
    /**
     * Assigned only in initUI; handleState uses it, so initUI must run before the LiveData is
     * observed.
     */
    private lateinit var hashtagListAdapter: HashtagAdapter

    // The signed-in user viewing their own list gets a different empty message
    private fun getEmptyMessage(): String {
        val user = UserAuth.getUser()
        // Null compares equal to null here: with no signed-in user and no username argument, the
        // own-list message is shown.
        return if (user?.username == username) {
            getString(R.string.message_no_following_hashtags)
        } else {
            getString(R.string.message_error_no_project)
        }
    }

    private fun initUI() {
        hashtagListAdapter =
            HashtagAdapter(
                onItemClicked = { hashtag ->
                    RequestArgs.Builder()
                        .putExtra("hashtag", hashtag.name)
                        .build()
                        .let {
                            // The hashtag's name travels to the info screen under the key
                            // "hashtag".
                            findNavController().navigate(R.id.action_favorite_hashtags_to_hashtag_info, it.toBundle())
                        }
                },
                onFollowClicked = { hashtag ->
                    when {
                        // Unfollowing asks for confirmation first. Following happens at once and
                        // is tracked as a HashtagEvent.Follow.
                        hashtag.favorite -> {
                            // viewModel.unfollowHashtag runs only from the dialog's confirm
                            // action, so dismissing the dialog leaves the follow unchanged.
                            showUnfollowDialog(
                                hashtag.name,
                                unfollowAction = {
                                    viewModel.unfollowHashtag(hashtag)
                                }
                            )
                        }
                        else -> {
                            // Only the follow branch sends an analytics event; unfollowing sends
                            // none.
                            viewModel.followHashtag(hashtag = hashtag)
                            Analytics.getEventTrackers().track(
                                HashtagEvent.Follow(
                                    hashtag.name,
                                    Source.FavoriteHashtag
                                )
                            )
                        }
                    }

                }
            )

        binding.dataList.run {
            // Links the swipe-refresh layout to the list so the list can report refreshes through
            // onRefresh.
            refreshLayout = binding.refreshDataList
            adapter = hashtagListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // A refresh passes true and a load-more passes false, so the view model can
                    // tell the two requests apart.
                    viewModel.loadHashtags(true)
                }

                override fun onLoadMore() {
                    viewModel.loadHashtags(false)
                }
            }
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return hashtagListAdapter.itemCount
                }

                // Equals getItemCount because header and footer counts are both 0, so data fills
                // every row.
                override fun getLastDataPosition(): Int {
                    return hashtagListAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            touchEventDispatcher = object : ContentAwareRecyclerView.TouchEventHandler {
                override fun handleTouch(event: MotionEvent?): Boolean {
                    return false
                }
            }
        }

        // Default look of the error view: no header, a search-empty icon and a generic message.
        // showError and showContent later overwrite the icon and the message.
        binding.errorView.run {
            headerLabel.makeGone()
            iconDisplay.setImageResource(R.drawable.ic_search_empty)
            messageLabel.run {
                text = getString(R.string.message_error_no_project)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.ixdenex_text_color_common_light_2))
            }
        }

        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun onNavigationClick(view: View) {
        findNavController().navigateUp()
    }

    private fun observeViewModel() {
        viewModel.getHashtags().observe(viewLifecycleOwner, Observer { handleState(it) })
        connectErrorEventFrom(viewModel)
    }

    private fun handleState(state: PaginatedResult<Hashtag>?) {
        when {
            // Only an Initial load turns the spinner on; a load-more Loading state passes false,
            // which turns it off.
            state is PaginatedResult.Loading -> {
                showLoading(state.loadingState == LoadingState.Initial)
            }
            state is PaginatedResult.Success -> {
                showContent(state)
            }
            state is PaginatedResult.Fail -> {
                binding.refreshDataList.isRefreshing = false
                // If a page fails while items are already listed, those items stay and only the
                // spinner stops. The error view appears only when nothing has been loaded.
                if (state.items.isNullOrEmpty()) {
                    showError(state.error)
                }
            }
        }
    }

    private fun showError(e: Throwable) {
        binding.refreshDataList.isRefreshing = false
        binding.errorView.run {
            // Hides the icon and the action so that an earlier empty-state icon does not appear
            // with the error text.
            iconDisplay.makeGone()
            actionView.makeGone()
            messageLabel.text = getErrorMessageFor(e)
            makeVisible()
        }
    }

    private fun showContent(state: PaginatedResult.Success<Hashtag>) {
        binding.refreshDataList.isRefreshing = false
        // When canLoadMore is false, the list stops asking for further pages.
        binding.dataList.enableLoadMore = state.canLoadMore
        hashtagListAdapter.submitList(state.items)

        // An empty result reuses the error view as the empty view, with the smiley icon and the
        // message chosen by getEmptyMessage.
        if (state.items.isEmpty()) {
            binding.errorView.run {
                actionView.makeGone()
                iconDisplay.setImageResource(R.drawable.ic_logo_ixdenex_smiley_face)
                iconDisplay.makeVisible()
                messageLabel.text = getEmptyMessage()
                makeVisible()
            }
        }
    }

    private fun showLoading(loading: Boolean) {
        // Each loading state also hides the error view, which clears any earlier empty or error
        // message before new data comes in.
        binding.refreshDataList.isRefreshing = loading
        binding.errorView.makeGone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        observeViewModel()
    }
}
