/*
 * Renders a channel's posts and a pinned-post header in a RecyclerView, choosing one of five
 * layouts for each list item. getItemViewType maps each ChannelPostViewItem subtype to an int
 * constant, onCreateViewHolder turns that int into an inflated binding and its view holder, and
 * onBindViewHolder casts the item back to the matching subtype before binding. Click handlers are
 * created once per adapter and shared by every holder. Holders report only an adapter position,
 * and the adapter looks up the item at click time before calling the matching constructor
 * callback.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem
import com.ixdenex.android.app.ui.screen.channels.main.post.list.PinnedPostHeader
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndImagePost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndPollPost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextImageAndPollPost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextOnlyPost
import com.ixdenex.android.app.util.ui.layoutInflater
import app.ui.binding.ChannelPostBinding2
import app.ui.binding.ChannelPostPollingBinding
import app.ui.binding.ChannelPostTextBinding
import app.ui.binding.PinnedHeaderBinding
import app.ui.binding.PostTextPollingBinding

/**
 * Open so that subclasses can extend it. showMoreOption defaults to true and is passed to every
 * post holder but not to the header. List updates go through ListAdapter with
 * ChannelPostDiffCallback, so callers should submit new lists rather than mutate items.
 */
open class ChannelPostRecyclerViewAdapter constructor(
    private val showMoreOption: Boolean = true,
    private val onMoreActionClick: (position: Int, item: ChannelPostViewItem) -> Unit,
    private val onLikeClick: (position: Int, postId: String?) -> Unit,
    private val onLikeCountClick: (position: Int, postId: String?) -> Unit,
    private val onCommentClick: (position: Int, item: ChannelPostViewItem) -> Unit,
    private val onPostClick: (position: Int, item: ChannelPostViewItem) -> Unit,
    private val onImageClick: (position: Int, item: ChannelPostViewItem) -> Unit,
    private val onPollOptionSelect: (position: Int, postId: String?, pollOptionId: String) -> Unit,
    private val onUserClick: (position: Int, item: ChannelPostViewItem) -> Unit
) : ListAdapter<ChannelPostViewItem, PostViewHolder>(
    ChannelPostDiffCallback
) {

    /**
     * Each of these position-only lambdas resolves the item with getItem when the click happens,
     * so the callback gets what currently sits at that position. The position must be a valid
     * index into the current list.
     */
    private val moreActionClickAdapter: ((position: Int) -> Unit) = { position ->
        onMoreActionClick(position, getItem(position))
    }

    /**
     * Like and like-count clicks forward only postId, which the callback types allow to be null,
     * rather than the whole item.
     */
    private val likeClickAdapter: ((position: Int) -> Unit) = { position ->
        onLikeClick(position, getItem(position).postId)
    }

    private val likeCountClickAdapter: ((position: Int) -> Unit) = { position ->
        onLikeCountClick(position, getItem(position).postId)
    }

    private val commentClickAdapter: ((position: Int) -> Unit) = { position ->
        onCommentClick(position, getItem(position))
    }

    private val postClickAdapter: ((position: Int) -> Unit) = { position ->
        onPostClick(position, getItem(position))
    }

    private val imageClickAdapter: ((position: Int) -> Unit) = { position ->
        onImageClick(position, getItem(position))
    }

    /**
     * The holder supplies both the position and the chosen option id, and the adapter adds the
     * post's id before forwarding.
     */
    private val pollOptionSelectAdapter: ((position: Int, pollOptionId: String) -> Unit) = { position, pollOptionId ->
        onPollOptionSelect(position, getItem(position).postId, pollOptionId)
    }

    private val userClickAdapter: ((position: Int) -> Unit) = { position ->
        onUserClick(position, getItem(position))
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val item = getItem(position)
        // The casts depend on getItemViewType and onCreateViewHolder staying paired. For example,
        // a TextOnlyPost yields TYPE_TEXT (1), which creates a TextOnlyPostViewHolder, so the cast
        // here succeeds. A mismatched pairing would throw ClassCastException. The header holder
        // binds no data and shows its inflated layout unchanged.
        when (holder) {
            is FramePostViewHolder -> {
            }
            is TextOnlyPostViewHolder -> holder.bind(item as TextOnlyPost)
            is TextAndImageViewHolder -> holder.bind(item as TextAndImagePost)
            is TextAndPollViewHolder -> holder.bind(item as TextAndPollPost)
            is TextImageAndPollViewHolder -> holder.bind(item as TextImageAndPollPost)
        }
    }

    /**
     * Every layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                // The header gets no callbacks, so it does not respond to any of the adapter's
                // click handlers.
                FramePostViewHolder(
                    PinnedHeaderBinding.inflate(
                        parent.layoutInflater,
                        parent,
                        false
                    )
                )
            }
            TYPE_TEXT -> {
                TextOnlyPostViewHolder(
                    binding = ChannelPostTextBinding.inflate(
                        parent.layoutInflater,
                        parent,
                        false
                    ),
                    showMoreOption = showMoreOption,
                    onMoreActionClick = moreActionClickAdapter,
                    onLikeClick = likeClickAdapter,
                    onLikeCountClick = likeCountClickAdapter,
                    onCommentClick = commentClickAdapter,
                    onPostClick = postClickAdapter,
                    onUserClick = userClickAdapter
                )
            }
            // Same handlers as text-only posts, plus image clicks.
            TYPE_TEXT_AND_IAMGE -> {
                TextAndImageViewHolder(
                    binding = ChannelPostBinding2.inflate(
                        parent.layoutInflater,
                        parent,
                        false
                    ),
                    showMoreOption = showMoreOption,
                    onMoreActionClick = moreActionClickAdapter,
                    onLikeClick = likeClickAdapter,
                    onLikeCountClick = likeCountClickAdapter,
                    onCommentClick = commentClickAdapter,
                    onPostClick = postClickAdapter,
                    onImageClick = imageClickAdapter,
                    onUserClick = userClickAdapter
                )
            }
            // Same handlers as text-only posts, plus poll option selection.
            TYPE_TEXT_AND_POLL -> {
                TextAndPollViewHolder(
                    binding = PostTextPollingBinding.inflate(
                        parent.layoutInflater,
                        parent,
                        false
                    ),
                    showMoreOption = showMoreOption,
                    onMoreActionClick = moreActionClickAdapter,
                    onLikeClick = likeClickAdapter,
                    onLikeCountClick = likeCountClickAdapter,
                    onCommentClick = commentClickAdapter,
                    onPostClick = postClickAdapter,
                    onPollOptionSelect = pollOptionSelectAdapter,
                    onUserClick = userClickAdapter
                )
            }
            // The only holder that takes both the image and poll handlers.
            TYPE_TEXT_IMAGE_AND_POLL -> {
                TextImageAndPollViewHolder(
                    binding = ChannelPostPollingBinding.inflate(
                        parent.layoutInflater,
                        parent,
                        false
                    ),
                    showMoreOption = showMoreOption,
                    onMoreActionClick = moreActionClickAdapter,
                    onLikeClick = likeClickAdapter,
                    onLikeCountClick = likeCountClickAdapter,
                    onCommentClick = commentClickAdapter,
                    onPostClick = postClickAdapter,
                    onImageClick = imageClickAdapter,
                    onPollOptionSelect = pollOptionSelectAdapter,
                    onUserClick = userClickAdapter
                )
            }
            else -> {
                // Reached only for a viewType outside 0 to 4, which getItemViewType never returns.
                throw IllegalStateException("Cannot convert viewtype of $viewType into view holder")
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This when returns a value and has no else branch, so the compiler requires it to cover
        // every ChannelPostViewItem subtype. A new subtype will not compile until it gets a view
        // type here.
        return when (getItem(position)) {
            is PinnedPostHeader -> TYPE_HEADER
            is TextOnlyPost -> TYPE_TEXT
            is TextAndImagePost -> TYPE_TEXT_AND_IAMGE
            is TextAndPollPost -> TYPE_TEXT_AND_POLL
            is TextImageAndPollPost -> TYPE_TEXT_IMAGE_AND_POLL
        }
    }

    companion object {

        /**
         * These values are the only link between getItemViewType and onCreateViewHolder, so each
         * must stay distinct and appear in both.
         */
        const val TYPE_HEADER = 0
        const val TYPE_TEXT = 1
        const val TYPE_TEXT_AND_IAMGE = 2
        const val TYPE_TEXT_AND_POLL = 3
        const val TYPE_TEXT_IMAGE_AND_POLL = 4

    }

}
