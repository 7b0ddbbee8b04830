/*
 * Backs the detail screen of one channel post. It loads the post and its paged comment threads,
 * and lets the user like the post, vote in its poll, and post, like, report, delete or page
 * through comments and replies. The post lives in postState and is rendered by showPost into
 * commentsState. The comment threads live in commentListState as a PaginateData of CommentThread,
 * and each thread holds its own paged reply list. Most user actions first pass an
 * email-verification check and a permission check, then update local state optimistically and call
 * a use case; if the call throws BaseDomainException, they roll back and post the error code.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.ChannelPostEditLiveData
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItemMapper
import com.ixdenex.android.app.ui.screen.channels.main.post.list.PinnedPostHeader
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.entity.social.channels.PollState
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.channels.UnpinPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.VotePollUseCase
import com.ixdenex.android.domain.usecase.social.posts.DeleteComment
import com.ixdenex.android.domain.usecase.social.posts.GetChannelPost
import com.ixdenex.android.domain.usecase.social.posts.GetComments
import com.ixdenex.android.domain.usecase.social.posts.LikeComment
import com.ixdenex.android.domain.usecase.social.posts.PostComment
import app.errors.ErrorMessageMapper
import app.analytics.events.ChannelPostEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import app.event2.OneTimeEvent
import app.event2.postEvent
import pagination.PaginateData
import app.polls.PollVoteUpdater
import timber.log.Timber
import app.user.currentUserId
import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.app.repo.Status

/**
 * channelId and postId are the ids every use case is called with. roleInChannel is only used to
 * build the first permission and to seed currentRole.
 */
class PostDetailViewModel(
    private val getPostDetail: GetChannelPost,
    private val getPostComments: GetComments,
    private val channelPostViewItemMapper: ChannelPostViewItemMapper,
    private val selectPollOption: VotePollUseCase,
    private val likeChannelPost: DeleteChannelPostUseCase,
    private val unlikeChannelPost: UnpinPostUseCase,
    internal val postComment: PostComment,
    private val channelPostPermission: ChannelPostPermissionUseCase,
    private val deleteComment: DeleteComment,
    private val reportContent: ReportContent,
    private val favoriteComment: LikeComment,
    internal val channelId: String,
    roleInChannel: String?,
    internal val postId: String,
    private val defaultErrorMessageProvider: ErrorMessageMapper
) : ViewModel() {

    /**
     * Holds the post being shown, null until one is fetched or passed in. Here it is written only
     * by showPost, so the rendered items follow each change.
     */
    internal val postState = MutableStateFlow<ChannelPost?>(null)
    val postFlow: StateFlow<ChannelPost?> = postState
    /**
     * Maps each post emission, including the first null, through CommentCountMapper.
     */
    val commentCount: LiveData<Int?> = postFlow.asLiveData().map(CommentCountMapper()::apply)

    /**
     * Holds the post's rendered items, not its comments: showPost fills it with the post item, and
     * getPostDetail also puts it in loading and error states.
     */
    private val commentsState = MutableStateFlow<ViewState<List<ChannelPostViewItem>>>(ViewState.nothing())
    val itemsLiveData = commentsState.asLiveData()
    /**
     * Takes part only in the combined loading check in init, next to the three other states.
     */
    private val refreshState = MutableStateFlow<ViewState<Unit>>(ViewState.nothing())
    /**
     * Paged top-level comment threads. Most writes use postValue from background dispatchers,
     * which delivers on the main thread later, so reading .value right after a write can still
     * return the previous list.
     */
    internal val commentListState = MutableLiveData<ViewState<PaginateData<CommentThread>>>()
    val commentListLiveData: LiveData<ViewState<PaginateData<CommentThread>>> = commentListState

    /**
     * loadMoreComments sets this to true for the length of a next-page fetch and clears it on
     * every exit path.
     */
    private val loadingState = MutableStateFlow(false)
    val loadingLiveData = loadingState.asLiveData()
    internal val loadingMoreState = MutableStateFlow(false)
    val loadingMoreLiveData = loadingMoreState.asLiveData()

    internal val errorState = MutableStateFlow<ViewState<Unit>>(ViewState.nothing())
    val errorLiveData = errorState.asLiveData()
    /**
     * Carries a raw error code once. commentErrorMessage consumes the event while mapping it, so a
     * repeated map gives null instead of showing the message twice.
     */
    private val commentErrorEvent = MutableLiveData<OneTimeEvent<Int>>()
    val commentErrorMessage = commentErrorEvent.map {
        it?.getContentIfNotHandled()?.let { errorCode ->
            OneTimeEvent(defaultErrorMessageProvider.messageForErrorCode(errorCode))
        }
    }

    /**
     * Reports the status of a delete: loading, then success carrying the deleted item, or error
     * with the code.
     */
    private val commentItemState = MutableStateFlow<ViewState<CommonCommentItem<*>>>(ViewState.nothing())
    private val commentItemLiveData = commentItemState.asLiveData()
    /**
     * Reports the status of a comment report; on success it pairs the report type with the
     * reported item.
     */
    private val commentPairState =
        MutableStateFlow<ViewState<Pair<String, CommonCommentItem<*>>>>(ViewState.nothing())
    val commentPairLiveData = commentPairState.asLiveData()
    /**
     * Read synchronously by every gated action through permissionLiveData.value. While it is null,
     * each `?.canX != true` check counts as not allowed.
     */
    private val permissionState = MutableLiveData<ChannelPostPermission>()
    val permissionLiveData: LiveData<ChannelPostPermission> = permissionState
    val commentsEnabledEvent = permissionLiveData.map(CommentPermissionMapper()::apply)

    /**
     * One-shot events for the view: not-allowed when a permission check fails, allowed when the
     * user may open the composer, and login when the current user's email is unverified or there
     * is no user.
     */
    internal val commentNotAllowedEvent = MutableLiveData<OneTimeEvent<Unit>>()
    val commentNotAllowedLiveData: LiveData<OneTimeEvent<Unit>> = commentNotAllowedEvent
    private val commentAllowedEvent = MutableLiveData<OneTimeEvent<Unit>>()
    val commentAllowedLiveData: LiveData<OneTimeEvent<Unit>> = commentAllowedEvent
    private val loginEvent = MutableLiveData<OneTimeEvent<Unit>>()
    val loginLiveData: LiveData<OneTimeEvent<Unit>> = loginEvent

    init {
        // A null role becomes an empty string. Because of postValue, the permission is only
        // readable after the main thread delivers it.
        permissionState.postValue(channelPostPermission.getPostPermission(roleInChannel.orEmpty()))
        // The collector stays active until viewModelScope is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            // The flows are combined so that a change in any of the four states re-runs the
            // collector. It gets true while any of them is loading.
            combine(
                commentsState,
                refreshState, commentItemState, commentPairState
            ) { state, refresh, item, pair ->
                listOf(state, refresh, item, pair).any { it.status == Status.LOADING }
            }.collect(CommentingStateCollector(this@PostDetailViewModel))
        }
    }

    /**
     * Property initializers and init blocks run in textual order, so this is assigned after init
     * runs; init must not read it.
     */
    private var currentRole: String? = roleInChannel

    /**
     * Single path for displaying a post: it sets postState and rebuilds the item list. It is
     * called from Default dispatcher coroutines too, which works because a StateFlow value may be
     * set from any thread.
     */
    internal fun showPost(post: ChannelPost) {
        postState.value = post
        val item = channelPostViewItemMapper.toViewItem(post)
        // Example: a pinned post yields two items, PinnedPostHeader then the post; an unpinned
        // post yields one.
        val items = if (post.isPinned) listOf(PinnedPostHeader, item) else listOf(item)
        commentsState.value = ViewState.success(items)
    }

    /**
     * Flips the like flag and moves the count by one, never below zero. Example: liked with 0
     * likes gives 0 and not liked; not liked with 3 likes gives 4 and liked.
     */
    private fun toggleLikedComment(comment: Comment): Comment {
        val isLiked = comment.isLiked
        val likes = if (isLiked) {
            (comment.likesCount - 1).coerceAtLeast(0)
        } else {
            comment.likesCount + 1
        }
        return comment.copy(likesCount = likes, isLiked = !isLiked)
    }

    /**
     * Replaces or extends the replies of one thread in commentListState. It returns without a
     * change when no list is loaded or the parent thread is absent.
     */
    private suspend fun internalAddSubComments(
        parentCommentId: String,
        subComments: List<Comment>,
        nextPageUrl: String?,
        clearAll: Boolean
    ) {
        withContext(Dispatchers.Default) {
            val paginate = commentListState.value?.data ?: return@withContext
            val commentList = paginate.list.toMutableList()
            // indexOfFirst gives -1 for a missing parent, and getOrNull turns that into null and
            // an early return.
            val index = commentList.indexOfFirst { it.comment.id == parentCommentId }
            val commentThread = commentList.getOrNull(index) ?: return@withContext
            val subCommentList = commentThread.subComments.list.toMutableList()
            // clearAll is true for a first-page refresh that replaces the old replies, and false
            // for a next page that is appended.
            if (clearAll) {
                subCommentList.clear()
            }
            subCommentList.addAll(subComments)
            // The stored nextUrl is replaced by the fetched one, so the next loadMoreSubComments
            // asks for the page after this one.
            commentList[index] = commentThread.copy(
                subComments = commentThread.subComments.copy(nextUrl = nextPageUrl, list = subCommentList)
            )
            commentListState.postValue(ViewState.success(paginate.copy(list = commentList)))
        }
    }

    /**
     * parentCommentId and commentItem are null for a top-level comment and set for a reply. The
     * work moves to Dispatchers.Default whatever dispatcher the caller used.
     */
    private suspend fun internalPostComment(
        text: String,
        parentCommentId: String?,
        commentItem: CommonCommentItem<*>?
    ) {
        withContext(Dispatchers.Default) {
            // The new comment or reply is added to the loaded list and the post's count.
            InternalPostCommentAction(parentCommentId, this@PostDetailViewModel, text, commentItem)()
        }
    }

    /**
     * Removes a deleted comment from the loaded list. A reply is filtered out of its parent's
     * replies, while a top-level comment takes its whole thread with it. The list snapshot is
     * taken before the coroutine starts.
     */
    private fun internalRemoveComment(comment: Comment) {
        val paginate = commentListState.value?.data ?: return
        val commentList = paginate.list.toMutableList()
        viewModelScope.launch(Dispatchers.Default) {
            if (comment.isSubComment()) {
                val parentIndex = commentList.indexOfFirst { it.comment.id == comment.parentCommentId }
                val parentThread = commentList.getOrNull(parentIndex) ?: return@launch
                val subComments = parentThread.subComments.list.filterNot { it.id == comment.id }
                commentList[parentIndex] =
                    parentThread.copy(subComments = parentThread.subComments.copy(list = subComments))
            } else {
                commentList.removeAll { it.comment.id == comment.id }
            }
            commentListState.postValue(ViewState.success(paginate.copy(list = commentList)))
        }
    }

    /**
     * Puts back one comment after a failed like. A thread matches either by the comment's own id,
     * replacing the top-level comment, or by its parentCommentId, replacing the matching reply
     * inside that thread. state.copy keeps the current status rather than forcing success.
     */
    private fun internalResetComment(comment: Comment) {
        val state = commentListState.value ?: return
        val paginate = state.data ?: return
        val commentList = paginate.list
        viewModelScope.launch(Dispatchers.Default) {
            val restoredList = commentList.map { thread ->
                when (thread.comment.id) {
                    comment.id -> thread.copy(comment = comment)
                    comment.parentCommentId -> thread.copy(
                        subComments = thread.subComments.copy(
                            list = thread.subComments.list.map { if (it.id == comment.id) comment else it }
                        )
                    )
                    else -> thread
                }
            }
            commentListState.postValue(state.copy(data = paginate.copy(list = restoredList)))
        }
    }

    /**
     * `!= true` treats both a missing user and an unverified email as a failure. Both paths emit
     * loginEvent and return false, and callers stop on false.
     */
    internal fun isEmailVerified(): Boolean {
        val user = getCurrentUser()
        if (user?.isEmailVerified != true) {
            loginEvent.postEvent(Unit)
            return false
        }
        return true
    }

    /**
     * Used for rollbacks: it redisplays the post as it was before a failed vote or like.
     */
    private fun updatePostInternal(post: ChannelPost) {
        showPost(post)
    }

    /**
     * Replaces one thread's replies with a new PaginateData that holds an empty list; other
     * threads and the top-level paging are left as they are.
     */
    fun clearSubComments(parentCommentId: String) = viewModelScope.launch(Dispatchers.IO) {
        val state = commentListState.value ?: return@launch
        val paginate = state.data ?: return@launch
        val comments = paginate.list.toMutableList()
        val index = comments.indexOfFirst { it.comment.id == parentCommentId }
        val parentComment = comments.getOrNull(index) ?: return@launch
        comments[index] = parentComment.copy(subComments = PaginateData(list = emptyList()))
        commentListState.postValue(ViewState.success(paginate.copy(list = comments)))
    }

    /**
     * Checks only canComment, not email verification. Setting loading also raises the combined
     * loading flag built in init.
     */
    fun deleteComment(commentItem: CommonCommentItem<*>) = viewModelScope.launch(Dispatchers.IO) {
        val permission = permissionLiveData.value
        if (permission?.canComment == true) {
            commentItemState.value = ViewState.loading()
            try {
                deleteComment.deleteComment(
                    channelId = channelId,
                    postId = postId,
                    commentId = commentItem.comment.id
                )
                // internalRemoveComment launches its own coroutine, so success can be reported
                // before the shortened list is posted.
                internalRemoveComment(commentItem.comment)
                commentItemState.value = ViewState.success(commentItem)
            } catch (e: BaseDomainException) {
                commentItemState.value = ViewState.error(errorCode = e.code)
            }
        } else {
            commentNotAllowedEvent.postEvent(Unit)
        }
    }

    /**
     * Shows a post the caller already has, without fetching it, then reloads the first page of
     * comments.
     */
    fun refreshPost(channelPost: ChannelPost) {
        showPost(channelPost)
        loadComments()
    }

    fun getPostOwner(): User? = postFlow.value?.owner

    /**
     * Fetches the post, shows it, then starts a comment reload. On a failure only commentsState
     * becomes an error, and comments are not fetched.
     */
    fun getPostDetail() = viewModelScope.launch {
        commentsState.value = ViewState.loading()
        try {
            val post = getPostDetail.getChannelPost(channelId, postId)
            showPost(post)
            loadComments()
        } catch (e: BaseDomainException) {
            commentsState.value = ViewState.error(errorCode = e.code)
        }
    }

    /**
     * Edits broadcast for other posts are ignored.
     */
    fun onPostEdited(editedPost: ChannelPost) {
        if (editedPost.postId == postId) {
            showPost(editedPost)
        }
    }

    /**
     * Reloads the first page and replaces every thread, so replies and extra pages loaded earlier
     * are discarded.
     */
    fun loadComments() = viewModelScope.launch(Dispatchers.IO) {
        commentListState.postValue(ViewState.loading())
        try {
            val (comments, nextUrl) = getPostComments.getComments(
                Pair(channelId, postId), LoadListAction.REFRESH
            )
            val list = comments.map { CommentThread(it) }
            val newData = PaginateData(nextUrl = nextUrl, list = list)
            commentListState.postValue(ViewState.success(newData))
        } catch (e: BaseDomainException) {
            commentListState.postValue(ViewState.error(errorCode = e.code))
        }
    }

    /**
     * Appends the next page to the existing threads. No url is passed here, only
     * LoadListAction.MORE.
     */
    fun loadMoreComments() = viewModelScope.launch(Dispatchers.IO) {
        loadingState.emit(true)
        try {
            val (comments, nextUrl) = getPostComments.getComments(
                Pair(channelId, postId), LoadListAction.MORE
            )
            val viewItems = comments.map { CommentThread(it) }
            // If no list is loaded, the fetched page is dropped and the loading flag is cleared
            // before returning.
            val data = commentListState.value?.data ?: run { loadingState.emit(false); return@launch }
            val threads = data.list.toMutableList()
            threads.addAll(viewItems)
            val viewItemsList = PaginateData(initialLoad = false, nextUrl = nextUrl, list = threads)
            commentListState.postValue(ViewState.success(viewItemsList))
            loadingState.emit(false)
        } catch (e: BaseDomainException) {
            loadingState.emit(false)
            commentListState.postValue(ViewState.error(errorCode = e.code))
        }
    }

    /**
     * Requests the reply page after the thread's stored nextUrl and appends it. Nothing happens if
     * the parent thread is not in the loaded list.
     */
    fun loadMoreSubComments(parentComment: Comment) = viewModelScope.launch(Dispatchers.IO) {
        try {
            val state = commentListState.value ?: return@launch
            val paginate = state.data ?: return@launch
            val commentList = paginate.list.toMutableList()
            val commentThread = commentList
                .indexOfFirst { it.comment.id == parentComment.id }
                .let { commentList.getOrNull(it) }
            if (commentThread == null) {
                return@launch
            }
            val (subComments, nextUrl) = getPostComments.getCommentsPage(
                params = Pair(channelId, postId),
                parentCommentId = parentComment.id,
                nextPageUrl = commentThread.subComments.nextUrl,
                action = LoadListAction.MORE
            )
            internalAddSubComments(parentComment.id, subComments, nextUrl, false)
        } catch (e: BaseDomainException) {
            // Sub-comment loading failures are ignored.
        }
    }

    /**
     * Fetches the first reply page without a url and replaces any replies already shown.
     */
    fun loadSubComments(parentComment: Comment) = viewModelScope.launch(Dispatchers.IO) {
        try {
            val (subComments, nextUrl) = getPostComments.getCommentsPage(
                params = Pair(channelId, postId),
                parentCommentId = parentComment.id,
                action = LoadListAction.REFRESH
            )
            internalAddSubComments(parentComment.id, subComments, nextUrl, true)
        } catch (e: BaseDomainException) {
            // Sub-comment loading failures are ignored.
        }
    }

    /**
     * A top-level comment has no parent id and no item.
     */
    fun postComment(text: String) = viewModelScope.launch(Dispatchers.IO) {
        internalPostComment(text, null, null)
    }

    fun postReply(text: String, parentCommentId: String, commentItem: CommonCommentItem<*>) =
        viewModelScope.launch(Dispatchers.IO) {
            internalPostComment(text, parentCommentId, commentItem)
        }

    /**
     * getPostDetail launches its own coroutine, so this one finishes before the fetch does.
     */
    fun refreshPostAndComments() = viewModelScope.launch {
        getPostDetail()
    }

    /**
     * Runs without email or permission checks. commentPairState carries the loading, success and
     * error states, and the error includes a rerun action.
     */
    fun reportComment(commentItem: CommonCommentItem<*>, type: String, reason: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            commentPairState.value = ViewState.loading()
            try {
                reportContent.executeCoroutine(ReportContent.Type.POSTCOMMENT, commentItem.comment.id, type, reasonText = reason)
                // The report type is paired with the reported item; a failure can rerun the report.
                commentPairState.value = ViewState.success(type to commentItem)
            } catch (e: BaseDomainException) {
                commentPairState.value = ViewState.error(
                    errorCode = e.code,
                    rerunFunction = { reportComment(commentItem, type, reason) }
                )
            }
        }
    }

    /**
     * Votes optimistically. After the email and canSelectPoll checks, the vote is applied locally
     * with PollVoteUpdater and shown before the network call. On success the post is shown again
     * and broadcast through ChannelPostEditLiveData; on failure the post from before the vote is
     * restored. The postId parameter shadows the property, so the vote goes to the given id.
     */
    fun selectPollOption(postId: String, pollOptionId: String) =
        viewModelScope.launch(Dispatchers.Default) {
            if (isEmailVerified().not()) return@launch
            val permission = permissionLiveData.value
            if (permission?.canSelectPoll != true) {
                commentNotAllowedEvent.postEvent(Unit)
                return@launch
            }
            val currentPost = postState.value ?: return@launch
            val pollState = currentPost.pollMetadata ?: return@launch
            // Only a poll still in UNSELECTED_ACTIVE changes; a poll that is already voted or in
            // any other state returns silently.
            if (pollState.pollState != PollState.UNSELECTED_ACTIVE) return@launch
            val pollMetadata = PollVoteUpdater(pollState).castVote(pollOptionId)
            val updatedPost = currentPost.copy(pollMetadata = pollMetadata)
            showPost(updatedPost)
            try {
                selectPollOption.votePoll(channelId, postId, pollOptionId)
                // Tracking runs only after the vote call returns, and it uses the option list from
                // before the vote.
                Analytics.getEventTrackers().track(
                    ChannelPostEvent.PollModel(
                        channelId = channelId,
                        question = currentPost.text,
                        userId = currentUserId(),
                        selectedOptionId = pollOptionId,
                        options = pollState.pollOption
                    )
                )
                showPost(updatedPost)
                ChannelPostEditLiveData.postEvent(updatedPost)
            } catch (e: BaseDomainException) {
                Timber.e(e)
                updatePostInternal(currentPost)
                commentErrorEvent.postEvent(e.code)
            }
        }

    /**
     * Both the stored role and the permission are replaced, and a null role becomes an empty
     * string as in init.
     */
    fun onRoleChanged(value: String?) {
        this.currentRole = value
        permissionState.postValue(channelPostPermission.getPostPermission(value.orEmpty()))
    }

    /**
     * Checks run in order, email first and then canComment. The allowed event is sent only when
     * both pass.
     */
    fun onCommentClicked() {
        if (isEmailVerified().not()) return
        val permission = permissionLiveData.value
        if (permission?.canComment != true) {
            commentNotAllowedEvent.postEvent(Unit)
            return
        }
        commentAllowedEvent.postEvent(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    fun toggleLikeComment(comment: Comment) {
        val state = commentListState.value ?: return
        val paginate = state.data ?: return
        val commentList = paginate.list.toMutableList()
        viewModelScope.launch(Dispatchers.IO) {
            if (!isEmailVerified()) {
                return@launch
            }
            val permission = permissionLiveData.value
            if (permission?.canComment != true) {
                commentNotAllowedEvent.postEvent(Unit)
                return@launch
            }
            val originalComment: Comment
            val isLiked: Boolean
            // Copies of the current lists are updated before the new state is posted.
            if (comment.isSubComment()) {
                val parentIndex = commentList
                    .indexOfFirst { it.comment.id == comment.parentCommentId }
                val parentThread = commentList.getOrNull(parentIndex) ?: return@launch
                val subCommentList = parentThread.subComments.list.toMutableList()
                val subCommentIndex = subCommentList
                    .indexOfFirst { it.id == comment.id }
                originalComment = subCommentList.getOrNull(subCommentIndex) ?: return@launch
                isLiked = originalComment.isLiked
                // The reply list is copied, so only the rebuilt parent thread carries the change
                // into commentList.
                subCommentList[subCommentIndex] = toggledComment(originalComment)
                commentList[parentIndex] =
                    parentThread.copy(subComments = parentThread.subComments.copy(list = subCommentList))
            } else {
                val commentIndex = commentList
                    .indexOfFirst { it.comment.id == comment.id }
                val commentThread = commentList.getOrNull(commentIndex) ?: return@launch
                originalComment = commentThread.comment
                isLiked = originalComment.isLiked
                (commentList as MutableList<CommentThread>)[commentIndex] = commentThread.copy(
                    comment = toggleLikedComment(originalComment)
                )
            }
            // state.copy keeps the existing status and swaps in the edited list.
            commentListState.postValue(state.copy(data = paginate.copy(list = commentList)))
            try {
                // !isLiked is the wanted end state: true to like, false to unlike.
                favoriteComment.likeComment(channelId, postId, comment.id, !isLiked)
            } catch (e: BaseDomainException) {
                commentErrorEvent.postEvent(e.code)
                internalResetComment(originalComment)
            }
        }
    }

    /**
     * Returns the same result as toggleLikedComment.
     */
    private fun toggledComment(comment: Comment): Comment = toggleLikedComment(comment)

    /**
     * Gated by email and canLike. Example: a liked post with 5 likes is shown at once as not liked
     * with 4; if the call fails, the post from before the toggle is shown again.
     */
    fun toggleLikedPost(postId: String) = viewModelScope.launch(Dispatchers.Default) {
        if (!isEmailVerified()) return@launch
        val permission = permissionLiveData.value
        if (permission?.canLike != true) {
            commentNotAllowedEvent.postEvent(Unit)
            return@launch
        }
        val currentPost = postState.value ?: return@launch
        val isLiked = currentPost.isLiked
        val likeCount = if (isLiked) currentPost.likeCount - 1 else currentPost.likeCount + 1
        val updatedPost = currentPost.copy(likeCount = likeCount, isLiked = !isLiked)
        showPost(updatedPost)
        try {
            // Which use case runs depends on the liked state before the toggle.
            if (isLiked) {
                unlikeChannelPost.unpinPost(channelId, postId)
            } else {
                likeChannelPost.deletePost(channelId, postId)
            }
            // The edited post is broadcast only after the call succeeds.
            ChannelPostEditLiveData.postEvent(updatedPost)
        } catch (e: BaseDomainException) {
            Timber.e(e)
            updatePostInternal(currentPost)
            commentErrorEvent.postEvent(e.code)
        }
    }
}
