/*
 * Shows one channel post above its comment thread in a single RecyclerView, and sends the user's
 * actions on either back to PostDetailViewModel. A ConcatAdapter stacks three adapters in order:
 * the post section, a comment-count header and the comments. onCreate starts loading the post;
 * onViewCreated wires the list, buttons, child-fragment listener and analytics, then subscribes
 * the render methods to the view model's LiveData. Comment and post callbacks either call the view
 * model directly or build a small handler around the fragment, which reaches fragment state
 * through the internal pass accessors at the end of the class. Post edit and delete run through
 * activity-result contracts, while reporting goes through ReportChannelPostViewModel, whose
 * results return as one-time events.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment2
import dagger.hilt.android.AndroidEntryPoint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.ChannelPostPermissionUseCaseImpl
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.channels.main.join.member.ChannelMembershipLiveData
import com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet.PostActionSheet
import com.ixdenex.android.app.ui.screen.channels.main.post.delete.DeleteChannelPostContract
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.EditChannelPostContract
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem
import com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter.ChannelPostRecyclerViewAdapter
import com.ixdenex.android.app.ui.screen.channels.main.post.report.ReportChannelPostViewModel
import com.ixdenex.android.app.ui.screen.channels.main.post.report.ReportChannelPostViewModelFactory
import com.ixdenex.android.app.ui.screen.channels.main.post.report.ReportResult
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.app.ui.screen.feed.detail.CommentInputDialog
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.util.ui.openUrl
import com.ixdenex.android.app.data.util.showToast as showToastMessage
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase
import analytics.Analytics
import app.analytics.events.ChannelPostEvent
import dispatchers.DispatcherProvider
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.ui.binding.ChannelPostDetailBinding
import app.user.currentUserId
import app.viewstate.ViewStates as ViewState
import app.viewstate.isSuccess
import pagination.PaginateData
import social.nav.SocialNavigator
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Because the base class is named in the annotation, Hilt requires extending
 * Hilt_ChannelPostDetailFragment, which in turn extends BaseFragment2 typed with this screen's
 * binding.
 */
@AndroidEntryPoint(BaseFragment2::class)
class ChannelPostDetailFragment :
    Hilt_ChannelPostDetailFragment<ChannelPostDetailBinding>() {

    /**
     * The factory lambda runs on the first read of the view model, which is in onCreate, so the
     * lazy nav-arg values it passes are read only after the fragment has its arguments.
     */
    private val postDetailViewModel: PostDetailViewModel by viewModels {
        PostDetailViewModelFactory(requireContext(), channelId, roleInChannel, postId)
    }

    private val reportPostViewModel: ReportChannelPostViewModel by viewModels {
        ReportChannelPostViewModelFactory(requireContext(), DispatcherProvider)
    }

    private val navArgs: ChannelPostDetailFragmentArgs by navArgs()
    /**
     * Each nav-arg value below is read from the arguments on first use and then cached; none may
     * be read before the fragment has arguments.
     */
    private val postId by lazy {
        navArgs.postId
    }
    private val channelId by lazy {
        navArgs.channelId
    }
    private val channelPost by lazy {
        navArgs.channelPost
    }
    private val roleInChannel by lazy {
        navArgs.roleInChannel
    }
    private val showKeyboardAtStart by lazy {
        navArgs.showKeyboardAtStart
    }

    /**
     * Cached on first read and reused afterwards, so a later change of signed-in user is not seen
     * here; sendComment calls getCurrentUser() again instead of using this value.
     */
    private val currentUser: User? by lazy {
        getCurrentUser()
    }

    /**
     * Holds at most one CommentCountHeaderItem, because onPostCountChanged always clears it before
     * adding.
     */
    private val commentHeaderAdapter by lazy {
        GroupAdapter<GroupieViewHolder>()
    }
    private val doNothingAction = { position: Int, item: ChannelPostViewItem -> }
    /**
     * Does nothing when the post id is null; otherwise it navigates through the activity's nav
     * controller rather than this fragment's.
     */
    private val onPostLikeCountClick: (Int, String?) -> Unit by lazy {
        { _: Int, likedPostId: String? ->
            if (likedPostId != null) doWithActivityNavController { navController ->
                PostLikesNavigation(likedPostId, this)(navController)
            }
        }
    }
    /**
     * Position and item are ignored; the link comes from the post currently held in postFlow, and
     * nothing opens if that post or its image hyperlink is null.
     */
    private val onImageClick: (Int, ChannelPostViewItem) -> Unit = { position: Int, view: ChannelPostViewItem ->
        postDetailViewModel.postFlow.value?.imageMetadata?.hyperLink?.also {
            requireContext().openUrl(it)
        }
    }
    private val onPostOwnerClick = { position: Int, view: ChannelPostViewItem ->
        doWithActivityNavController { navController ->
            PostOwnerNavigation(view)(navController)
        }
    }
    /**
     * Arguments are positional, and several are no-op lambdas; the like and poll-vote callbacks
     * are forwarded only when the post id is non-null.
     */
    private val postSectionAdapter: ChannelPostRecyclerViewAdapter by lazy {
        ChannelPostRecyclerViewAdapter(
            false,
            { _, _ -> },
            { position, likedPostId -> if (likedPostId != null) LikePostLambda(this)(position, likedPostId) },
            onPostLikeCountClick,
            { _, _ -> },
            { _, _ -> },
            onImageClick,
            { position, pollPostId, pollOptionId ->
                if (pollPostId != null) VotePollLambda(this)(position, pollPostId, pollOptionId)
            },
            onPostOwnerClick
        )
    }

    /**
     * Deletion goes straight to the view model, while each callback below builds a new handler
     * object per event and hands it this fragment.
     */
    private val onDeleteComment: (CommonCommentItem<*>) -> Unit by lazy {
        { comment: CommonCommentItem<*> ->
            postDetailViewModel.deleteComment(
                comment
            )
        }
    }
    private val onReplyComment: (CommonCommentItem<*>) -> Unit by lazy {
        { commentItem: CommonCommentItem<*> ->
            ReplyCommentHandler(this)(
                commentItem
            )
        }
    }
    private val onReportComment: (CommonCommentItem<*>) -> Unit by lazy {
        { comment: CommonCommentItem<*> ->
            ReportCommentLambda(this)(
                comment
            )
        }
    }
    private val onHashtagClick: (String) -> Unit by lazy {
        { hashtag: String ->
            HashtagClickHandler(this)(
                hashtag
            )
        }
    }
    private val onUserClick: (String, User?) -> Unit by lazy {
        { userId: String, user: User? ->
            UserClickLambda(this)(
                userId,
                user
            )
        }
    }
    private val onToggleLikeComment: (Comment) -> Unit by lazy {
        { comment: Comment ->
            LikeCommentLambda(this)(
                comment
            )
        }
    }
    private val onLikeCountClick: (Comment) -> Unit by lazy {
        { comment: Comment ->
            LikeCountClickHandler(this)(
                comment
            )
        }
    }
    private val onLoadSubComments: (Comment) -> Unit by lazy {
        { comment: Comment ->
            LoadRepliesHandler(this)(
                comment
            )
        }
    }
    private val onLoadMoreSubComments: (Comment) -> Unit by lazy {
        { comment: Comment ->
            LoadMoreRepliesHandler(this)(
                comment
            )
        }
    }
    private val onHideSubComments: (Comment) -> Unit by lazy {
        { comment: Comment ->
            HideRepliesHandler(this)(
                comment
            )
        }
    }

    /**
     * The callbacks are passed by position and several share the type (Comment) -> Unit, so
     * swapping two of them would still compile but route taps to the wrong handler.
     */
    private val commentsAdapter: CommentAdapter by lazy {
        CommentAdapter(
            requireContext(),
            onHideSubComments,
            onLoadSubComments,
            onLoadMoreSubComments,
            onUserClick,
            onHashtagClick,
            onReplyComment,
            onDeleteComment,
            onReportComment,
            onToggleLikeComment,
            onLikeCountClick
        )
    }

    /**
     * Order matters: comment positions sit after all post rows and the header row. With one post
     * row and a header, the first comment is at position 2.
     */
    private val concatAdapter by lazy {
        ConcatAdapter(postSectionAdapter, commentHeaderAdapter, commentsAdapter)
    }

    /**
     * Submitting sends the text with the selected reply target. Dismissing it clears the reply
     * target.
     */
    private val commentInputDialog by lazy {
        // Created once and reused, so the same dialog instance keeps its listeners across every
        // later showCommentInput call.
        CommentInputDialog.newInstance(
            fromFeed = false
        ).also { commentInputDialog ->
            commentInputDialog.setPostCommentListener(CommentInputSubmitHandler(this))
            commentInputDialog.setDismissListener(CommentInputDismissHandler(this))
        }
    }

    /**
     * Registered as a property initializer, because activity-result launchers must be registered
     * before the fragment is created; a null result leaves the post unchanged.
     */
    private val editPostLauncher =
        registerForActivityResult(EditChannelPostContract()) { channelPost ->
            channelPost?.let { postDetailViewModel.onPostEdited(it) }
        }

    /**
     * Any non-null result leaves this screen through the fragment's own nav controller; a null
     * result keeps the user here.
     */
    private val deletePostLauncher =
        registerForActivityResult(DeleteChannelPostContract()) { chanelPostId ->
            chanelPostId?.also {
                findNavController().navigateUp()
            }
        }

    private val channelUseCase: ChannelPostPermissionUseCase = ChannelPostPermissionUseCaseImpl()

    /**
     * Lazy because it needs a context, which exists only once the fragment is attached.
     */
    private val errorMessageProvider by lazy {
        ErrorMessageMapper(requireContext())
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChannelPostDetailBinding get() =
        ChannelPostDetailBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Load the post unless it was passed as a nav arg
        if (channelPost == null) {
            // Loading in onCreate rather than onViewCreated means a return from the back stack,
            // which recreates only the view, does not start it again.
            postDetailViewModel.getPostDetail()
        } else {
            // The !! holds because this branch runs only when the cached nav-arg value is
            // non-null, and a lazy value does not change after its first read.
            postDetailViewModel.refreshPost(channelPost!!)
        }
    }

    /**
     * Kept in a field so onDestroyView can remove the exact instance that onViewCreated added.
     */
    private val childFragmentAttachListener = FragmentOnAttachListener { fm, f ->
        onChildFragmentAttached(fm, f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.commentList.apply {
            // Load-more starts off and is switched on only when onCommentsStateChanged sees that a
            // next page exists.
            refreshLayout = (binding.refreshLayout)
            enableLoadMore = (false)
            setAdapter(concatAdapter)
            setLayoutManager(
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            )
            // The counts come from the comments adapter only, with header and footer counts of
            // zero, even though the list also shows the post and header rows.
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = commentsAdapter.itemCount

                override fun getLastDataPosition(): Int = commentsAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            })
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    postDetailViewModel.refreshPostAndComments()
                }

                override fun onLoadMore() {
                    postDetailViewModel.loadMoreComments()
                }
            })
        }

        ((binding.commentList.itemAnimator) as? SimpleItemAnimator)?.supportsChangeAnimations = false

        binding.btnMore.setOnClickListener(::onMoreClick)
        binding.commentBox.btnCommentBox.setOnClickListener(::onRefreshClick)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        // Listeners are set on the action sheet when it attaches, so any PostActionSheet shown
        // through childFragmentManager is wired without extra code at the call site.
        childFragmentManager.addFragmentOnAttachListener(childFragmentAttachListener)

        // The post may not have loaded yet, so the post id and link in this event can be null. The
        // image link is preferred over the preview link.
        val hyperLink = postDetailViewModel.postFlow.value?.imageMetadata?.hyperLink
            ?: postDetailViewModel.postFlow.value?.previewMetadata?.hyperLink
        Analytics.getEventTrackers().track(
            ChannelPostEvent.PostPage(
                channelId,
                postDetailViewModel.postFlow.value?.postId,
                hyperLink,
                currentUserId()
            )
        )

        // Subscribed last, so any value already in the LiveData is rendered into adapters that are
        // fully set up.
        observeViewModel()
    }

    override fun onDestroyView() {
        // Removed before super so no attach callback can reach this fragment after its view is
        // gone.
        childFragmentManager.removeFragmentOnAttachListener(childFragmentAttachListener)
        super.onDestroyView()
    }

    /**
     * The preset mention comes from the comments adapter, with null treated as empty text. A
     * dialog that is already visible is left alone rather than shown again.
     */
    private fun showCommentInput() {
        val preset = commentsAdapter.mentionPrefix
        if (commentInputDialog.isVisible) return
        commentInputDialog.updateTextFieldWithPresetText(preset.orEmpty())
        commentInputDialog.showIfNeeded(childFragmentManager)
    }

    private fun refreshPosts() {
        // Do not open the comment input while a request is loading
        if (postDetailViewModel.errorLiveData.value?.status == Status.LOADING) return
        // Nothing opens here; the input appears only when commentAllowedLiveData fires in
        // observeViewModel.
        postDetailViewModel.onCommentClicked()
    }

    /**
     * Routes text as a reply or a top-level comment, then records an analytics event whichever
     * route is taken.
     */
    private fun sendComment(text: String, replyUsername: String?, item: CommonCommentItem<*>?) {
        val isReply = replyUsername != null
        val user = getCurrentUser()
        // Commenting is blocked while the email is unverified
        if (user != null && !user.isEmailVerified) {
            // Opens SharedFragmentsMainActivity and returns without posting; a null user skips
            // this check and posts normally.
            val intent = Intent(activity, SharedFragmentsMainActivity::class.java)
            intent.putExtra("request_id", 1000)
            activity?.startActivity(intent)
            return
        }
        // A reply needs all three: a reply username, text that still starts with '@', and an item.
        // If the user deletes the mention, the text is posted as a top-level comment.
        if (isReply && text.startsWith('@') && item != null) {
            // The adapter's selected comment id takes priority; the tapped item's own comment id
            // is used only when no selection is set.
            postDetailViewModel.postReply(text, commentsAdapter.selectedCommentId ?: item.comment.id, item)
            val position = commentsAdapter.getAdapterPosition(item)
            if (position != -1) {
                binding.commentList.scrollToPosition(position)
            }
        } else {
            postDetailViewModel.postComment(text)
        }
        val post = postDetailViewModel.postFlow.value
        val hyperLink = post?.imageMetadata?.hyperLink ?: post?.previewMetadata?.hyperLink
        // Sent right after the post request is issued, without waiting for its outcome, and it
        // carries the full comment text.
        Analytics.getEventTrackers().track(
            ChannelPostEvent.PostComment(
                channelId,
                text,
                postId,
                hyperLink,
                currentUserId()
            )
        )
    }

    private fun onCommentsFlagChanged(comment: Boolean) {
        // Shows or hides the adapter's loading row according to the view model's loading flag.
        commentsAdapter.setLoadingVisible(comment)
    }

    private fun onPostsStateChanged(it: ViewState<List<ChannelPostViewItem>>) {
        when (it.status) {
            Status.SUCCESS -> {
                // A success with null data leaves the list as it was.
                val data = it.data ?: return
                postSectionAdapter.submitList(data)
                binding.errorView.visibility = View.GONE
            }
            // On error the post, header, comment selection and comments are all cleared, so only
            // the error message remains on screen. LOADING and other states are ignored.
            Status.ERROR -> {
                binding.refreshLayout.setRefreshing(false)
                postSectionAdapter.submitList(emptyList())
                commentHeaderAdapter.clear()
                commentsAdapter.clearSelection()
                commentsAdapter.clear()
                resetErrorView()
                binding.errorView.visibility = View.VISIBLE
                binding.errorView.messageLabel.apply {
                    visibility = View.VISIBLE
                    text = errorMessageProvider.messageForErrorCode(it.errorCode)
                    // Passing the current typeface keeps the font family and only adds bold.
                    setTypeface(typeface, Typeface.BOLD)
                }
            }
            else -> {
            }
        }
    }

    private fun onCommentsStateChanged(
        it: ViewState<PaginateData<CommentThread>>
    ) {
        // The pull-to-refresh spinner is shown only while the comments state is LOADING, so any
        // other state hides it.
        binding.refreshLayout.setRefreshing(it.status == Status.LOADING)
        if (it.status.isSuccess() && it.data != null) {
            updateComments(it.data.list)
            binding.commentList.enableLoadMore = it.data.hasNextPage()
        }
    }

    /**
     * Runs on a Default-dispatcher thread, and skips the update silently if the post owner, the
     * owner's username, the current user or that user's username is null. With no signed-in user,
     * for example, the list is not filled.
     */
    private fun updateComments(list: List<CommentThread>): Job =
        lifecycleScope.launch(Dispatchers.Default) {
            val postOwner = postDetailViewModel.getPostOwner() ?: return@launch
            val postOwnerUsername = postOwner.username ?: return@launch
            val currentUser = currentUser ?: return@launch
            val currentUserUsername = currentUser.username ?: return@launch
            commentsAdapter.doWhenCommentsReady(postOwnerUsername, currentUserUsername, list)
        }

    /**
     * Null leaves the header untouched; a count of 3 replaces it with one header showing 3; zero
     * or a negative count removes it.
     */
    private fun onPostCountChanged(it: Int?) {
        when {
            it == null -> {
            }
            it > 0 -> {
                commentHeaderAdapter.clear()
                commentHeaderAdapter.add(CommentCountHeaderItem(it))
            }
            else -> {
                commentHeaderAdapter.clear()
            }
        }
    }

    private fun onLoadMoreStateChanged(
        it: ViewState<Unit>
    ) {
        // Runs on every errorLiveData emission. The position is the first row after the post rows
        // and one header: one post row gives position 2.
        binding.commentList.scrollToPosition(postSectionAdapter.itemCount + 1)
        // Disables the comment box while loading, which matches the LOADING guard in refreshPosts.
        binding.commentBox.btnCommentBox.isEnabled = it.status != Status.LOADING
    }

    /**
     * The progress dialog methods come from the base fragment.
     */
    private fun onLoadingStateChanged(loading: Boolean) {
        when {
            loading -> showProgressDialog()
            else -> dismissProgressDialog()
        }
    }

    private fun onReportCommentState(
        it: ViewState<Pair<String, CommonCommentItem<*>>>
    ) {
        when (it.status) {
            Status.SUCCESS -> {
                val reportId = it.data?.first ?: return
                // The report_types array must list labels in the same order as the ReportType
                // constants, because the label is looked up by the enum position of the slug's
                // type.
                val reportTypes = resources.getStringArray(R.array.report_types).toList()
                val reportText =
                    reportTypes[ReportType.values().indexOf(getTypeFromSlug(reportId))]
                requireContext().showToast(
                    getString(R.string.message_report_comment_done, reportText)
                )
            }
            Status.ERROR -> {
                // Without a retry function there is nothing to offer, so no dialog is shown.
                if (it.rerunFunction == null) return

                val dialog = CommonDialog.create(
                    getString(R.string.title_report_comment_fail),
                    getString(R.string.message_report_comment_fail),
                    getString(R.string.label_button_ok),
                    getString(R.string.label_button_cancel)
                )
                // The primary button hands the whole error state to ReportCommentStateAction.
                dialog.setOnPrimaryAction(ReportCommentStateAction(it))
                dialog.showIfNeeded(childFragmentManager)
            }
            else -> {}
        }
    }

    private fun resetErrorView() {
        // Hides every part of the error view and greys the message; onPostsStateChanged then shows
        // only the view and its message.
        binding.errorView.apply {
            visibility = View.GONE
            actionView.visibility = View.GONE
            headerLabel.visibility = View.GONE
            iconDisplay.visibility = View.GONE
            messageLabel.setTextColor(requireContext().getContextColor(R.color.dusty_gray))
        }
    }

    private fun observeViewModel() {
        postDetailViewModel.apply {
            // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
            // added again on each onViewCreated.
            loadingMoreLiveData.observe(viewLifecycleOwner) { onLoadingStateChanged(it) }
            itemsLiveData.observe(viewLifecycleOwner) { onPostsStateChanged(it) }
            commentCount.observe(viewLifecycleOwner) { onPostCountChanged(it) }
            commentListLiveData.observe(viewLifecycleOwner) { onCommentsStateChanged(it) }
            loadingLiveData.observe(viewLifecycleOwner) { onCommentsFlagChanged(it) }
            errorLiveData.observe(viewLifecycleOwner) { onLoadMoreStateChanged(it) }
            commentPairLiveData.observe(viewLifecycleOwner) { onReportCommentState(it) }
            commentErrorMessage.observe(viewLifecycleOwner) { event ->
                event?.getContentIfNotHandled()?.let { requireContext().showToast(it) }
            }

            commentsEnabledEvent.observe(viewLifecycleOwner, OneTimeEventObserver {
                // Go straight to the comment input when the nav args ask for the keyboard
                if (showKeyboardAtStart) {
                    // Asks for the comment input, which then opens only if commentAllowedLiveData
                    // fires.
                    refreshPosts()
                }
            })

            commentNotAllowedLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
                navigateToJoinChannelWall()
            })

            commentAllowedLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
                showCommentInput()
            })

            loginLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
                SocialNavigator.openSharedFragmentsFromFragment(this@ChannelPostDetailFragment)
            })

            // Membership changes come from shared LiveData, so a role change is applied only when
            // it is for this screen's channel.
            ChannelMembershipLiveData.observe(viewLifecycleOwner, OneTimeEventObserver {
                if (it != null && it.channelId == this@ChannelPostDetailFragment.channelId) {
                    onRoleChanged(it.role)
                }
            })
        }

        reportPostViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is ReportResult.Success -> {
                    // Show toast
                    val feedbackText = resources.getStringArray(R.array.report_types).toList()
                        .let { options ->
                            options[ReportType.values()
                                .indexOf(getTypeFromSlug(event.type))]
                        }
                    // Uses the same slug-to-label lookup and array ordering rule as
                    // onReportCommentState.
                    requireContext().showToast(getString(R.string.toast_post_reported, feedbackText))
                }
                is ReportResult.Error -> {
                    val message = errorMessageProvider.messageForThrowable(
                        event.t
                    )
                    // This is the aliased showToast import, which takes the context as an
                    // argument.
                    showToastMessage(requireContext(), message)
                }
                else -> {}
            }
        })
    }

    private fun navigateToJoinChannelWall() {
        // Built from the channel id with the Source.ChannelPost origin, and navigated through the
        // activity's nav controller.
        val directions = ChannelPostDetailFragmentDirections.toJoinChannel(
            channelId,
            null,
            null,
            null,
            Source.ChannelPost
        )
        doWithActivityNavController { navController ->
            navController.navigate(directions)
        }
    }

    private fun onMoreClick(view: View) {
        // The sheet is not shown until the post has loaded, and it is added to
        // childFragmentManager so onChildFragmentAttached wires its actions.
        val post = postDetailViewModel.postFlow.value ?: return
        val sheet = PostActionSheet.newInstance(post, false)
        sheet.show(childFragmentManager, "post_action_sheet")
    }

    private fun onNavigationClick(view: View) {
        doWithActivityNavController { navController ->
            navController.navigateUp()
        }
    }

    private fun onRefreshClick(view: View) {
        refreshPosts()
    }

    /**
     * Only PostActionSheet is handled; other child fragments, such as the comment input and report
     * dialogs, pass through unchanged.
     */
    private fun onChildFragmentAttached(fm: FragmentManager, f: Fragment) {
        when (f) {
            is PostActionSheet -> {
                f.apply {
                    setOnEditListener(::editPost)
                    setOnDeleteListener(::deletePost)
                    setOnReportListener(::reportPost)
                }
            }
        }
    }

    private fun editPost(post: ChannelPost) {
        // The channel id comes from the nav args, and the post id and text come from the sheet's
        // post; editPostLauncher handles the result.
        val param = EditChannelPostContract.Parameter(
            channelId = channelId,
            postId = post.postId,
            postText = post.text
        )
        editPostLauncher.launch(param)
    }

    private fun deletePost(post: ChannelPost) {
        // deletePostLauncher handles the result, which leaves the screen when it is non-null.
        val input = DeleteChannelPostContract.Parameter(
            channelId = channelId,
            postId = post.postId
        )
        deletePostLauncher.launch(input)
    }

    private fun reportPost(post: ChannelPost) {
        ReportPostLambda(this)(post)
    }

    // Accessors the extracted handlers in this package call.
    internal fun passPostDetailViewModel() = postDetailViewModel
    internal fun passCommentsAdapter() = commentsAdapter
    internal fun passChannelId() = channelId
    internal fun passPostId() = postId
    /**
     * Unlike the other accessors, this one runs refreshPosts at once instead of returning a value
     * or reference.
     */
    internal fun passRefreshPosts() = refreshPosts()
    internal fun passReportPostViewModel() = reportPostViewModel
    internal fun passDeletePostLauncher() = deletePostLauncher
    internal fun passEditPostLauncher() = editPostLauncher
    internal fun passPostSectionAdapter() = postSectionAdapter
    /**
     * Forwards to sendComment, so the email check, reply routing and analytics all still apply.
     */
    internal fun passSubmitComment(text: String, replyUsername: String?, item: CommonCommentItem<*>?) =
        sendComment(text, replyUsername, item)
}
