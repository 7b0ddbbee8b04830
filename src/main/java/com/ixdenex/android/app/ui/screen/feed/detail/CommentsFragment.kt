/*
 * Shows the comment thread for one feed video as a scrolling list and lets the user post, reply
 * to, like, delete and report comments. createPresenter reads the video, source and channel id
 * from the arguments, builds a CommentsBottomSheetPresenter from the API use cases and starts the
 * first load. It also creates the Groupie adapter that onViewCreated then attaches to the list.
 * The presenter reports results back through the CommentsView callbacks, which turn each Comment
 * into one of three row types and group replies under an ExpandableGroup placed right after their
 * parent row. Those callbacks also keep commentCount, the total of top-level comments plus
 * replies, up to date and publish it on GlobalEventBus, to the onCommentCountChanged callback and,
 * on back press, in the navigation result.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import api.channel.ChannelApi
import api.SocialApi
import auth.navigateToEmailVerification
import auth.navigateToLogin
import com.ixdenex.android.MainGraphDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.channels.APIReportContent
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIAddCommentToGuest
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIAddCommentToUser
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import app.ui.annotation.ScreenLayout as FragmentConfig
import com.ixdenex.android.app.ui.common.annotation.State
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.ItemCallbacks
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.comments.CommentCallback
import com.ixdenex.android.app.ui.screen.comments.CommentItem
import com.ixdenex.android.app.ui.screen.comments.CommentsBottomSheetPresenter
import com.ixdenex.android.app.ui.screen.comments.CommentsView
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.app.ui.screen.comments.ExpandableCommentItem
import com.ixdenex.android.app.ui.screen.comments.ItemListener
import com.ixdenex.android.app.ui.screen.comments.LoadMoreItem
import com.ixdenex.android.app.ui.screen.comments.RemovableCommentItem
import com.ixdenex.android.app.ui.screen.comments.VideoOwnerCommentItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController as navigate
import com.ixdenex.android.app.util.createGson
import com.ixdenex.android.app.util.negativeButton
import com.ixdenex.android.app.util.positiveButton
import com.ixdenex.android.app.util.showDialog
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.CommentEvent
import com.ixdenex.android.component.metrics.events.types.ProfileEvent
import com.ixdenex.android.component.metrics.events.types.ReportEvent
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.mvvm.GlobalEventBus
import commentusecase.APIGetComments
import commentusecase.APIGetTargetComment
import commentusecase.APIReportComment
import converter.GsonConverter
import app.ui.binding.FeedDetailCommentsBinding as FragmentFeedDetailCommentsBinding
import errors.ErrorCodes
import navigation.NavigationResult
import network.apiForContext
import network.apiForFragment
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import java.lang.ref.WeakReference

/**
 * Runs fullscreen and implements CommentsView, so the presenter drives every change to the list,
 * the input bar and the error view through the overrides below.
 */
@FragmentConfig(resourceLayout = R.layout.fragment_feed_detail_comments, state = State.FULLSCREEN)
class CommentsFragment : BaseNavFragment<CommentsBottomSheetPresenter, CommentsView>(), CommentsView,
    FeedDetailAdapter.FeedDetailListener {
    companion object {
        /**
         * Builds the fragment with the given bundle as its arguments. The count callback is kept
         * only in a field and is not put in the arguments bundle.
         */
        fun create(
            bundle: Bundle?,
            onCommentCountChanged: (String) -> Unit
        ) = CommentsFragment().also {
            it.onCommentCountChanged = onCommentCountChanged
            it.arguments = bundle
        }
    }

    /**
     * Non-null only from createView until onDestroyView. Reading binding outside that window
     * throws on the `!!`.
     */
    private var _binding: FragmentFeedDetailCommentsBinding? = null
    private val binding: FragmentFeedDetailCommentsBinding
        get() = _binding!!
    /**
     * Read from the "video" argument. Loading, analytics and the result on back press all depend
     * on it being non-null.
     */
    private var feedVideo: FeedVideoUiModel? = null
    private var source: String? = null
    private var channelId: String? = null
    /**
     * Updated by the presenter through onEmailVerifiedUpdated. Writing a comment, replying and
     * liking are each gated on it before any request is sent.
     */
    var emailVerified: Boolean = false
    /**
     * Reset to 0 on every page load, raised by 1 for each posted comment and lowered by 1 for each
     * deletion.
     */
    private var pendingCommentCount: Int = 0
    /**
     * Starts from the server total on each load, then grows by each loaded comment's
     * subcommentsCount and by local posts, and shrinks on deletes. It is the value broadcast and
     * returned on back press.
     */
    private var commentCount: Int = 0
    /**
     * Set by the reply and comment-click handlers. It is cleared only once a submitted reply goes
     * out on the reply path.
     */
    private var isReplying = false
    /**
     * lateinit, so reading it before any reply or comment click throws. displayCommentInputDialog
     * takes a parameter with the same name, and its submit lambda reads that parameter rather than
     * this field.
     */
    private lateinit var isReplyingTo: String
    /**
     * One instance is passed to every row that createCommentItem builds, so all rows share it.
     */
    private val itemCallbacks = ItemCallbacks()

    /**
     * Assigned inside createPresenter so that restoreState can reach the presenter directly.
     */
    private lateinit var commentsBottomSheetPresenter: CommentsBottomSheetPresenter
    /**
     * Created in createPresenter, not in onViewCreated, so it outlives the view. onDestroyView
     * detaches it from the list.
     */
    private lateinit var commentsBottomSheetAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * These three listeners are assigned in onViewCreated. Any row built before then would hit an
     * uninitialized lateinit.
     */
    private lateinit var itemListener: ItemListener
    private lateinit var expandableItemListener: ExpandableCommentItem.Listener
    private lateinit var footerItemListener: LoadMoreItem.Listener
    /**
     * Non-null only while an input dialog is showing. Its dismiss listener resets it to null.
     */
    private var commentInputDialog: CommentInputDialog? = null

    /**
     * Receives the localized "N comments" label each time updateCommentCount runs.
     */
    private var onCommentCountChanged: ((String) -> Unit)? = null

    override fun hasFullscreenLayout(): Boolean {
        return true
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without being attached. The base fragment adds the returned root
        // view to the container.
        _binding = FragmentFeedDetailCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reads the arguments first because the presenter is constructed with feedVideo. A missing or
     * wrongly typed "video" entry leaves it null, and no load is started.
     */
    override fun createPresenter(): CommentsBottomSheetPresenter {
        feedVideo = arguments?.getSerializable("video") as? FeedVideoUiModel
        source = arguments?.getString("source")
        channelId = arguments?.getString("channel_id")
        // The Gson converter is used only by the comment-report use case.
        val gson = GsonConverter(createGson())
        val component = apiForContext(requireContext(), SocialApi::class.java)
        // requireParentFragment throws if this fragment has no parent. A parent that is not a
        // BaseNavFragment is passed in as null.
        return CommentsBottomSheetPresenter(
            feedVideo,
            APIGetComments(component),
            APIGetTargetComment(component),
            APIAddCommentToUser(apiForFragment(this, SocialApi::class.java)),
            APIAddCommentToGuest(apiForFragment(this, SocialApi::class.java)),
            APIReportComment(component, gson),
            APIReportContent(apiForFragment(this, ChannelApi::class.java)),
            this.requireParentFragment() as? BaseNavFragment<*, *>
        ).also {
            commentsBottomSheetPresenter = it
            // Loads the first page only when a video is known. Without one, the list stays empty
            // until restoreState supplies a video.
            if (feedVideo != null) {
                it.setRefresh(true)
                commentsBottomSheetPresenter.loadComments()
            }
            // Created here so the adapter already exists when onViewCreated attaches it to the
            // list.
            commentsBottomSheetAdapter = GroupAdapter()
        }
    }

    /**
     * Closes the screen with a result holding the current count and video id, so the caller can
     * update its own count. Returning true marks the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        presenter().exitWithResult(
            NavigationResult.Builder().put("comment_count", commentCount)
                .put("feed_video_id", feedVideo?.id)
                .requestId(requestId).build()
        )
        return true
    }

    override fun presenterView(): CommentsView = this

    // Internals
    private fun createCommentItem(
        comment: Comment,
        commentType: CommonCommentItem.CommentType
    ): CommonCommentItem<*> {
        // Picks the row type by comparing the signed-in username with the commenter and the video
        // owner. For example, if the current user is ann, the commenter is bob and the owner is
        // carl, the row is a CommentItem. If the current user is carl, it is a
        // VideoOwnerCommentItem. If the current user is ann and ann wrote the comment, it is a
        // RemovableCommentItem.
        val commenterUsername = comment.user?.username
        val feedAuthorUsername = feedVideo?.owner?.username
        return when {
            currentUsername() != commenterUsername && currentUsername() != feedAuthorUsername -> {
                CommentItem(
                    WeakReference(context),
                    comment,
                    commentType,
                    itemListener,
                    itemCallbacks
                )
            }
            // Reached only when the current user is the video owner and someone else wrote the
            // comment.
            currentUsername() == feedAuthorUsername && currentUsername() != commenterUsername -> {
                VideoOwnerCommentItem(
                    WeakReference(context),
                    comment,
                    commentType,
                    itemListener,
                    itemCallbacks
                )
            }
            else -> {
                // Reached whenever the current username equals the commenter's, including when
                // both are null. That happens for a signed-out user viewing a comment with no user
                // name.
                RemovableCommentItem(
                    WeakReference(context),
                    comment,
                    commentType,
                    itemListener,
                    itemCallbacks
                )
            }
        }
    }

    /**
     * Builds a row for each comment, keeping the input order, all with the same type. Replies are
     * passed in as SUBCOMMENT.
     */
    private fun createCommentItems(
        comments: List<Comment>,
        commentType: CommonCommentItem.CommentType
    ): List<CommonCommentItem<*>> {
        return comments.map {
            createCommentItem(it, commentType)
        }
    }

    private fun displayCommentInputDialog(text: String?, isReplyingTo: String?) {
        val inputDialog = CommentInputDialog.newInstance(
            text,
            showPoster = true
        )
        // Clears the reference when the dialog closes, so commentInputDialog only ever points to a
        // showing dialog.
        inputDialog.setOnDismissListener {
            commentInputDialog = null
        }
        // Each submit first checks that the signed-in user's email is verified. An unverified user
        // is sent to email verification and nothing is posted.
        inputDialog.setOnCommentSubmitted { inputText ->
            requireVerifiedEmail {
                val presenter = presenter()
                // A reply is posted only if reply mode is on, a target id was passed in and the
                // text still contains '@'. If the user deletes the mention, the text goes out as a
                // top-level comment and reply mode stays on.
                if (isReplying && isReplyingTo != null && inputText.contains('@')) {
                    isReplying = false
                    // The client id joins one more than the adapter's p() value with the text. For
                    // example, p() returning 4 and the text "hi" give "5-hi".
                    val id = commentsBottomSheetAdapter.p() + 1
                    val commentId = "$id-$inputText"
                    presenter.postReply(commentId, isReplyingTo!!, inputText)
                } else {
                    val id = commentsBottomSheetAdapter.p() + 1
                    val commentId = "$id-$inputText"
                    presenter.postComment(commentId, inputText)
                }
                binding.commentsList.z1(0)
            }
        }
        // Stored before it is displayed, so the dismiss listener above always has a reference to
        // clear.
        commentInputDialog = inputDialog
        inputDialog.display(childFragmentManager)
    }

    private fun showLoginPrompt(source: Source?) {
        navigateToLogin(this, openedFrom = source)
    }

    /**
     * Runs the action unless a user is signed in and has an unverified email. With no user at all,
     * the action still runs.
     */
    private fun requireVerifiedEmail(action: () -> Unit) {
        val user = currentUser()
        if (user != null && !user.isEmailVerified) {
            navigateToEmailVerification(this)
            return
        }
        action.invoke()
    }

    /**
     * Checks the emailVerified flag first and shows the login prompt if it is false. It then
     * applies the same check as requireVerifiedEmail before running the action.
     */
    private fun requireLoginForComment(action: () -> Unit) {
        if (!emailVerified) {
            showLoginPrompt(Source.CommentIxdenex)
            return
        }

        val user = currentUser()
        if (user != null && !user.isEmailVerified) {
            navigateToEmailVerification(this)
            return
        }

        action.invoke()
    }

    /**
     * Returns null when signed out, so createCommentItem then compares null against the commenter
     * and owner names.
     */
    private fun currentUsername(): String? {
        return if (isLoggedIn()) {
            currentUser()?.username
        } else null
    }

    /**
     * Posts count for the video id, or for "" when no video is set. The label, however, is built
     * from the commentCount field, and every caller passes commentCount so the two agree.
     */
    private fun updateCommentCount(count: Int) {
        // Broadcast the updated comment count for this video
        val feedVideoId = feedVideo?.id ?: ""
        GlobalEventBus.post(FeedEvent.CommentCountUpdated(feedVideoId, count))
        // Parent listeners
        onCommentCountChanged?.let {
            // A count of 0 or 1 uses the singular string. For example, 5 uses the plural one.
            val commentLabel = if (commentCount <= 1) {
                resources.getString(R.string.label_comments_single, commentCount.toString())
            } else {
                resources.getString(R.string.label_comments_multiple, commentCount.toString())
            }
            it(commentLabel)
        }
    }

    /**
     * Detaches the long-lived adapter from the list whose view is being destroyed.
     */
    private fun clearCommentsAdapter() {
        binding.commentsList.adapter = null
    }

    // Event handling
    fun refreshComments() {
        // If email is verified and has video attributed, refresh the comments
        if (emailVerified && feedVideo != null) {
            presenter().setRefresh(true)
            presenter().loadComments()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCommentsLoaded(
        comments: List<Comment>,
        totalCount: Int,
        reset: Boolean,
        canLoadMore: Boolean
    ) {
        // Re-enables input, which showLoadingState and onCommentAdded disable.
        binding.progressBar.hide()
        binding.commentBar.commentInput.isEnabled = true
        // The count restarts from the server total and then takes in the reply counts of the
        // comments in this batch. For example, a total of 3 with one comment holding 2 replies
        // gives 5.
        commentCount = totalCount
        pendingCommentCount = 0
        // reset is true for a fresh load, so the existing rows are cleared before new ones are
        // added. Later pages keep the existing rows.
        if (reset) {
            commentsBottomSheetAdapter.U()
        }
        // The raw server total is kept as a tag on the list, apart from the adjusted commentCount.
        binding.commentsList.setTag(R.id.tag_data_2, totalCount)
        if (totalCount == 0) {
            binding.errorView.messageLabel.text = getString(R.string.label_no_comments)
            binding.errorView.show()
        } else {
            binding.errorView.hide()
        }
        // Turns paging off when the presenter reports no further pages.
        binding.commentsList.setEnableLoadMore(canLoadMore)
        for (comment in comments) {
            commentsBottomSheetAdapter.S(createCommentItem(comment, CommonCommentItem.CommentType.COMMENT))
            // A comment with replies gets a collapsed ExpandableGroup (isExpanded false) right
            // after its row, with an ExpandableCommentItem as the group's header. Deletion and
            // reply insertion both rely on that group sitting in the next position.
            if (comment.subcommentsCount > 0) {
                commentCount += comment.subcommentsCount
                val expandableItem = createExpandableItem(comment)
                val loadMoreItem = ExpandableGroup(expandableItem, false)
                expandableItem.b(loadMoreItem)
                commentsBottomSheetAdapter.S(
                    loadMoreItem
                )
            }
        }
        updateCommentCount(commentCount)
    }

    override fun onCommentsRefreshing(refreshing: Boolean, callback: LoadMoreItem.Callback) {
        // Only stops the loading state of the given callback.
        callback.setLoading(false)
    }

    /**
     * A null comment leaves the view unchanged. Otherwise input stays disabled until a posted or
     * failed callback re-enables it.
     */
    override fun onCommentSubmitting(comment: Comment?) {
        if (comment != null) {
            binding.errorView.hide()
            binding.commentBar.commentInput.isEnabled = false
        }
    }

    override fun onCommentLikeAction(comment: Comment, callback: CommentCallback) {
        // Tracks the like only when source and video are both known. The last argument is true
        // when the comment is a reply, meaning its subcommentId is set.
        if (source != null && feedVideo != null) {
            Analytics.getEventTrackers().track(
                CommentEvent.Liked(
                    source!!,
                    comment,
                    channelId,
                    feedVideo!!,
                    comment.subcommentId != null
                )
            )
        }
        // The row is told the like succeeded whether or not the event was tracked.
        callback.onLiked()
    }

    override fun onDeleteCommentFailed(commentItem: CommonCommentItem<*>) {
        hideLoadingDialog()
        context?.showToast(resources.getString(R.string.label_delete_comment_failed))
    }

    override fun onCommentActionStarted(callback: CommentCallback) {
        callback.onStarted()
    }

    /**
     * Shows a loading dialog that onReportCommentSuccess or showFailedToReport later hides, then
     * logs who reported whom.
     */
    override fun onCommentReported(type: String, commentItem: CommonCommentItem<*>) {
        showLoadingDialog()
        Analytics.getEventTrackers().track(
            ReportEvent.CommentReported(
                commentItem.comment.videoId,
                currentUser()?.id,
                commentItem.comment.user.id
            )
        )
    }

    /**
     * Finds the first ExpandableCommentItem whose parentCommentId matches and appends the new page
     * to it. The old footer is removed first so the new replies go in before it, and a new
     * LoadMoreItem footer is added only if more pages remain.
     */
    override fun onSubcommentsLoaded(
        subcomments: List<Comment>,
        totalCount: Int,
        parentComment: Comment,
        reset: Boolean,
        canLoadMore: Boolean,
        callback: LoadMoreItem.Callback
    ) {
        for (index in 0 until commentsBottomSheetAdapter.p()) {
            val item =
                commentsBottomSheetAdapter.Y(index)
            if (item is ExpandableCommentItem &&
                item.parentCommentId == parentComment.id
            ) {
                item.removeFooter()
                item.addItems(
                    createCommentItems(
                        subcomments, CommonCommentItem.CommentType.SUBCOMMENT
                    )
                )
                if (canLoadMore) {
                    val loader =
                        LoadMoreItem(
                            index,
                            parentComment,
                            footerItemListener
                        )
                    item.setFooter(loader)
                }
                binding.commentsList.z1(commentsBottomSheetAdapter.p() - 1)
                // Stops after the first matching group. If no group matches, the page is dropped.
                return
            }
        }
    }

    override fun onLikeCommentResult(errorCode: Int, callback: CommentCallback) {
        // The row's like state is reverted before the error is shown.
        callback.onLikeFailed()
        // Errors that need sign-in open the login prompt. Any other error shows a toast.
        if (ErrorCodes.requiresLogin(errorCode)) {
            showLoginPrompt(null)
        } else {
            context?.showToast(resources.getString(R.string.label_post_like_comment_failed))
        }
    }

    /**
     * Hides the error view while the spinner shows and blocks input until onCommentsLoaded or
     * showError runs.
     */
    override fun showLoadingState() {
        binding.errorView.hide()
        binding.progressBar.show()
        binding.commentBar.commentInput.isEnabled = false
    }

    /**
     * A null comment means nothing was shown for it, so there is nothing to undo.
     */
    override fun onCommentPostFailed(comment: Comment?, errorCode: Int?) {
        if (comment != null) {
            commentsBottomSheetAdapter.l0(0)
            binding.commentBar.commentInput.isEnabled = true
            val notFoundId = NotFoundException.Video.code
            // Only the video-not-found code gets the dialog. Every other code, including null,
            // shows a toast.
            if (errorCode == notFoundId) {
                showDialog(
                    getString(R.string.label_post_comment_failed_title),
                    getString(R.string.label_post_comment_failed_desc)
                )
            } else {
                context?.showToast(resources.getString(R.string.label_post_comment_failed))
            }
        }
    }

    /**
     * Looks up the reason label by the position of the slug's ReportType in ReportType.values().
     * For example, a slug that maps to the third enum value uses the third string. This means
     * report_types must list its labels in the same order as the enum.
     */
    override fun onReportCommentSuccess(
        type: String,
        commentItem: CommonCommentItem<*>,
        callback: CommentCallback
    ) {
        hideLoadingDialog()
        val types = resources.getStringArray(R.array.report_types)
        val reportType = type.getTypeFromSlug()
        val reason = types[ReportType.values().indexOf(reportType)]
        showToast(getString(R.string.message_report_comment_done, reason))
    }

    override fun onDeleteCommentCallback(callback: CommentCallback) {
        callback.onDeleting()
    }

    /**
     * Each successful delete lowers pendingCommentCount, whichever branch then updates the rows.
     */
    override fun onCommentDeleted(commentItem: CommonCommentItem<*>, callback: CommentCallback) {
        hideLoadingDialog()
        pendingCommentCount -= 1

        when (commentItem.commentType) {
            CommonCommentItem.CommentType.COMMENT -> {
                // For a top-level comment, the item right after it, if it is an ExpandableGroup,
                // holds its replies. Its subcommentCount is subtracted as well. For example, a
                // count of 10 and a comment with 3 replies gives 10 − 3 − 1 = 6.
                val indexOfRemoval = commentsBottomSheetAdapter.W(commentItem)
                try {
                    val expandableItem = commentsBottomSheetAdapter.X(indexOfRemoval + 1)
                    if (expandableItem is ExpandableGroup) {
                        val pendingExpandable = expandableItem.getItem(0) as ExpandableCommentItem
                        commentCount -= pendingExpandable.subcommentCount
                        commentsBottomSheetAdapter.k0(expandableItem)
                    }
                } catch (e: IndexOutOfBoundsException) {
                }
                commentCount -= 1
                commentsBottomSheetAdapter.k0(commentItem)
                commentsBottomSheetAdapter.v()
            }
            CommonCommentItem.CommentType.SUBCOMMENT -> {
                // For a reply, the matching group is the one whose parentCommentId equals the
                // reply's subcommentId, the parent's id.
                for (i in 0 until commentsBottomSheetAdapter.p()) {
                    val expandableItem = commentsBottomSheetAdapter.X(i)
                    if (expandableItem is ExpandableGroup) {
                        val pendingExpandable = expandableItem.getItem(0) as ExpandableCommentItem
                        if (pendingExpandable.parentCommentId == commentItem.comment.subcommentId) {
                            // When this was the only reply, the whole group is removed. Otherwise
                            // only the reply row is removed and the count drops by 1.
                            if (pendingExpandable.subcommentCount == 1) {
                                commentCount -= expandableItem.c() - 1
                                commentsBottomSheetAdapter.k0(expandableItem)
                            } else {
                                commentCount -= 1
                                pendingExpandable.removeItem(commentItem)
                            }
                            commentsBottomSheetAdapter.v()
                            break
                        }
                    }
                }
            }
        }
        updateCommentCount(commentCount)
        // Shows the empty state once the last comment is gone.
        if (commentCount == 0) {
            binding.errorView.messageLabel.text = getString(R.string.label_no_comments)
            binding.errorView.show()
        }
    }

    /**
     * Offers a retry that repeats reportComment with the same item, type, reason text and
     * callback.
     */
    override fun showFailedToReport(
        errorCode: Int,
        type: String,
        reasonText: String?,
        commentItem: CommonCommentItem<*>,
        callback: CommentCallback
    ) {
        hideLoadingDialog()
        childFragmentManager.showCommonDialog {
            setTitle(getString(R.string.title_report_comment_fail))
            setMessage(getString(R.string.message_report_comment_fail))
            setNegativeButton(getString(R.string.label_button_cancel))
            setPositiveButton(getString(R.string.label_button_ok)) {
                presenter().reportComment(
                    commentItem, type, reasonText, callback
                )
            }
        }
    }

    override fun onCommentPosted(comment: Comment?) {
        // pendingCommentCount is raised even when comment is null. The rest of the method is
        // skipped in that case.
        pendingCommentCount += 1
        if (comment != null) {
            binding.commentBar.commentInput.isEnabled = true
            // The final false marks this as a top-level comment. onReplyPosted passes true for
            // replies.
            if (source != null && feedVideo != null) {
                Analytics.getEventTrackers().track(
                    CommentEvent.Posted(
                        source!!, comment, feedVideo!!, channelId, false
                    )
                )
            }
            // onCommentAdded places the local row with R(0, item). Here, the item found at
            // position 0 has its state updated with the server's comment. The count goes up only
            // when that item is a comment row.
            if (commentsBottomSheetAdapter.X(0) is CommonCommentItem<*>) {
                (commentsBottomSheetAdapter.X(0) as CommonCommentItem<*>)
                    .commentState.update(comment)
                updateCommentCount(++commentCount)
            }
        }
    }

    /**
     * Puts the new comment's row at the top and hides the empty state. Input stays disabled until
     * the post succeeds or fails.
     */
    override fun onCommentAdded(comment: Comment?) {
        if (comment != null) {
            binding.errorView.hide()
            binding.commentBar.commentInput.isEnabled = false
            val item = createCommentItem(comment, CommonCommentItem.CommentType.COMMENT)
            commentsBottomSheetAdapter.R(0, item)
            binding.commentsList.z1(0)
        }
    }

    /**
     * Puts the expandable header into its loading state while replies are requested.
     */
    override fun onSubcommentsRequested(callback: ExpandableCommentItem.Callback) {
        callback.setLoading(true)
    }

    override fun onReplyFailed(parentComment: Comment?, errorCode: Int?) {
        binding.commentBar.commentInput.isEnabled = true
        val notFoundId = NotFoundException.Video.code
        if (errorCode == notFoundId) {
            showDialog(
                getString(R.string.label_post_comment_failed_title),
                getString(R.string.label_post_comment_failed_desc)
            )
        } else {
            context?.showToast(resources.getString(R.string.label_post_comment_failed))
        }
    }

    override fun onReplyCallback(isEnabled: Boolean, callback: ExpandableCommentItem.Callback) {
        callback.setLoading(false)
    }

    /**
     * Finds the parent row, the comment whose id equals the reply's subcommentId, and adds the
     * reply under it. Each path raises the count by 1.
     */
    override fun onReplyPosted(comment: Comment?) {
        if (comment == null) {
            return
        }
        binding.errorView.hide()
        binding.commentBar.commentInput.isEnabled = true
        if (source != null && feedVideo != null) {
            Analytics.getEventTrackers().track(
                CommentEvent.Posted(
                    source!!,
                    comment,
                    feedVideo!!,
                    channelId,
                    true
                )
            )
        }
        val item = createCommentItem(comment, CommonCommentItem.CommentType.SUBCOMMENT)
        for (i in 0 until
                commentsBottomSheetAdapter.p()) {
            val loopItem =
                commentsBottomSheetAdapter.Y(i)
            if (loopItem is CommonCommentItem<*> &&
                    loopItem.comment.id == comment.subcommentId
            ) {
                try {
                    val nextItem = commentsBottomSheetAdapter.Y(i + 1)
                    // An ExpandableCommentItem after the parent means a reply group is already
                    // there. The reply goes first in it, and if that group was still loading, its
                    // loading state ends here. Otherwise the presenter reloads that group's
                    // replies.
                    if (nextItem is ExpandableCommentItem) {
                        val expandable = nextItem.loadCallback
                        nextItem.insertItem(0, item)
                        if (expandable.isLoading()) {
                            expandable.setLoading(false)
                            binding.commentsList.z1(commentsBottomSheetAdapter.W(item))
                        } else {
                            presenter().loadSubcomments(
                                loopItem.comment,
                                nextItem.loadCallback
                            )
                        }
                        updateCommentCount(++commentCount)
                    } else {
                        // The parent has no group yet, so a new expanded group (isExpanded true)
                        // holding the reply is inserted right after it.
                        val expandable: ExpandableCommentItem = createExpandableItem(loopItem.comment)
                        val `object` = ExpandableGroup(expandable, true)
                        expandable.b(`object`)
                        expandable.addItem(item)
                        commentsBottomSheetAdapter.R(i + 1, `object`)
                        binding.commentsList.z1(commentsBottomSheetAdapter.W(item))
                        updateCommentCount(++commentCount)
                    }
                } catch (e: IndexOutOfBoundsException) {
                    val pendingExpandable = createExpandableItem(loopItem.comment)
                    val `object` = ExpandableGroup(pendingExpandable, true)
                    pendingExpandable.b(`object`)
                    pendingExpandable.addItem(item)
                    if (i == commentsBottomSheetAdapter.p() - 1) {
                        commentsBottomSheetAdapter.S(`object`)
                    } else {
                        commentsBottomSheetAdapter.R(i + 1, `object`)
                    }
                    binding.commentsList.z1(commentsBottomSheetAdapter.W(item))
                    updateCommentCount(++commentCount)
                }
                // Stops at the first parent found. If no row matches, the reply is not shown and
                // the count is unchanged.
                break
            }
        }
    }

    /**
     * Unlike onSubcommentsLoaded, this replaces all replies in the matching group instead of
     * appending, then ends the header's loading state.
     */
    override fun onSubcommentsLoadedWithCallback(
        subcomments: List<Comment>,
        totalCount: Int,
        parentComment: Comment,
        reset: Boolean,
        canLoadMore: Boolean,
        callback: ExpandableCommentItem.Callback
    ) {
        for (index in 0 until commentsBottomSheetAdapter.p()) {
            val item = commentsBottomSheetAdapter.Y(index)
            if (item is ExpandableCommentItem &&
                    item.parentCommentId == parentComment.id
            ) {
                item.clearItems()
                item.addItems(
                    createCommentItems(
                        subcomments,
                        CommonCommentItem.CommentType.SUBCOMMENT
                    )
                )
                if (canLoadMore) {
                    val loader =
                        LoadMoreItem(
                            index,
                            parentComment,
                            footerItemListener
                        )
                    item.setFooter(loader)
                    callback.onLoaded()
                    callback.setLoading(false)
                    // The position passed to z1 counts the header, the replies and the footer. For
                    // example, a group at index 4 with 3 replies gives 8 with a footer and 7
                    // without one.
                    binding.commentsList.z1(index + subcomments.size + 1)
                } else {
                    callback.onLoaded()
                    callback.setLoading(false)
                    binding.commentsList.z1(index + subcomments.size)
                }
                // Only the first matching group is filled.
                return
            }
        }
    }

    // Support methods
    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * The message is always set from the error code. It is visible only for full-screen errors,
     * and for other errors the error view is hidden.
     */
    override fun showError(showFullScreenError: Boolean, errorCode: Int) {
        binding.progressBar.hide()
        binding.commentBar.commentInput.isEnabled = true
        binding.errorView.messageLabel.text = errorMessage(errorCode)
        if (showFullScreenError) {
            binding.errorView.show()
        } else {
            binding.errorView.hide()
        }
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onMoreSubcommentsRequested(callback: LoadMoreItem.Callback) {
        // Puts the footer into its loading state until more replies arrive.
        callback.setLoading(true)
    }

    override fun onLikeCommentUndoResult(errorCode: Int, callback: CommentCallback) {
        // Reverts the unlike in the row before showing the error, the same way as for likes.
        callback.onUnlikeFailed()
        if (ErrorCodes.requiresLogin(errorCode)) {
            showLoginPrompt(null)
        } else {
            context?.showToast(resources.getString(R.string.label_post_unlike_comment_failed))
        }
    }

    override fun onUserUpdated(user: User?, requestEmailVerification: Boolean) {
        // The user is stored as a tag on the list view.
        binding.commentsList.setTag(R.id.tag_data, user)
    }

    override fun onEmailVerifiedUpdated(emailVerified: Boolean?) {
        // A null value counts as not verified.
        this.emailVerified = emailVerified ?: false
    }

    override fun onCommentPrepared(comment: Comment, callback: CommentCallback) {
        callback.onReady()
    }

    /**
     * Needs the adapter that createPresenter created. It assigns the listeners that
     * createCommentItem and createExpandableItem use, so rows must not be built before this runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.commentBar.commentInput.setOnClickListener { onWriteCommentClicked() }
        val commentsList = binding.commentsList
        // Paging starts off. onCommentsLoaded turns it on when the first page reports more.
        commentsList.setEnableLoadMore(false)
        commentsList.adapter = commentsBottomSheetAdapter
        commentsList.layoutManager = LinearLayoutManager(
            commentsList.context,
            LinearLayoutManager.VERTICAL, false
        )
        // There are no header or footer rows, so both the adapter and content counts come from
        // p().
        commentsList.setAdapterContentCallback(object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getHeaderCount() = 0

            override fun getAdapterItemCount() = commentsBottomSheetAdapter.p()

            override fun getContentItemCount() = commentsBottomSheetAdapter.p()

            override fun getFooterCount() = 0
        })
        // Scrolling to the end asks for the next page, and a pull to refresh reloads the list.
        commentsList.setContentActionListener(object : ContentAwareRecyclerView.ContentActionListener {
            override fun onLoadMore() {
                presenter().loadMoreComments()
            }

            override fun onRefresh() {
                presenter().reloadComments()
            }
        })
        itemListener = object : ItemListener {
            override fun onLikeCountClicked(view: View, comment: Comment) {
                navigate {
                    it.R(MainGraphDirections.actionGlobalCommentLikes(comment.id))
                }
            }

            // Only a tap on the profile picture is tracked. Tapping the username opens the same
            // profile without an event.
            override fun onUserProfilePictureClicked(view: View, user: User) {
                Analytics.getEventTrackers().track(
                    ProfileEvent.Opened(Source.CommentList, user.id)
                )
                navigate {
                    it.N(
                        R.id.action_global_user_profile,
                        NavigationResult.Builder().put("username", user.username)
                            .put("source", "comments")
                            .build().toBundle()
                    )
                }
            }

            override fun onUsernameClicked(view: View, user: User) {
                navigate {
                    it.N(
                        R.id.action_global_user_profile,
                        NavigationResult.Builder().put("username", user.username)
                            .put("source", "comments")
                            .build().toBundle()
                    )
                }
            }

            // Opens a profile using the mention text as the username.
            override fun onMentionClicked(view: View, comment: Comment, mention: String) {
                navigate {
                    it.N(
                        R.id.action_global_user_profile,
                        NavigationResult.Builder().put("username", mention)
                            .put("source", "comments")
                            .build().toBundle()
                    )
                }
            }

            override fun onHashtagClicked(view: View, comment: Comment, hashtag: String) {
                navigate {
                    it.R(MainGraphDirections.actionGlobalHashtag(hashtag, "comments"))
                }
            }

            // Deletion goes ahead only after the user confirms in the dialog.
            override fun onDeleteButtonClicked(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentCallback
            ) {
                requireContext().showDialog {
                    setTitle(getString(R.string.label_delete_comment_confirmation))
                    positiveButton(getString(R.string.label_yes)) {
                        presenter().deleteComment(commentItem, callback)
                    }
                    negativeButton(getString(R.string.label_no))
                }
            }

            override fun onReplyButtonClicked(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentCallback
            ) {
                // The reply target is kept one level deep. Tapping a reply that is shown as a
                // reply targets its parent (subcommentId), and tapping a top-level comment targets
                // that comment. For example, replying to reply r2 of comment c1 posts under c1.
                binding.commentBar.commentInput.isEnabled = true
                val user = commentItem.comment.user
                val replyToUser = "@${user.username} "
                isReplying = true
                isReplyingTo = when {
                    commentItem.comment.isSubComment &&
                            commentItem.commentType == CommonCommentItem.CommentType.SUBCOMMENT -> {
                        commentItem.comment.subcommentId!!
                    }
                    else -> {
                        commentItem.comment.id
                    }
                }
                // Reply mode and the target are set before this check, so they stay set even when
                // the login prompt is shown instead.
                if (emailVerified) {
                    displayCommentInputDialog(replyToUser, isReplyingTo)
                } else {
                    showLoginPrompt(Source.CommentIxdenex)
                }
                // The row is told the tap was handled whichever path was taken.
                callback.onHandled()
            }

            override fun onCommentClicked(
                view: View,
                commentItem: CommonCommentItem<*>
            ) {
                // Tapping a comment sets up a reply exactly like the reply button, but does not
                // call any row callback.
                binding.commentBar.commentInput.isEnabled = true
                val user = commentItem.comment.user
                val replyToUser = "@${user.username} "
                isReplying = true
                isReplyingTo = when {
                    commentItem.comment.isSubComment &&
                            commentItem.commentType == CommonCommentItem.CommentType.SUBCOMMENT -> {
                        commentItem.comment.subcommentId!!
                    }
                    else -> {
                        commentItem.comment.id
                    }
                }
                if (emailVerified) {
                    displayCommentInputDialog(replyToUser, isReplyingTo)
                } else {
                    showLoginPrompt(Source.CommentIxdenex)
                }
            }

            override fun onItemChanged(adapterPosition: Int) {
                // Forwards the row's adapter position to the adapter's w().
                commentsBottomSheetAdapter.w(adapterPosition)
            }

            override fun onLikeCommentClicked(
                view: View,
                comment: Comment,
                isLiked: Boolean,
                callback: CommentCallback
            ) {
                // Likes and unlikes require the emailVerified flag and, for a signed-in user, a
                // verified email address.
                requireLoginForComment {
                    if (isLiked) {
                        presenter().unlikeComment(comment, callback)
                    } else {
                        presenter().likeComment(comment, callback)
                    }
                }
            }

            override fun onReportButtonClicked(
                view: View,
                commentItem: CommonCommentItem<*>,
                callback: CommentCallback
            ) {
                // The report type comes from the selected option's "action_sheet_data" entry and
                // falls back to "U" when it is missing.
                ReportingActionSheet.show(
                    childFragmentManager,
                    title = getString(R.string.hint_report_comment),
                    onItemClick = { /* no action */
                    },
                    onReportSubmit = { reasonText, selectedItem ->
                        val commentType =
                            selectedItem.data?.get("action_sheet_data") as String?
                        presenter().reportComment(
                            commentItem, commentType ?: "U", reasonText, callback
                        )
                    },
                    onDismiss = { /* no action */
                    }
                )
                // Runs right away, before the user picks an option in the sheet.
                callback.onHandled()
            }
        }
        expandableItemListener = object : ExpandableCommentItem.Listener {
            override fun onExpand(
                item: ExpandableCommentItem,
                parentComment: Comment,
                callback: ExpandableCommentItem.Callback
            ) {
                // Opening a collapsed reply group asks the presenter for its replies, passing the
                // header's callback on.
                presenter().loadSubcomments(parentComment, callback)
            }
        }
        footerItemListener = object : LoadMoreItem.Listener {
            override fun onLoadMore(commentsCount: Int, parentComment: Comment, callback: LoadMoreItem.Callback) {
                // The footer asks for the next page of replies for its parent comment.
                presenter().loadMoreSubcomments(parentComment, callback)
            }
        }
        // Sets the default error text and colour. Later calls replace only the text.
        binding.errorView.hideActionButton()
        binding.errorView.messageLabel.text = getString(R.string.message_error)
        binding.errorView.messageLabel.setTextColor(
            requireContext().getColorCompat(R.color.ixdenex_text_color_common_light_2)
        )
    }

    /**
     * The adapter is detached while the binding is still valid, and only then is the binding
     * cleared.
     */
    override fun onDestroyView() {
        clearCommentsAdapter()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Expects a Bundle with a non-null serializable "video" and a non-null "source". Otherwise the
     * casts throw. It clears the rows and reloads the comments for that video.
     */
    fun restoreState(any: Any) {
        any as Bundle
        feedVideo = any.getSerializable("video") as FeedVideoUiModel
        source = any.getString("source") as String
        channelId = any.getString("channel_id")
        commentsBottomSheetAdapter.U()
        commentsBottomSheetPresenter.let {
            it.setFeedVideo(feedVideo)
            it.setRefresh(true)
            it.loadComments()
        }
    }

    /**
     * Opens an empty input dialog with no reply target, or shows the login prompt when the email
     * flag is false.
     */
    fun onWriteCommentClicked() {
        if (emailVerified) {
            displayCommentInputDialog(null, null)
        } else {
            showLoginPrompt(Source.CommentIxdenex)
        }
    }

    /**
     * The row holds the context through a WeakReference and uses expandableItemListener, so this
     * must run after onViewCreated.
     */
    private fun createExpandableItem(comment: Comment): ExpandableCommentItem {
        return ExpandableCommentItem(
            WeakReference(context),
            comment,
            expandableItemListener
        )
    }
}
