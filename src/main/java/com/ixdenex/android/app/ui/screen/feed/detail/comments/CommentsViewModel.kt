/*
 * Backs a video's comment sheet. It keeps a paged list of top-level comments in a view-state flow,
 * and each item can carry a loaded page of replies and an expanded flag; a running total is kept
 * separately in a LiveData. Each fetch goes through the list fetcher with a page or reply request,
 * passes through mapComments to set the posting, deletable and failed flags for the current user,
 * and is then merged into the current state. Posting, liking, reporting and deleting run in
 * viewModelScope and report progress and failure as one-shot events, not as state. Most list
 * changes read the current Success data first and do nothing without it, so loadComments must have
 * succeeded before paging, posting or expanding can alter the list.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.app.ui.screen.comments.SubcommentHeaderItem
import com.ixdenex.android.app.ui.screen.comments.ViewMoreHeaderItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexHideUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexSaveUseCase
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import commentparams.CommentIdParams
import commentparams.CommentListParams
import commentparams.CommentListResult
import app.comments.source.CommentListFetcher
import app.comments.source.CommentLoader
import app.comments.source.CommentReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.notifications.NotificationView

/**
 * The saved-state handle is read only once, to seed currentVideo from its "video" key.
 */
@HiltViewModel
class CommentsViewModel @Inject constructor(
    internal val getVideoCommentsList: CommentListFetcher,
    internal val postVideoComment: CommentLoader,
    private val likeComment: IxdenexSaveUseCase,
    private val unlikeComment: IxdenexHideUseCase,
    private val deleteVideoComment: CommentReporter,
    private val reportComment: ReportContent,
    private val notificationPermissionManager: NotificationView,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<CommentEvent>() {

    /**
     * Moves through Loading, Success and failure for the top-level list; viewStateLiveData exposes
     * the same flow to observers.
     */
    internal val viewState = MutableViewStateFlow<CommentsUiModel>()
    val viewStateLiveData: LiveData<ViewState<CommentsUiModel>> = viewState.asLiveData()
    /**
     * Starts from the server total of the first page, then is adjusted locally on post and delete;
     * mutableCommentCount is re-emitted after each change so observers see the new number.
     */
    internal var totalComments = 0
    internal val mutableCommentCount = MutableLiveData<Int>()
    val commentCountLiveData: LiveData<Int> = mutableCommentCount

    /**
     * Seeded from saved state and otherwise changed only through setCurrentVideo; every load, post
     * and delete returns early while it is null.
     */
    var currentVideo: FeedVideoUiModel? = savedStateHandle["video"]
        get() = field
        private set

    fun getCurrentUser() = com.ixdenex.android.app.data.util.getCurrentUser()

    fun isModerator() = com.ixdenex.android.app.data.util.isUserLoggedIn()

    /**
     * Reloads only when the state is neither Loading nor Success, for example the initial state or
     * after a failure, so repeated calls while the sheet is shown do not refetch.
     */
    fun loadCommentsIfNeeded() {
        viewState.value.run {
            if (this !is Loading && this !is Success) {
                loadComments()
            }
        }
    }

    /**
     * Returns silently when there is no video or the video has no id. Otherwise it sets Loading
     * and replaces the whole list with the first page, each item collapsed with no replies. A
     * failure moves the state to fail, which drops the shown list.
     */
    fun loadComments() {
        val feedVideo = currentVideo ?: return
        val videoId = feedVideo.videoId ?: return
        val params = CommentListParams.CommentsPageRequest(videoId, isRefresh = true)
        viewModelScope.launch {
            runCatching {
                viewState.setLoading()
                val result = getVideoCommentsList.fetch(params)
                val comments = mapComments(result).map {
                    CommentItem2(
                        expanded = false,
                        data = it,
                        subCommentUiModel = null
                    )
                }
                // The server total replaces the local total, which discards any adjustments made
                // by earlier posts or deletes.
                totalComments = result.totalCount
                mutableCommentCount.value = totalComments
                viewState.update {
                    CommentsUiModel(
                        comments = comments,
                        count = totalComments,
                        isRefresh = params.isRefresh,
                        hasMore = result.hasMore
                    )
                }
            }.onFailure { error ->
                viewState.fail(error)
            }
        }
    }

    /**
     * Sets no Loading state and reports failure as an event, so the shown list stays as it is. The
     * fetched page is appended to the existing items, or dropped if the state has no data. The
     * count is re-emitted unchanged.
     */
    fun loadMoreComments() {
        val feedVideo = currentVideo ?: return
        val videoId = feedVideo.videoId ?: return
        val params = CommentListParams.CommentsPageRequest(videoId, isRefresh = false)
        viewModelScope.launch {
            runCatching {
                val result = getVideoCommentsList.fetch(params)
                val comments = mapComments(result)
                    .map {
                        CommentItem2(
                            expanded = false,
                            data = it,
                            subCommentUiModel = null
                        )
                    }
                mutableCommentCount.value = totalComments
                viewState.value.data?.let { currentState ->
                    val updatedComments = currentState.comments + comments
                    viewState.update { currentState.copy(comments = updatedComments, hasMore = result.hasMore) }
                }
            }.onFailure { error ->
                emitEffect { CommentEvent.MoreCommentLoadFailed(error) }
            }
        }
    }

    /**
     * The caller's id serves as both the comment id and its tempId until the server returns a real
     * id; nothing happens when no user is signed in.
     */
    fun addComment(id: String, comment: String) {
        val user = getCurrentUser() ?: return

        val requestComment =
            Comment(id, user = user, text = comment, tempId = id)
        postComment(requestComment, null)
    }

    fun addSubComment(id: String, parentId: String, comment: String) {
        val user = getCurrentUser() ?: return

        val requestComment =
            Comment(id, user = user, text = comment, tempId = id)
        postComment(requestComment, parentId)
    }

    /**
     * Flags the comment as posting, deletable and not failed before sending. On success the server
     * id replaces the temporary one. A top-level comment is prepended and the total rises by one.
     * A reply goes through refreshSubComments and leaves the total unchanged. On failure the same
     * object is flagged failed.
     */
    private fun postComment(comment: Comment, parentId: String?) {
        val feed = currentVideo ?: return
        comment.apply {
            this.posting = true
            this.deletable = true
            this.failed = false
        }

        val params = CommentIdParams(
            video = feed,
            comment = comment,
            parentCommentId = parentId
        )
        viewModelScope.launch {
            runCatching {
                postVideoComment.load(params)
            }.onSuccess {
                comment.id = it.id
                comment.posting = false
                // With no loaded state the post still counts as done on the server, but the list
                // is left alone and the count is not re-emitted.
                val currentState = viewState.value.data ?: return@onSuccess
                if (parentId == null) {
                    val newItem = CommentItem2(
                        expanded = false,
                        data = comment,
                        subCommentUiModel = null
                    )
                    totalComments += 1
                    viewState.update {
                        currentState.copy(
                            comments = listOf(newItem) + currentState.comments
                        )
                    }
                } else {
                    refreshSubComments(parentId, currentState, comment)
                }
                mutableCommentCount.value = totalComments
            }.onFailure {
                comment.posting = false
                comment.failed = true

                // The comment object itself is now marked failed; a reply's failure is told apart
                // from a top-level one.
                emitEffect {
                    if (parentId == null) CommentEvent.CommentPostFailed(it) else CommentEvent.SubCommentPostFailed(it)
                }
            }
        }
    }

    /**
     * Emits Reporting before the request and Reported after it. The failure event carries the
     * type, description, item and callback, so the UI has everything it needs to try again.
     */
    fun reportComment(commentItem: CommonCommentItem<*>, type: String, description: String?, callback: CommentActionCallback) {
        viewModelScope.launch {
            runCatching {
                emitEffect { CommentEvent.Reporting(commentItem) }
                reportComment.executeCoroutine(ReportContent.Type.COMMENT, commentItem.comment.id, type, reasonText = description)
                emitEffect { CommentEvent.Reported(type) }
            }.onFailure {
                emitEffect { CommentEvent.ReportFailed(type, description, commentItem, callback) }
            }
        }
    }

    /**
     * Changes no view state; the UI learns the outcome through the Liking, Liked and LikeFailed
     * events, each of which carries the caller's callback.
     */
    fun likeComment(comment: Comment, callback: CommentActionCallback) {
        viewModelScope.launch {
            runCatching {
                emitEffect { CommentEvent.Liking(callback) }
                likeComment.saveIxdenex(comment.id)
                emitEffect { CommentEvent.Liked(comment, callback) }
            }.onFailure {
                emitEffect { CommentEvent.LikeFailed(it, callback) }
            }
        }
    }

    /**
     * Same shape as likeComment, with the UnLiking, UnLiked and UnLikeFailed events.
     */
    fun unlikeComment(comment: Comment, callback: CommentActionCallback) {
        viewModelScope.launch {
            runCatching {
                emitEffect { CommentEvent.UnLiking(callback) }
                unlikeComment.hideIxdenex(comment.id)
                emitEffect { CommentEvent.UnLiked(comment, callback) }
            }.onFailure {
                emitEffect { CommentEvent.UnLikeFailed(it, callback) }
            }
        }
    }

    /**
     * Emits Idle, asks the server to delete the comment, then removes it from the local list. Any
     * exception here, including a lookup that finds no matching item, ends in a Cleared event with
     * the state unchanged.
     */
    fun deleteComment(comment: Comment, type: CommonCommentItem.CommentType) {
        val video = currentVideo ?: return
        val params = CommentIdParams(
            video = video,
            comment = comment
        )

        viewModelScope.launch {
            runCatching {
                emitEffect { CommentEvent.Idle }
                deleteVideoComment.report(params)
                val currentState = viewState.value.data ?: return@runCatching
                val itemData = when (type) {
                    CommonCommentItem.CommentType.COMMENT -> {
                        val targetItem =
                            currentState.comments.first { it.data.id == comment.id }
                        val updatedComments = currentState.comments.filterNot {
                            it.data.id == targetItem.data.id
                        }
                        // A top-level delete also drops its replies from the total; for example,
                        // deleting a comment with 3 replies from a total of 10 leaves 6.
                        totalComments -= 1
                        totalComments -= targetItem.data.subcommentsCount
                        currentState.copy(
                            comments = updatedComments
                        ) to targetItem.data
                    }
                    CommonCommentItem.CommentType.SUBCOMMENT -> {
                        // Finds the parent by parentCommentId, then the reply among its loaded
                        // replies. If the parent has no loaded replies, the `!!` throws and the
                        // failure branch runs.
                        val targetItem = currentState.comments.first { it.data.id == comment.parentCommentId }.subCommentUiModel!!.comments.first { it.id == comment.id }
                        val commentItemView = currentState.comments.run {
                            map {
                                if (it.data.id == targetItem.parentCommentId) {
                                    // a missing sub-comment list counts as empty
                                    val updatedComments = it.subCommentUiModel?.comments
                                        ?.filter { subComment -> subComment.id != targetItem.id }
                                        .orEmpty()
                                    // With a parent whose subcommentsCount is 4 and two replies
                                    // loaded, deleting one gives a count of 3 and keeps it
                                    // expanded. Deleting the last loaded reply sets the count to
                                    // 0, clears the reply model and collapses the parent, even if
                                    // the server holds more replies.
                                    it.copy(
                                        data = it.data.copy(subcommentsCount = if (updatedComments.isEmpty()) 0 else it.data.subcommentsCount - 1),
                                        subCommentUiModel = if (updatedComments.isEmpty()) null else it.subCommentUiModel?.copy(comments = updatedComments),
                                        expanded = updatedComments.isNotEmpty()
                                    )
                                } else it
                            }
                        }
                        // A reply removes only itself from the total.
                        totalComments -= 1
                        currentState.copy(
                            comments = commentItemView
                        ) to targetItem
                    }
                }
                val (newState, targetItem) = itemData
                viewState.update { newState }
                mutableCommentCount.value = totalComments

                // The event carries the removed Comment and the new total.
                emitEffect { CommentEvent.Deleted(targetItem, totalComments) }
            }.onFailure {
                emitEffect { CommentEvent.Cleared }
            }
        }
    }

    /**
     * Reached only from toggleExpand. It replaces the parent's reply model with the first page and
     * expands the parent, emitting SubCommentLoading before the fetch and SubCommentLoadFailed on
     * error.
     */
    private fun loadSubComments(parentComment: Comment, item: SubcommentHeaderItem) {
        val params = CommentListParams.SubCommentsRequest(parentComment.id, isRefresh = true)
        viewModelScope.launch {
            runCatching {
                emitEffect { CommentEvent.SubCommentLoading(item) }
                val result = getVideoCommentsList.fetch(params)
                val subComments = mapComments(result)
                val currentState = viewState.value.data
                if (currentState != null) {
                    val updatedComments = currentState.comments.map {
                        if (it.data.id == parentComment.id) {
                            val subCommentsUiModel =
                                SubCommentsUiModel(parentComment, subComments, result.totalCount, params.isRefresh, result.hasMore)
                            it.copy(
                                subCommentUiModel = subCommentsUiModel,
                                expanded = true
                            )
                        } else it
                    }
                    viewState.update { currentState.copy(comments = updatedComments) }
                }
            }.onFailure {
                emitEffect { CommentEvent.SubCommentLoadFailed(item) }
            }
        }
    }

    /**
     * Appends the new page to the replies already loaded (an empty list if none) and leaves the
     * expanded flag alone; the count and hasMore come from the latest page only.
     */
    fun loadMoreSubComments(parentComment: Comment, item: ViewMoreHeaderItem) {
        val params = CommentListParams.SubCommentsRequest(parentComment.id, isRefresh = false)
        viewModelScope.launch {
            runCatching {
                emitEffect { CommentEvent.MoreSubCommentLoading(item) }
                val result = getVideoCommentsList.fetch(params)
                val subComments = mapComments(result)
                viewState.value.data?.let { currentState ->
                    val updatedComments = currentState.comments.map {
                        if (it.data.id == parentComment.id) {
                            val allSubComments = it.subCommentUiModel?.comments.orEmpty() + subComments
                            val subCommentsUiModel =
                                SubCommentsUiModel(parentComment, allSubComments, result.totalCount, params.isRefresh, result.hasMore)
                            it.copy(
                                subCommentUiModel = subCommentsUiModel
                            )
                        } else it
                    }
                    viewState.update { currentState.copy(comments = updatedComments) }
                }
            }.onFailure {
                emitEffect { CommentEvent.MoreSubCommentLoadFailed(item) }
            }
        }
    }

    /**
     * isExpanded is the state before the tap. For a collapsed parent with no loaded replies, the
     * replies are fetched; for a collapsed parent with loaded replies, expanded becomes true; for
     * an expanded parent, it becomes false.
     */
    fun toggleExpand(isExpanded: Boolean, parentComment: Comment, item: SubcommentHeaderItem) {
        val currentState = viewState.value.data ?: return
        val parentItem = currentState.comments.find { it.data.id == parentComment.id }
        // sub-comments not fetched yet: load them instead of toggling
        if (!isExpanded && parentItem?.subCommentUiModel == null) {
            loadSubComments(parentComment, item)
            return
        }
        val updatedComments = currentState.comments.map {
            if (it.data.id == parentComment.id) {
                it.copy(expanded = !isExpanded)
            } else it
        }
        viewState.update { currentState.copy(comments = updatedComments) }
    }

    /**
     * Passes the CommentSuccess trigger to the notification handler, which decides what to show.
     */
    fun requestNotificationPermission() {
        notificationPermissionManager.handleTrigger(Trigger.CommentSuccess)
    }

    /**
     * A null video clears currentVideo but leaves the shown list. A non-null video always reloads
     * from the first page, whatever the current state.
     */
    fun setCurrentVideo(video: FeedVideoUiModel?) {
        currentVideo = video
        if (video != null) {
            loadComments()
        }
    }

    /**
     * Runs on the IO dispatcher and builds the new state from the state passed in, not from
     * viewState re-read at this point.
     */
    private fun refreshSubComments(parentId: String, state: CommentsUiModel, comment: Comment) {
        viewModelScope.launch(Dispatchers.IO) {
            val updatedComments = state.comments.map {
                val subCommentUiModel = it.subCommentUiModel
                // Only a parent whose replies are already loaded gets the new reply, prepended
                // with its count raised by one. The state is re-emitted either way.
                if (it.data.id == parentId && subCommentUiModel != null) {
                    it.copy(
                            subCommentUiModel = subCommentUiModel.copy(
                                comments = listOf(comment) + subCommentUiModel.comments,
                                count = subCommentUiModel.count + 1
                            )
                    )
                } else it
            }
            viewState.update { state.copy(comments = updatedComments) }
        }
    }

    /**
     * Signed out, comments are returned as fetched. Signed in, each Comment is changed in place:
     * posting and failed are cleared, and deletable is set when the author matches the current
     * username or the current user owns the video. getCurrentUser is called again for every item.
     */
    private fun mapComments(result: CommentListResult): List<Comment> {
        return when(getCurrentUser()) {
            null -> result.results
            else -> result.results.map {
                it.posting = false
                it.deletable = it.user.username == getCurrentUser()?.username || isVideoOwner()
                it.failed = false
                it
            }
        }
    }

    /**
     * A null username compares as "". With no video or no owner, the right side is null, so the
     * result is false; for example, username "a" against owner name "a" gives true.
     */
    fun isVideoOwner(): Boolean {
        val user = getCurrentUser() ?: return false
        return (user.username ?: "") == currentVideo?.owner?.name
    }
}
