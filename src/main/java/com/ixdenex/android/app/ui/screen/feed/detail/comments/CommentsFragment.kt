/*
 * Shows the comment thread of one feed video as a list inside a pager page, and hands the user's
 * actions on it to CommentsViewModel. The view model's state stream feeds showComments, which
 * rebuilds all rows into a GroupAdapter and nests replies under expandable header rows. A count
 * stream updates the page label and posts a global event, and a stream of one-time events drives
 * progress dialogs, toasts, like callbacks and analytics. The item listeners built in
 * initializeViews are handed to every row, so initializeViews must run before any list is built or
 * bindArguments is called. Posting, liking and replying pass a login check, and posting and liking
 * also pass an email-verification check.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import auth.AuthenticationRequiredException
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.ViewBinderHelper
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.app.ui.screen.comments.CommentActionListener
import com.ixdenex.android.app.ui.screen.comments.CommentItem
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.app.ui.screen.comments.RemovableCommentItem
import com.ixdenex.android.app.ui.screen.comments.SubcommentHeaderItem
import com.ixdenex.android.app.ui.screen.comments.VideoOwnerCommentItem
import com.ixdenex.android.app.ui.screen.comments.ViewMoreHeaderItem
import com.ixdenex.android.app.ui.screen.feed.detail.CommentInputDialog
import com.ixdenex.android.app.ui.screen.feed.detail.FeedDetailPagerAdapter
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.util.negativeButton
import com.ixdenex.android.app.util.positiveButton
import com.ixdenex.android.app.util.showDialog
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.ui.binding.FeedDetailCommentsBinding
import app.analytics.events.AnalyticsEvent
import app.analytics.events.UserActionEvent
import app.event2.OneTimeEventObserver
import app.common.args.RequestArgs
import app.base.Directions
import app.analytics.events.VideoAnalyticsEvent
import com.xwray.groupie.Group
import app.user.currentUserId
import social.nav.SocialNavigator
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import java.lang.ref.WeakReference

/**
 * Pager page fragment. Its arguments come from the bundle given to newInstance, and bindArguments
 * can later switch an existing instance to another video's bundle.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class CommentsFragment : Hilt_CommentsFragment<FeedDetailCommentsBinding>(), FeedDetailPagerAdapter.FeedPageItem {
    companion object {
        /**
         * The count callback is kept only in a field, not in the bundle, so an instance the
         * framework recreates on its own starts with the no-op default and its label stops
         * updating.
         */
        fun newInstance(bundle: Bundle, onCommentCountChanged: (String) -> Unit): CommentsFragment {
            val instance = CommentsFragment()
            instance.commentCountChangedCallback = onCommentCountChanged
            instance.arguments = bundle
            return instance
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FeedDetailCommentsBinding
        get() = FeedDetailCommentsBinding::inflate

    // UI
    private lateinit var commentsBottomSheetAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * These three listeners are created once in initializeViews and passed to each row item that
     * showComments builds, so they must be set before the first list arrives.
     */
    private lateinit var itemListener: CommentActionListener
    private lateinit var expandableItemListener: SubcommentHeaderItem.OnHeaderToggleListener
    private lateinit var footerItemListener: ViewMoreHeaderItem.ActionListener

    /**
     * Holds the comment dialog only while it is shown; the dismiss listener set in
     * displayCommentInputDialog puts it back to null.
     */
    private var inputDialog: CommentInputDialog? = null

    /**
     * Receives the already-formatted plural label, for example the comment_counts text for 3, each
     * time updateCommentCount runs.
     */
    private var commentCountChangedCallback: (String) -> Unit = {}

    /**
     * Both are read from the arguments and used only for analytics; like and top-level post events
     * are not tracked while source is null.
     */
    private var source: Source? = null
    private var channelId: String? = null

    /**
     * Set by either reply action and cleared only when a reply is posted as a sub-comment, so it
     * decides whether the next post from the dialog can take the reply path.
     */
    private var mentionPending: Boolean = false
    /**
     * One instance is passed to every comment item created here, so all rows share it for as long
     * as the fragment lives.
     */
    private val commentItemState: ViewBinderHelper = ViewBinderHelper()

    /**
     * Scoped to this fragment, so the view model and its loaded comments outlive view re-creation
     * but not the fragment.
     */
    private val viewModelProvider by viewModels<CommentsViewModel>()
    private val viewModel: CommentsViewModel
        get() = viewModelProvider

    /**
     * Expects a Bundle and throws ClassCastException on anything else. It also touches the
     * adapter, which exists only after initializeViews, so calling it before the view is created
     * fails on the lateinit field.
     */
    fun bindArguments(any: Any) {
        val args = any as Bundle
        readArguments(args)
        val video = args.getSerializable("video") as FeedVideoUiModel?
        commentsBottomSheetAdapter.clear()
        viewModel.setCurrentVideo(video)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle leaves source and channelId null, which only turns off
        // analytics.
        readArguments(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views, the adapter and the listeners must exist before observing, because each observer
        // callback writes to them.
        initializeViews()
        subscribeObservers()
    }

    private fun readArguments(args: Bundle?) {
        source = args?.getParcelable("source")
        channelId = args?.getString("channel_id")
    }

    override fun onDestroyView() {
        // Detaching the adapter before super lets the RecyclerView release it while the binding is
        // still valid; initializeViews builds a fresh adapter for the next view.
        clearAdapter()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and the view model decides whether a load is actually needed.
        viewModel.loadCommentsIfNeeded()
    }

    /**
     * Private APIs
     */
    private fun initializeViews() {
        // Tapping the comment box opens the input dialog for a top-level comment, or the login
        // flow for users who fail the check.
        binding.commentBox.btnCommentBox.setOnClickListener { openCommentInput() }
        // Setup comment list
        commentsBottomSheetAdapter = GroupAdapter()

        val recyclerView = binding.commentsList
        // Paging stays off until showComments copies hasMore from the first result into this flag.
        recyclerView.enableLoadMore = false
        recyclerView.adapter = commentsBottomSheetAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
            // There are no header or footer rows, so the item count and the last data position are
            // the same value.
            override fun getItemCount(): Int = commentsBottomSheetAdapter.itemCount
            override fun getLastDataPosition(): Int = commentsBottomSheetAdapter.itemCount
            override fun getHeaderCount(): Int = 0
            override fun getFooterCount(): Int = 0
        }
        recyclerView.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
            // Reaching the end asks for the next page, and a pull to refresh repeats the first
            // load.
            override fun onLoadMore() {
                viewModel.loadMoreComments()
            }

            override fun onRefresh() {
                viewModel.loadComments()
            }
        }

        // Builds the listener that every comment row reports its actions to. Navigation goes
        // through the activity's nav controller, and data changes go to the view model.
        itemListener = object : CommentActionListener {
            override fun onLikesCountClick(view: View, comment: Comment) {
                doWithActivityNavController {
                    it.navigate(Directions.toCommentsLikedUser(comment.id))
                }
            }

            override fun onReplyClick(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentActionCallback
            ) {
                // The comment button is turned back on because a reply can open the input even
                // while a post is pending.
                binding.commentBox.btnCommentBox.isEnabled = true
                val mention = "@" + commentItem.comment.user.username + " "
                mentionPending = true
                // A row shown as a sub-comment replies into its parent thread through
                // subcommentId, and any other row replies to its own id. For example, a reply row
                // with id 9 and subcommentId 4 gives 4, while a top-level row with id 4 gives 4.
                // The !! throws if a sub-comment has no subcommentId.
                val parentId = if (commentItem.comment.isSubComment() && commentItem.commentType == CommonCommentItem.CommentType.SUBCOMMENT) {
                    commentItem.comment.subcommentId!!
                } else {
                    commentItem.comment.id
                }
                // Only users who pass isModerator get the prefilled "@username " dialog; everyone
                // else is sent to the login landing with the comment source.
                if (viewModel.isModerator()) {
                    displayCommentInputDialog(mention, parentId)
                } else {
                    requestCommentAction(Source.CommentIxdenex)
                }
                // The swipe menu is closed even when the user is routed to login instead of the
                // dialog.
                callback.closeSwipe()
            }

            // Same as onReplyClick, but called from the row's reply button, so there is no swipe
            // menu to close.
            override fun onReplyButtonClick(view: View, commentItem: CommonCommentItem<*>) {
                binding.commentBox.btnCommentBox.isEnabled = true
                val mention = "@" + commentItem.comment.user.username + " "
                mentionPending = true
                val parentId = if (commentItem.comment.isSubComment() && commentItem.commentType == CommonCommentItem.CommentType.SUBCOMMENT) {
                    commentItem.comment.subcommentId!!
                } else {
                    commentItem.comment.id
                }
                if (viewModel.isModerator()) {
                    displayCommentInputDialog(mention, parentId)
                } else {
                    requestCommentAction(Source.CommentIxdenex)
                }
            }

            override fun onDeleteClick(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentActionCallback
            ) {
                // Nothing is deleted until the user confirms; choosing no only dismisses the
                // dialog.
                requireContext().showDialog {
                    setTitle(getString(R.string.label_delete_comment_confirmation))
                    positiveButton(getString(R.string.label_yes)) {
                        viewModel.deleteComment(commentItem.comment, commentItem.commentType)
                    }
                    negativeButton(getString(R.string.label_no))
                }
            }

            override fun onLikeClick(
                view: View,
                comment: Comment,
                isLiked: Boolean,
                callback: CommentActionCallback
            ) {
                // isLiked is the row's state before the tap, so a liked comment is unliked and the
                // reverse. Results come back to the same callback through the Liking, Liked and
                // LikeFailed events and their unlike counterparts.
                ensureLoggedInAndVerified {
                    if (isLiked) {
                        viewModel.unlikeComment(comment, callback)
                    } else {
                        viewModel.likeComment(comment, callback)
                    }
                }
            }

            override fun onReportClick(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentActionCallback
            ) {
                // The report type is read from the selected item's extras under
                // "action_sheet_data" and falls back to "U" when it is absent or not a string; the
                // reason text goes to the view model unchanged.
                ReportingActionSheet.show(
                    fragmentManager = childFragmentManager,
                    fieldHint = getString(R.string.hint_report_comment),
                    onReportTypeSelectedListener = {
                    },
                    onReportSubmitListener = { reasonText, selectedItem ->
                        val type = selectedItem.extras?.get("action_sheet_data") as String?
                        viewModel.reportComment(commentItem, type ?: "U", reasonText, callback)
                    },
                    onReportDismissListener = {
                    }
                )
                // The swipe is closed as soon as the sheet opens, not after a report is submitted.
                callback.closeSwipe()
            }

            // Username taps, avatar taps and mention taps all open the same profile destination
            // with source "comments".
            override fun onUsernameClick(view: View, user: User) {
                doWithActivityNavController {
                    it.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("username", user.username)
                            .putExtra("source", "comments")
                            .build()
                            .toBundle()
                    )
                }
            }

            override fun onAvatarClick(view: View, user: User) {
                // Only avatar taps record an analytics event before navigating.
                Analytics.getEventTrackers().track(UserActionEvent.PortraitClick(Source.CommentList, user.id))
                doWithActivityNavController {
                    it.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("username", user.username)
                            .putExtra("source", "comments")
                            .build()
                            .toBundle()
                    )
                }
            }

            override fun onHashtagClick(view: View, comment: Comment, hashtag: String) {
                doWithActivityNavController {
                    it.navigate(
                        Directions.toHashtag(hashtag, Source.Hashtag.Comment)
                    )
                }
            }

            // The mention text is passed as the username exactly as the row delivers it.
            override fun onMentionClick(view: View, comment: Comment, mention: String) {
                doWithActivityNavController {
                    it.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder()
                            .putExtra("username", mention)
                            .putExtra("source", "comments")
                            .build()
                            .toBundle()
                    )
                }
            }

            // Redraws just the one row whose count changed, without rebuilding the list.
            override fun onCountChanged(index: Int) {
                commentsBottomSheetAdapter.notifyItemChanged(index)
            }
        }

        // The expand state and the header row go to the view model, which reports progress back
        // through the SubCommentLoading and SubCommentLoadFailed events for that same row.
        expandableItemListener = object : SubcommentHeaderItem.OnHeaderToggleListener {
            override fun onHeaderToggle(isExpand: Boolean, item: SubcommentHeaderItem, parentComment: Comment) {
                viewModel.toggleExpand(isExpand, parentComment, item)
            }
        }

        // Asking for more replies passes the footer row along, so the MoreSubCommentLoading and
        // MoreSubCommentLoadFailed events can toggle its spinner.
        footerItemListener = object : ViewMoreHeaderItem.ActionListener {
            override fun onActionClick(parentComment: Comment, item: ViewMoreHeaderItem) {
                viewModel.loadMoreSubComments(parentComment, item)
            }
        }

        // The error view starts hidden with a generic message and a light text color;
        // showErrorMessage later replaces the text and shows it.
        binding.errorView.run {
            hideAll()
            messageLabel.text = getString(R.string.message_error)
            messageLabel.setTextColor(requireContext().getContextColor(R.color.ixdenex_text_color_common_light_2))
        }
    }

    /**
     * Public entry point for a top-level comment: the dialog opens with no default text and no
     * reply target.
     */
    fun openCommentInput() {
        if (viewModel.isModerator()) {
            displayCommentInputDialog(null, null)
        } else {
            requestCommentAction(Source.CommentIxdenex)
        }
    }

    /**
     * The second argument is the parent id worked out by the reply actions. Its value is captured
     * in the post listener, so it applies to every post made from this dialog.
     */
    private fun displayCommentInputDialog(defaultText: String?, isReplyingTo: String?) {
        val textInputDialog: CommentInputDialog = CommentInputDialog.newInstance(defaultText, fromFeed = true)
        // Clearing the field on dismiss keeps inputDialog from pointing to a closed dialog.
        textInputDialog.setDismissListener {
            inputDialog = null
        }
        textInputDialog.setPostCommentListener { text ->
            ensureEmailVerified {
                // The reply path needs a pending mention, a reply target and an '@' in the text. For example,
                // replying to "ann" prefills "@ann ". If the user deletes every '@', the text
                // posts as a top-level comment and mentionPending stays true.
                if (mentionPending && isReplyingTo != null && text.contains('@')) {
                    mentionPending = false
                    // The first argument joins the row count plus one with the text: with 5 rows
                    // and "hi" it is "6-hi". The count is read when the user posts, not when the
                    // dialog opens.
                    viewModel.addSubComment("${commentsBottomSheetAdapter.itemCount + 1}-$text", isReplyingTo!!, text)
                } else {
                    viewModel.addComment("${commentsBottomSheetAdapter.itemCount + 1}-$text", text)
                }
                // The list scrolls to the top after either kind of post is sent, before its result
                // is known.
                binding.commentsList.smoothScrollToPosition(0)
            }
        }
        // showIfNeeded is given the child fragment manager, so the dialog belongs to this
        // fragment.
        inputDialog = textInputDialog
        textInputDialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Both listeners get the new total. The global event carries the current video's id, or an
     * empty string when no video is set, and the page label gets the plural text. For example, 3
     * posts a count of 3 and formats the comment_counts plural with "3".
     */
    private fun updateCommentCount(total: Int) {
        GlobalEventBus.post(FeedEvent.CommentCount(viewModel.currentVideo?.videoId.orEmpty(), total.toLong()))
        commentCountChangedCallback(resources.getQuantityString(R.plurals.comment_counts, total, total.toString()))
        if (total == 0) {
            showErrorMessage(getString(R.string.label_no_comments))
        } else {
            hideErrorView()
        }
    }

    private fun clearAdapter() {
        // Only detaches the adapter from the list; the adapter keeps its items.
        binding.commentsList.adapter = null
    }

    private fun createExpandableItem(comment: Comment): SubcommentHeaderItem {
        return SubcommentHeaderItem(comment, expandableItemListener)
    }

    private fun createCommentItems(comments: List<Comment>, type: CommonCommentItem.CommentType): List<CommonCommentItem<*>> {
        return comments.map { createCommentItem(it, type) }
    }

    /**
     * Picks the row class by comparing usernames. With a logged-in user "ann" who owns the video,
     * a comment by "bob" becomes VideoOwnerCommentItem and a comment by "ann" becomes
     * RemovableCommentItem. With a logged-in user "cy" who owns neither, any comment by someone
     * else becomes a plain CommentItem.
     */
    private fun createCommentItem(comment: Comment, type: CommonCommentItem.CommentType): CommonCommentItem<*> {
        val commentUser: String? = comment.user?.username
        val videoOwnerUser: String? = viewModel.currentVideo?.owner?.name
        val loggedInUser: String? = viewModel.getCurrentUser()?.username

        // The logged-in name is matched against the comment author and then the video owner;
        // either match picks one of the two branches below.
        val commentItem = when (loggedInUser) {
            commentUser, videoOwnerUser -> {
                if (loggedInUser == videoOwnerUser && loggedInUser != commentUser) {
                    VideoOwnerCommentItem(WeakReference(context), comment, type, itemListener, commentItemState)
                } else {
                    RemovableCommentItem(WeakReference(context), comment, type, itemListener, commentItemState)
                }
            }
            else -> CommentItem(WeakReference(context), comment, type, itemListener, commentItemState)
        }
        return commentItem
    }

    private fun hideErrorView() {
        binding.errorView.makeGone()
    }

    private fun showLoading() {
        hideErrorView()
        binding.progressBar.makeVisible()
        binding.commentBox.btnCommentBox.isEnabled = false
    }

    private fun showDeleteProgress() {
        displayLoadingDialog()
    }

    /**
     * Footer and header rows show their own spinner. The matching fail events only switch it off,
     * and no message is shown.
     */
    private fun showFooterLoading(item: ViewMoreHeaderItem) {
        item.setLoading(true)
    }

    private fun hideFooterItem(item: ViewMoreHeaderItem) {
        item.setLoading(false)
    }

    private fun showExpandableLoading(item: SubcommentHeaderItem) {
        item.setLoading(true)
    }

    private fun hideExpandableItem(item: SubcommentHeaderItem) {
        item.setLoading(false)
    }

    /**
     * Closes the report progress dialog and offers a retry with exactly the same type, reason, row
     * and callback.
     */
    private fun showFailedToReport(type: String, reasonText: String?, commentItem: CommonCommentItem<*>, callback: CommentActionCallback) {
        dismissProgressDialog()
        childFragmentManager.showCommonDialog {
            setTitle(getString(R.string.title_report_comment_fail))
            setMessage(getString(R.string.message_report_comment_fail))
            setNegativeButton(getString(R.string.label_button_cancel))
            setPositiveButton(getString(R.string.label_button_ok)) {
                viewModel.reportComment(commentItem, type, reasonText, callback)
            }
        }
    }

    private fun showDeleteFailed() {
        dismissProgressDialog()
        displayCenterToast(resources.getString(R.string.label_delete_comment_failed))
    }

    /**
     * A null current user runs the action directly. A user whose email is not verified is sent to
     * the shared social screens instead, and the action is dropped.
     */
    private fun ensureEmailVerified(action: () -> Unit) {
        val user = getCurrentUser()
        if (user != null && !user.isEmailVerified) {
            SocialNavigator.openSharedFragmentsFromFragment(this)
        } else {
            action()
        }
    }

    /**
     * The analytics event marks the comment as a sub-comment when subcommentId is set. It is
     * skipped when source or the current video is null.
     */
    private fun onCommentLiked(comment: Comment, callback: CommentActionCallback) {
        val currentVideo = viewModel.currentVideo
        if (source != null && currentVideo != null) {
            Analytics.getEventTrackers().track(
                AnalyticsEvent.LikeComment(
                    channelId, currentVideo, comment.subcommentId != null, source, comment, currentUserId()
                )
            )
        }
        // The row callback is told the like succeeded whether or not analytics ran.
        callback.onLikeSucceeded()
    }

    /**
     * Handles a successful top-level post by turning the input back on, tracking the post when
     * source and video are present, and scrolling to the top.
     */
    private fun onCommentPosted(comment: Comment) {
        binding.commentBox.btnCommentBox.isEnabled = true
        hideErrorView()
        val currentVideo = viewModel.currentVideo
        if (source != null && currentVideo != null) {
            Analytics.getEventTrackers().track(AnalyticsEvent.AddComment(channelId, currentVideo, false, source, comment, currentUserId()))
        }
        binding.commentsList.smoothScrollToPosition(0)
        // The count itself comes back through commentCountLiveData: the view model re-emits it
        // after a top-level post.
    }

    /**
     * The comment button stays off from this event until a posted or failed event turns it back
     * on.
     */
    private fun onCommentUpdating(comment: Comment) {
        hideErrorView()
        binding.commentBox.btnCommentBox.isEnabled = false
    }

    private fun onCommentUnliked(comment: Comment, callback: CommentActionCallback) {
        callback.onUnlikeSucceeded()
    }

    /**
     * A failed like first resets the row through the callback. An authentication error then opens
     * the login landing with no source, and any other error shows a toast.
     */
    private fun onLikeCommentError(error: Throwable, callback: CommentActionCallback) {
        callback.onLikeFailed()
        if (error is AuthenticationRequiredException) {
            requestCommentAction(null)
        } else {
            val errorMessage: String = resources.getString(R.string.label_post_like_comment_failed)
            displayCenterToast(errorMessage)
        }
    }

    private fun onUnlikeCommentError(error: Throwable, callback: CommentActionCallback) {
        // For a failed unlike the row is told the change was cancelled, not that a like failed.
        callback.onLikeCancelled()
        if (error is AuthenticationRequiredException) {
            requestCommentAction(null)
        } else {
            val errorMessage: String = resources.getString(R.string.label_post_unlike_comment_failed)
            displayCenterToast(errorMessage)
        }
    }

    /**
     * Shared by top-level and sub-comment post failures. It always turns the input back on, and it
     * shows an alert only when the error equals NotFoundException.Video; every other error gets a
     * toast.
     */
    private fun onPostCommentError(error: Throwable) {
        binding.commentBox.btnCommentBox.isEnabled = true
        if (error == NotFoundException.Video) {
            displayAlertMessage(
                getString(R.string.label_post_comment_failed_title),
                getString(R.string.label_post_comment_failed_desc)
            )
        } else {
            val errorMessage: String = resources.getString(R.string.label_post_comment_failed)
            displayCenterToast(errorMessage)
        }
    }

    /**
     * Opens the social landing for this fragment. The like error handlers pass null, and the
     * comment actions pass Source.CommentIxdenex.
     */
    private fun requestCommentAction(source: Source?) {
        SocialNavigator.openSocialLandingFromFragment(
            fragment = this,
            source = source,
        )
    }

    /**
     * Used for likes. It first requires isModerator, sending other users to the landing, and then
     * applies the same email check as ensureEmailVerified.
     */
    private fun ensureLoggedInAndVerified(action: () -> Unit) {
        if (!viewModel.isModerator()) {
            // Route user to login
            requestCommentAction(Source.CommentIxdenex)
        } else {
            val user = getCurrentUser()
            if (user != null && !user.isEmailVerified) {
                SocialNavigator.openSharedFragmentsFromFragment(this)
            } else {
                action()
            }
        }
    }

    private fun subscribeObservers() {
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, which
        // keeps these callbacks away from a cleared binding.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> showLoading()
                is Success -> showComments(it.value)
                is Fail -> showLoadError(it.error)
                // Empty leaves the current list, progress bar and error view as they are.
                Empty -> Unit
            }
        }
        // The count arrives separately from the list, so the label and the empty message can
        // change without a full rebuild.
        viewModel.commentCountLiveData.observe(viewLifecycleOwner, this::updateCommentCount)
        // Each event is handled once by the branch below: progress events open dialogs or
        // spinners, result events close them and update callbacks, and analytics is sent on likes,
        // posts and reports.
        val uiEvents = viewModel.uiEvents
        uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    is CommentEvent.Idle -> showDeleteProgress()
                    is CommentEvent.Cleared -> showDeleteFailed()
                    is CommentEvent.Deleted -> onCommentDeleted(event.deletedComment, event.commentCount)
                    is CommentEvent.Liking -> onLikeCommentPending(event.callback)
                    is CommentEvent.Liked -> onCommentLiked(event.comment, event.callback)
                    is CommentEvent.LikeFailed -> onLikeCommentError(event.t, event.callback)
                    is CommentEvent.UnLiking -> onUnlikeCommentPending(event.callback)
                    is CommentEvent.UnLiked -> onCommentUnliked(event.comment, event.callback)
                    is CommentEvent.UnLikeFailed -> onUnlikeCommentError(event.t, event.callback)
                    is CommentEvent.CommentPosting -> onCommentUpdating(event.comment)
                    is CommentEvent.CommentPosted -> onCommentPosted(event.comment)
                    is CommentEvent.CommentPostFailed -> onPostCommentError(event.t)
                    is CommentEvent.SubCommentPosting -> showCommentPending(event.comment)
                    is CommentEvent.SubCommentPosted -> showCommentPosted(event.comment)
                    is CommentEvent.SubCommentPostFailed -> showPostCommentError(event.t)
                    is CommentEvent.MoreCommentLoadFailed -> handleCommonErrors(event.t)
                    is CommentEvent.SubCommentLoading -> showExpandableLoading(event.item)
                    is CommentEvent.SubCommentLoadFailed -> hideExpandableItem(event.item)
                    is CommentEvent.MoreSubCommentLoading -> showFooterLoading(event.item)
                    is CommentEvent.MoreSubCommentLoadFailed -> hideFooterItem(event.item)
                    is CommentEvent.Reported -> showReportSubmitted()
                    is CommentEvent.ReportFailed -> showFailedToReport(
                        event.type,
                        event.reasonText,
                        event.commentItem,
                        event.callback
                    )
                    is CommentEvent.Reporting -> showReportProgress(event.commentItem)
                }
            }
        )
    }

    /**
     * Rebuilds every row from the model on each success. Each comment becomes a COMMENT row, and a
     * comment with replies gets an expandable group whose header holds its SUBCOMMENT rows and,
     * when needed, a footer.
     */
    private fun showComments(data: CommentsUiModel) {
        binding.progressBar.makeGone()
        binding.commentBox.btnCommentBox.isEnabled = true
        if (data.count == 0) {
            showErrorMessage(getString(R.string.label_no_comments))
        } else {
            hideErrorView()
        }
        val items = mutableListOf<Group>()
        // Paging follows the latest result, so a page with hasMore false stops further load-more
        // calls.
        binding.commentsList.enableLoadMore = data.hasMore
        data.comments.forEach { commentItem ->
            items.add(
                createCommentItem(
                    commentItem.data,
                    CommonCommentItem.CommentType.COMMENT
                )
            )
            // Add expandable items
            if (commentItem.data.subcommentsCount > 0) {
                val expandable = createExpandableItem(commentItem.data)
                // The expanded flag comes from the model, so a rebuild keeps each thread open or
                // closed as it was.
                val listView = ExpandableGroup(expandable, commentItem.expanded)
                // The header needs its group to expand, collapse and change its children.
                expandable.setExpandableGroup(listView)
                commentItem.subCommentUiModel?.let {
                    expandable.setSubcomments(createCommentItems(it.comments, CommonCommentItem.CommentType.SUBCOMMENT))
                    // A refresh adds a "view more" footer in its non-loading state. A result that
                    // is not a refresh and has no more replies removes it, and one that still has
                    // more leaves the existing footer in place.
                    if (it.isRefresh) {
                        expandable.setFooter(
                            ViewMoreHeaderItem(it.parentComment, false, footerItemListener)
                        )
                    } else if (!it.isRefresh && !it.hasMore) {
                        expandable.removeFooter()
                    }
                }
                items.add(listView)
            }
        }
        // Replaces the adapter's groups with this list and lets Groupie diff the old and new rows.
        commentsBottomSheetAdapter.update(items)
    }

    /**
     * Closes the progress dialog opened by the Reporting event before confirming with a toast.
     */
    private fun showReportSubmitted() {
        dismissProgressDialog()
        displayCenterToast(getString(R.string.title_report_submitted))
    }

    /**
     * Only closes the loading dialog; both parameters are unused here.
     */
    private fun onCommentDeleted(deletedComment: Comment, totalCount: Int) {
        dismissProgressDialog()
    }

    private fun showCommentPending(comment: Comment) {
        hideErrorView()
        binding.commentBox.btnCommentBox.isEnabled = false
    }

    /**
     * Unlike onCommentPosted, this tracks the post as a sub-comment even when source is null, and
     * it requires a current video, because the !! throws when there is none.
     */
    private fun showCommentPosted(comment: Comment) {
        hideErrorView()
        binding.commentBox.btnCommentBox.isEnabled = true
        val currentVideo = viewModel.currentVideo
        Analytics.getEventTrackers().track(AnalyticsEvent.AddComment(channelId, currentVideo!!, true, source, comment, currentUserId()))
    }

    private fun showPostCommentError(throwable: Throwable) {
        onPostCommentError(throwable)
    }

    private fun onLikeCommentPending(callback: CommentActionCallback) {
        callback.onLikeStarted()
    }

    private fun onUnlikeCommentPending(callback: CommentActionCallback) {
        callback.onUnlikeStarted()
    }

    /**
     * Opens the loading dialog that the report result handlers close, and records the comment
     * author's id, the current user's id and the comment's video id.
     */
    private fun showReportProgress(commentItem: CommonCommentItem<*>) {
        displayLoadingDialog()
        Analytics.getEventTrackers().track(
            VideoAnalyticsEvent.ReportCommentEvent(
                commentItem.comment.user.id, currentUserId(), commentItem.comment.videoId
            )
        )
    }

    private fun showErrorMessage(message: String) {
        binding.errorView.messageLabel.text = message
        binding.errorView.makeVisible()
    }

    /**
     * A failed load hides the spinner, turns the comment button back on and shows the message
     * returned by getErrorMessageFor for this error.
     */
    private fun showLoadError(error: Throwable) {
        binding.progressBar.makeGone()
        binding.commentBox.btnCommentBox.isEnabled = true
        showErrorMessage(getErrorMessageFor(error))
    }
}
