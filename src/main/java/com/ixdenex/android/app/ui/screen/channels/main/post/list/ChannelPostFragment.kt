/*
 * Displays a channel's posts as a paged, refreshable list and routes taps on each post to likes,
 * polls, images, profiles, the detail screen and a per-post action sheet. Post data and actions go
 * through a ChannelPostViewModel shared with the parent fragment, and the channel and the user's
 * role come from a ChannelMainViewModel. List state arrives as a ViewState and is drawn by
 * onViewStateChanged, while one-time events trigger toasts and navigation. Results of creating,
 * editing and deleting posts arrive through global live signals and are passed to the view model.
 * Action-sheet listeners are attached whenever a PostActionSheet attaches to childFragmentManager.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.Analytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.channels.main.ChannelMainViewModel
import com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet.PostActionSheet
import com.ixdenex.android.app.ui.screen.channels.main.post.delete.DeleteChannelPostContract
import com.ixdenex.android.app.ui.screen.channels.main.post.create.PostCreatedSignal
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.ChannelPostEditLiveData
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.EditChannelPostContract
import com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter.ChannelPostRecyclerViewAdapter
import com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter.ChannelPostSpacingDecoration
import com.ixdenex.android.app.ui.screen.channels.main.post.report.ReportChannelPostViewModel
import com.ixdenex.android.app.ui.screen.channels.main.post.report.ReportResult
import com.ixdenex.android.app.ui.screen.channels.main.EventObserver
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.util.ui.openUrl
import com.ixdenex.android.app.data.util.showToast as showToastMessage
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.ChannelPostBinding
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import deletion.ChannelPostDeleteLiveData
import com.ixdenex.android.domain.error.NoConnectionException
import app.analytics.events.ChannelPostEvent
import app.event2.OneTimeEventObserver
import app.base.Directions
import pagination.PaginateData
import social.nav.SocialNavigator
import app.user.currentUserId

/**
 * Hilt injects this fragment through Hilt_ChannelPostFragment, which takes the place of
 * BaseMVVMFragment as the superclass named in the annotation.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelPostFragment : Hilt_ChannelPostFragment<ChannelPostBinding>() {

    /**
     * Supplies the binding factory, which the base class uses to inflate the layout and expose it
     * as binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChannelPostBinding
        get() = ChannelPostBinding::inflate

    /**
     * All three view models are scoped to the parent fragment, so their state is shared with the
     * parent and outlives this fragment's view; requireParentFragment throws if this fragment is
     * not nested in another.
     */
    private val channelMainViewModel by viewModels<ChannelMainViewModel>({ requireParentFragment() })
    private val viewModel by viewModels<ChannelPostViewModel>({ requireParentFragment() })
    private val reportPostViewModel by viewModels<ReportChannelPostViewModel>({ requireParentFragment() })

    /**
     * Read from the channel view model on first use and then cached for the life of this fragment
     * instance.
     */
    private val channelId: String by lazy {
        channelMainViewModel.getChannelId()
    }

    /**
     * The like state is read before the toggle, so liked == false means this tap is a like. For
     * example, a TextOnlyPost with isLiked false is tracked with a null source, while a liked post
     * is only toggled. View types outside the four matched give null and are never tracked, but
     * they are still toggled. A null postId is sent as an empty string.
     */
    private val onLikeClick: (Int, String?) -> Unit = { position, postId ->
        val viewItem = viewModel.getViewItem(position)
        var source: String? = null
        val liked = when (viewItem) {
            is TextAndPollPost -> viewItem.meta.isLiked
            is TextOnlyPost -> viewItem.meta.isLiked
            is TextImageAndPollPost -> {
                // Image posts report their image as the event source.
                source = viewItem.image
                viewItem.meta.isLiked
            }
            is TextAndImagePost -> {
                source = viewItem.image
                viewItem.meta.isLiked
            }
            else -> null
        }
        // Track only when the post is being liked, not unliked
        if (liked == false) {
            Analytics.getEventTrackers().track(
                ChannelPostEvent.PostLike(channelId, postId, source, currentUserId())
            )
        }
        viewModel.toggleLikedPost(channelId, channelMainViewModel.requireChannel().role, postId.orEmpty())
    }

    /**
     * Opens the list of users who liked the post; a null postId becomes an empty string.
     */
    private val onLikeCountClick: (Int, String?) -> Unit = { _, postId ->
        doWithActivityNavController {
            it.navigate(Directions.toPostLikedList(postId.orEmpty(), channelId))
        }
    }

    private val onPostClick: (Int, ChannelPostViewItem) -> Unit = { _, viewItem ->
        navigateToPostDetail(viewItem = viewItem, fromComment = false)
    }

    /**
     * The detail screen is opened in comment mode only when the user's role in the channel may
     * comment, and otherwise as a plain post click.
     */
    private val onCommentClick: (Int, ChannelPostViewItem) -> Unit = { _, viewItem ->
        val role = channelMainViewModel.requireChannel().role
        val permission = viewModel.getPermissionForRole(role)
        navigateToPostDetail(viewItem = viewItem, fromComment = permission.canComment)
    }

    /**
     * The vote is sent together with the user's role so the view model can judge it against the
     * channel's permissions.
     */
    private val onPollOptionSelect: (Int, String?, String) -> Unit = { position, postId, pollOptionId ->
        viewModel.getViewItem(position)
        viewModel.selectPollOption(
            channelId, channelMainViewModel.requireChannel().role, postId.orEmpty(), pollOptionId
        )
    }

    /**
     * Nothing is shown when the post is not found by id. The pin option depends on the role, and
     * the sheet's edit, pin, delete and report listeners are set later in onChildFragmentAttached.
     */
    private val onMoreActionClick: (Int, ChannelPostViewItem) -> Unit = { _, viewItem ->
        viewModel
            .findPost(viewItem.postId)?.let { post ->
                val role = channelMainViewModel.requireChannel().role
                val permission = viewModel.getPermissionForRole(role)
                PostActionSheet.newInstance(post, permission.canPinPost)
                    .show(childFragmentManager, "post_action_sheet")
            }
    }

    private val onImageClick: (Int, ChannelPostViewItem) -> Unit = { _, viewItem ->
        // Open the image's hyperlink if it has one, otherwise the post detail
        viewModel.findPost(viewItem.postId)?.let { post ->
            val hyperLink = post.imageMetadata?.hyperLink
            // Nothing happens if findPost returns null for this view item.
            if (hyperLink != null) {
                requireContext().openUrl(hyperLink)
            } else {
                navigateToPostDetail(viewItem = viewItem, fromComment = false)
            }
        }
    }

    /**
     * Owner usernames come from the post meta of the four known view types. Other types give null,
     * and then no navigation happens.
     */
    private val onUserClick: (Int, ChannelPostViewItem) -> Unit = { _, viewItem ->
        doWithActivityNavController { navController ->
            val username = when (viewItem) {
                is TextAndPollPost -> viewItem.meta.owner.username
                is TextImageAndPollPost -> viewItem.meta.owner.username
                is TextAndImagePost -> viewItem.meta.owner.username
                is TextOnlyPost -> viewItem.meta.owner.username
                else -> null
            }
            username?.let {
                navController.navigate(Directions.toUserProfile(it))
            }
        }
    }

    /**
     * Created lazily on first access in onViewCreated and then kept by the fragment instance, so
     * it is reused after the view is recreated.
     */
    private val postRvAdapter by lazy {
        ChannelPostRecyclerViewAdapter(
            onMoreActionClick = onMoreActionClick,
            onLikeClick = onLikeClick,
            onLikeCountClick = onLikeCountClick,
            onCommentClick = onCommentClick,
            onPostClick = onPostClick,
            onImageClick = onImageClick,
            onPollOptionSelect = onPollOptionSelect,
            onUserClick = onUserClick
        )
    }

    /**
     * Uses the channel's own id rather than the cached channelId and silently skips navigation
     * when that id is null. The post looked up here may be null, and the postId is passed
     * alongside it.
     */
    private fun navigateToPostDetail(viewItem: ChannelPostViewItem, fromComment: Boolean) {
        doWithActivityNavController { navController ->
            val channel = channelMainViewModel.requireChannel()
            val channelId = channel.id ?: return@doWithActivityNavController
            val post = viewModel.findPost(viewItem.postId)
            navController.navigate(
                Directions.toPostDetail(post, viewItem.postId, channelId, channel.role, fromComment)
            )
        }
    }

    /**
     * Both launchers are registered as property initializers because the Activity Result API
     * requires registration before the fragment is started.
     */
    private val editResultLauncher =
        registerForActivityResult(EditChannelPostContract()) {
            // Result is handled by live event
        }

    private val deleteResultLauncher =
        registerForActivityResult(DeleteChannelPostContract()) {
            // Result is handled by live event
        }

    /**
     * Listeners are set when a PostActionSheet attaches instead of when it is created. This way
     * any sheet attached to childFragmentManager while the attach listener is registered gets
     * them.
     */
    private fun onChildFragmentAttached(fragment: Fragment) {
        when (fragment) {
            // Setup menu items actions
            is PostActionSheet -> {
                // Editing starts from the post's current text.
                fragment.setOnEditListener { post ->
                    editResultLauncher.launch(
                        EditChannelPostContract.Parameter(channelId, post.postId, post.text)
                    )
                }
                // Pinning is toggled directly through the view model without a separate screen.
                fragment.setOnPinListener { post -> viewModel.togglePin(channelId, post) }
                fragment.setOnDeleteListener { post ->
                    deleteResultLauncher.launch(
                        DeleteChannelPostContract.Parameter(channelId, post.postId)
                    )
                }
                // Reporting opens a second sheet in the same child fragment manager; choosing a
                // type does nothing until the report is submitted.
                fragment.setOnReportListener { post ->
                    ReportingActionSheet.show(
                        fragmentManager = childFragmentManager,
                        fieldHint = getString(R.string.hint_report_post),
                        onReportTypeSelectedListener = {
                        }, onReportSubmitListener = { description, selectedItem ->
                            // Submit the selected report type, "U" when the item carries none
                            val reportType = (selectedItem.extras?.get("action_sheet_data") as String?) ?: "U"
                            reportPostViewModel.report(post.postId, reportType, description)
                        }, onReportDismissListener = { selectedType ->
                            // Do nothing
                        }
                    )
                }
            }
        }
    }

    /**
     * Leads to the become-member screen with Source.ChannelPost and no other arguments; triggered
     * by PostListState.EmptyState.
     */
    private fun navigateToJoinMemberWall() {
        doWithActivityNavController { activityNavController ->
            activityNavController.navigate(
                Directions.toBecomeChannelMember(channelId, null, null, null, Source.ChannelPost)
            )
        }
    }

    /**
     * Loading only hides the error view, so any previously shown posts stay on screen. On Success
     * the empty label follows whether the page list is empty, and load-more stays enabled only
     * while another page exists.
     */
    private fun onViewStateChanged(it: ViewState<PaginateData<ChannelPostViewItem>>) {
        when (it) {
            is Loading -> binding.errorView.makeGone()
            is Success -> {
                binding.errorView.makeGone()
                binding.postList.makeVisible()
                binding.emptyTextView.visibility =
                    if (it.value.list.isEmpty()) View.VISIBLE else View.GONE
                postRvAdapter.submitList(it.value.list)
                binding.postList.enableLoadMore = (it.value.hasNextPage())
            }
            is Fail -> {
                // On failure the list is hidden and the error view, with its action, is shown in
                // its place.
                binding.postList.makeGone()
                val view = binding.errorView
                view.visibility = View.VISIBLE
                val actionView = view.actionView
                actionView.visibility = View.VISIBLE
                // For errors other than NoConnectionException the action becomes a red retry
                // button and the message comes from getErrorMessageFor.
                if (it.error !is NoConnectionException) {
                    actionView.setBackgroundResource(R.drawable.bg_border_primary_button)
                    actionView.setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                    actionView.setText(R.string.label_button_retry)
                    actionView.setOnClickListener(::onRetryClick)

                    val messageView = view.messageLabel
                    messageView.text = getErrorMessageFor(it.error)
                }
            }
            // Empty leaves the views as they were.
            Empty -> { /* Do nothing */
            }
        }
    }

    /**
     * Retrying does not force a refresh and calls loadPosts the same way load-more does.
     */
    private fun onRetryClick(view: View?) {
        viewModel.loadPosts(channelId)
    }

    private val childFragmentAttachListener = FragmentOnAttachListener { _, fragment ->
        onChildFragmentAttached(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup views
        val recyclerView = binding.postList
        // Load-more starts enabled; each Success state then sets it from hasNextPage.
        recyclerView.enableLoadMore = (true)
        recyclerView.adapter = postRvAdapter
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(
            ChannelPostSpacingDecoration(
                requireContext(),
                1
            )
        )
        // Turning off change animations makes updated items, such as a like toggle, rebind in
        // place without the default cross-fade.
        recyclerView.itemAnimator?.apply {
            if (this is SimpleItemAnimator) {
                this.supportsChangeAnimations = false
            }
        }
        // No header or footer rows are reported, so every count comes straight from the adapter.
        recyclerView.adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getHeaderCount(): Int {
                return 0
            }

            override fun getFooterCount(): Int {
                return 0
            }

            override fun getItemCount(): Int {
                return postRvAdapter.itemCount
            }

            override fun getLastDataPosition(): Int {
                return postRvAdapter.itemCount
            }
        })
        // Pull-to-refresh forces a reload, while reaching the end loads the next page.
        recyclerView.contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {

            override fun onRefresh() {
                viewModel.loadPosts(channelId, forceRefresh = true)
            }

            override fun onLoadMore() {
                viewModel.loadPosts(channelId)
            }
        })

        // Error view
        val errorView = binding.errorView
        // The error view starts hidden with its action, header and icon off, and only a gray
        // message is styled in advance.
        errorView.visibility = View.GONE
        errorView.actionView.visibility = View.GONE
        errorView.headerLabel.visibility = View.GONE
        errorView.iconDisplay.visibility = View.GONE
        errorView.messageLabel.setTextColor(requireContext().getContextColor(R.color.dusty_gray))

        // Setup live data
        channelMainViewModel.loadingStateData.observe(viewLifecycleOwner, EventObserver(
            "ChannelPostFragment") { viewModel.loadPosts(channelId, forceRefresh = true) })
        // Handles one-time events from the post view model, each consumed once.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                // An unverified email leads to the shared login prompt.
                PostListState.UnverifiedEmailState -> showLoginPrompt()
                is PostListState.Error -> {
                    showToastMessage(requireContext(), getErrorMessageFor(event.t))
                }
                // EmptyState is treated as the user lacking access, so they are sent to the
                // membership screen.
                PostListState.EmptyState -> navigateToJoinMemberWall()
                PostListState.LoadingState -> Unit
            }
        })

        // Every emitted list state is drawn by onViewStateChanged.
        viewModel.getViewItemsLiveData().observe(viewLifecycleOwner){ response ->
            onViewStateChanged(response)
        }

        reportPostViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                ReportResult.Loading -> {
                    dismissProgressDialog()
                }
                is ReportResult.Success -> {
                    dismissProgressDialog()
                    // The toast names the type by taking the string in R.array.report_types at the
                    // same position the type holds in ReportType.values(), so the array order must
                    // match the enum order. For example, a slug mapping to the third constant
                    // gives index 2 and the third string.
                    val names = resources.getStringArray(R.array.report_types).toList()
                    val index = ReportType.values().indexOf(getTypeFromSlug(event.type))
                    showToast(
                        requireContext(),
                        getString(R.string.toast_post_reported, names[index])
                    )
                }
                is ReportResult.Error -> {
                    dismissProgressDialog()
                    showToastMessage(requireContext(), getErrorMessageFor(event.t))
                }
            }
        })
        // Posts created, edited or deleted on other screens reach this list through these global
        // signals and are applied by the view model.
        PostCreatedSignal.observe(viewLifecycleOwner, OneTimeEventObserver {
            viewModel.handleCreatedPost(it)
        })
        ChannelPostEditLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
            viewModel.handleEditedPost(it)
        })
        ChannelPostDeleteLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
            viewModel.handleDeletedPost(it)
        })
        // The attach listener is added on each view creation and removed in onDestroyView, so
        // recreating the view never registers it twice.
        childFragmentManager.addFragmentOnAttachListener(childFragmentAttachListener)
    }

    override fun onDestroyView() {
        childFragmentManager.removeFragmentOnAttachListener(childFragmentAttachListener)
        super.onDestroyView()
    }

    /**
     * Opens the shared login screens from this fragment.
     */
    private fun showLoginPrompt() {
        SocialNavigator.openSharedFragmentsFromFragment(this)
    }

    companion object
}
