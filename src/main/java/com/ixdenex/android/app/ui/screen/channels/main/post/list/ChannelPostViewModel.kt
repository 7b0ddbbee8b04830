/*
 * Backs a paginated list of channel posts and handles optimistic like, pin and poll-vote changes.
 * Paged data comes in through loadPosts and is stored as domain posts in `posts`. Every change
 * rebuilds the view-item list from `posts` through emitViewItemList, which publishes it on a
 * view-state flow that is also exposed as LiveData. Post actions update `posts` first and emit the
 * new list before calling the server. On failure they put the original post back and emit an error
 * effect. A login event forces a reload of the last channel that was requested.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.ChannelPostEvent
import app.event.UserLoginUpdate
import app.polls.PollVoteUpdater
import app.user.currentUserId
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.entity.social.channels.PollState
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostByIdUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostsUseCase
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetChannelPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.UnpinPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.VotePollUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pagination.PaginateData
import dispatchers.DispatcherProvider

@HiltViewModel
class ChannelPostViewModel @Inject constructor(
  private val getChannelPosts: ChannelPostsUseCase,
  private val channelPostViewItemMapper: ChannelPostViewItemMapper,
  private val selectPollOption: VotePollUseCase,
  private val likeChannelPost: DeleteChannelPostUseCase,
  private val unlikeChannelPost: UnpinPostUseCase,
  private val pinPost: ChannelPostByIdUseCase,
  private val unpinPost: GetChannelPostUseCase,
  private val getChannelPostPermission: ChannelPostPermissionUseCase,
  private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<PostListState>() {

  /**
   * Set by loadPosts so a login update can reload the same channel; while it is null, login events
   * do nothing.
   */
  private var currentChannelId: String? = null
  private val viewStateFlow = MutableViewStateFlow<PaginateData<ChannelPostViewItem>>()
  /**
   * Derived from viewStateFlow, so observers of getViewItemsLiveData see every update pushed to
   * the flow.
   */
  private val viewItemsLiveData = viewStateFlow.asLiveData()
  /**
   * Source of truth for the view items; each change assigns a new list rather than mutating the
   * current one.
   */
  private var posts: List<ChannelPost> = listOf()

  init {
    // Reloads from the first page (forceRefresh) because like, vote and permission state can
    // depend on who is logged in.
    GlobalEventBus.listen(UserLoginUpdate::class.java).onEach {
      currentChannelId?.let { loadPosts(it, forceRefresh = true) }
    }.launchIn(viewModelScope)
  }

  /**
   * Rebuilds the items from `posts` and keeps the paging fields of the given state; e.g. posts [A,
   * B(pinned)] become [PinnedPostHeader, B, A].
   */
  private fun emitViewItemList(paginateData: PaginateData<ChannelPostViewItem>?) {
    val viewItems = mutableListOf<ChannelPostViewItem>()
    if (posts.any { it.isPinned }) {
      viewItems.add(0, PinnedPostHeader)
    }

    // Kotlin sorts are stable, so pinned posts move to the top while each group keeps its existing
    // order.
    val viewItemResults = posts.sortedWith(compareByDescending { it.isPinned })
      .map {
        channelPostViewItemMapper.toViewItem(it)
      }
    viewItems.addAll(viewItemResults)
    // A null page (nothing loaded yet) publishes nothing, although `posts` has already been
    // changed.
    paginateData?.copy(list = viewItems)?.let {
      viewStateFlow.update(it)
    }
  }

  /**
   * Reports unverified or missing users through an UnverifiedEmailState effect as a side effect,
   * so callers only need to return on false.
   */
  private fun isEmailVerified(): Boolean {
    val user = getCurrentUser()
    return when (user != null && user.isEmailVerified) {
      true -> true
      else -> {
        emitEffect { PostListState.UnverifiedEmailState }
        false
      }
    }
  }

  /**
   * Used to roll back an optimistic change by restoring the pre-change post in its current
   * position.
   */
  private fun replacePostInList(post: ChannelPost) {
    val replacementPosts = posts.toMutableList()
    val index = replacementPosts.indexOfFirst { it.postId == post.postId }
    replacementPosts[index] = post
    posts = replacementPosts
    emitViewItemList(viewStateFlow.value.value)
  }

  /**
   * A null role is passed on as an empty string.
   */
  fun getPermissionForRole(role: String?): ChannelPostPermission {
    return getChannelPostPermission.getPostPermission(role.orEmpty())
  }

  fun findPost(postId: String): ChannelPost? {
    return posts.find { post -> post.postId == postId }
  }

  /**
   * Reads the LiveData's current value and returns null when it holds no state or no page.
   */
  fun getViewItem(pos: Int): ChannelPostViewItem? {
    return viewItemsLiveData.value?.value?.list?.get(pos)
  }

  fun getPosts(): List<ChannelPost> {
    return posts
  }

  fun getViewItemsLiveData(): LiveData<ViewState<PaginateData<ChannelPostViewItem>>> {
    return viewItemsLiveData
  }

  /**
   * New posts go to the front; emitViewItemList still lifts pinned posts above them.
   */
  fun handleCreatedPost(createdPost: ChannelPost) {
    viewModelScope.launch(dispatcherProvider.io()) {
      val nextPostsList = getPosts().toMutableList()
      nextPostsList.add(0, createdPost)
      posts = nextPostsList
      emitViewItemList(viewStateFlow.value.value)
    }
  }

  fun handleDeletedPost(deletedPostId: String) {
    viewModelScope.launch(dispatcherProvider.io()) {
      val nextPostsList = getPosts().toMutableList()
      // Does nothing when no post has the id.
      nextPostsList.removeIf { post -> post.postId == deletedPostId }
      posts = nextPostsList
      emitViewItemList(viewStateFlow.value.value)
    }
  }

  fun handleEditedPost(editedPost: ChannelPost) {
    viewModelScope.launch(dispatcherProvider.io()) {
      val nextPostsList = getPosts().toMutableList()
      val index = nextPostsList.indexOfFirst { post -> post.postId == editedPost.postId }
      // Edits for posts not in the loaded list are dropped.
      if (index == -1) return@launch
      nextPostsList[index] = editedPost
      posts = nextPostsList
      emitViewItemList(viewStateFlow.value.value)
    }
  }

  fun loadPosts(channelId: String, forceRefresh: Boolean = false) {
    currentChannelId = channelId
    viewModelScope.launch(dispatcherProvider.io()) {
      val currentPage = viewStateFlow.value.value
      // Appends only when the current page has a nextUrl and no refresh was forced; with no page
      // yet, or with forceRefresh, it starts over.
      val isLoadingMore = currentPage?.nextUrl != null && !forceRefresh
      // Cleared before the fetch so that a refresh replaces the old posts instead of appending to
      // them.
      if (!isLoadingMore) posts = listOf()
      viewStateFlow.setLoading(currentPage)
      try {
        val loadListAction = if (!isLoadingMore) {
          LoadListAction.REFRESH
        } else {
          LoadListAction.MORE
        }
        val channelPosts = getChannelPosts.loadPosts(channelId, loadListAction)
        val currentPosts = getPosts().toMutableList()
        currentPosts.addAll(channelPosts.items)
        posts = currentPosts

        // The list is left empty here because emitViewItemList fills it from `posts`.
        emitViewItemList(
          paginateData = PaginateData(
            initialLoad = !isLoadingMore,
            nextUrl = channelPosts.nextItemListUrl,
            list = listOf()
          )
        )
      } catch (error: Throwable) {
        // Passes the page from before the load along with the error.
        viewStateFlow.fail(error, currentPage)
      }
    }
  }

  fun selectPollOption(channelId: String, role: String?, postId: String, pollOptionId: String) {
    viewModelScope.launch(dispatcherProvider.io()) {
      // Checks run in this order: email verification, then role permission, then the optimistic
      // update.
      if (!isEmailVerified()) return@launch
      val permission = getPermissionForRole(role)
      if (!permission.canSelectPoll) {
        emitEffect { PostListState.EmptyState }
        return@launch
      }
      val currentPostList = getPosts().toMutableList()
      val index = currentPostList.indexOfFirst { post -> post.postId == postId }
      val channelPost = currentPostList.getOrNull(index) ?: return@launch
      val pollMetadata = channelPost.pollMetadata

      // Only an active poll with no selection can be voted on; this also rules out null
      // pollMetadata for the code below.
      if (pollMetadata?.pollState != PollState.UNSELECTED_ACTIVE) return@launch
      // Shows the vote at once, before the server call.
      currentPostList[index] =
        channelPost.copy(pollMetadata = PollVoteUpdater(pollMetadata).castVote(pollOptionId))
      posts = currentPostList
      emitViewItemList(viewStateFlow.value.value)
      try {
        selectPollOption.votePoll(channelId, postId, pollOptionId)
        // Tracked only after votePoll succeeds, with the options taken from the metadata before
        // the vote.
        Analytics.getEventTrackers().track(
          ChannelPostEvent.PollModel(
            channelId = channelId,
            question = channelPost.text,
            userId = currentUserId(),
            selectedOptionId = pollOptionId,
            options = pollMetadata.pollOption,
          )
        )
        emitViewItemList(viewStateFlow.value.value)
      } catch (error: Throwable) {
        // Restores the post as it was before the vote.
        replacePostInList(channelPost)
        emitEffect { PostListState.Error(error) }
      }
    }
  }

  fun toggleLikedPost(channelId: String, role: String?, postId: String) {
    viewModelScope.launch(dispatcherProvider.io()) {
      if (!isEmailVerified()) return@launch
      val permission = getPermissionForRole(role)
      if (!permission.canLike) {
        emitEffect { PostListState.EmptyState }
        return@launch
      }
      // optimistic update
      val currentPostList = getPosts().toMutableList()
      val index = currentPostList.indexOfFirst { post -> post.postId == postId }
      val channelPost = currentPostList.getOrNull(index) ?: return@launch
      // E.g. a liked post with likeCount 5 becomes unliked with 4; an unliked one with 5 becomes
      // liked with 6.
      val isLiked = channelPost.isLiked
      currentPostList[index] = channelPost.copy(
        likeCount = if (isLiked) channelPost.likeCount - 1 else channelPost.likeCount + 1,
        isLiked = !isLiked
      )
      posts = currentPostList
      emitViewItemList(viewStateFlow.value.value)
      try {
        // An already liked post calls unlikeChannelPost.unpinPost; otherwise
        // likeChannelPost.deletePost is called.
        if (isLiked) {
          unlikeChannelPost.unpinPost(channelId, postId)
        } else {
          likeChannelPost.deletePost(channelId, postId)
        }
        emitViewItemList(viewStateFlow.value.value)
      } catch (error: Throwable) {
        replacePostInList(channelPost)
        emitEffect { PostListState.Error(error) }
      }
    }
  }

  fun togglePin(channelId: String, channelPost: ChannelPost) {
    viewModelScope.launch(dispatcherProvider.io()) {
      // optimistic update
      val currentPostList = getPosts().toMutableList()
      val index = currentPostList.indexOfFirst { post -> post.postId == channelPost.postId }
      // Taken from the post passed in, not from the list entry, so the toggle follows the caller's
      // copy.
      val isPinned = channelPost.isPinned
      if (index != -1) {
        currentPostList[index] = channelPost.copy(isPinned = !isPinned)
      }
      // On unpin, sorts by postedDateTime (newest first) so the post returns to its date position;
      // pinned posts still rise to the top on emit.
      if (isPinned && currentPostList.size > 1) {
        currentPostList.sortWith(compareByDescending { it.postedDateTime })
      }
      posts = currentPostList
      emitViewItemList(viewStateFlow.value.value)
      try {
        // On success nothing more is emitted; the optimistic list stays as published.
        if (channelPost.isPinned) {
          unpinPost.getChannelPost(channelId, channelPost.postId)
        } else {
          pinPost.getPost(channelId, channelPost.postId)
        }
      } catch (error: Throwable) {
        // The rollback restores the post's pin flag but keeps any date re-sort done above.
        replacePostInList(channelPost)
        emitEffect { PostListState.Error(error) }
      }
    }
  }
}
