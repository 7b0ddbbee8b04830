/*
 * Groups one comment with its replies for a Groupie list. The comment item is the section header.
 * When the comment has replies, a toggle row is placed before the given reply items, with an
 * optional load-more row after them. Clicks on those rows change the rows' own state and text,
 * then pass the comment to the constructor callbacks for loading, loading more or hiding replies.
 * The inner row classes reach the section's callbacks and comment directly.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.xwray.groupie.Group
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import com.xwray.groupie.viewbinding.BindableItem
import app.ui.binding.ExpandableViewMoreBinding
import java.util.UUID

/**
 * commentItemList holds reply groups that are already loaded. canLoadMore adds a footer only when
 * the comment has replies.
 */
class CommentSection(
    private val commonCommentItem: CommonCommentItem<*>,
    commentItemList: List<Group> = emptyList(),
    canLoadMore: Boolean = false,
    private val onHideSubComments: (comment: Comment) -> Unit,
    private val loadSubComments: (comment: Comment) -> Unit,
    private val loadMoreSubComments: (comment: Comment) -> Unit
) : Section(commonCommentItem) {

    val comment: Comment
        get() = commonCommentItem.comment

    private val subCommentCount: Int
        get() = comment.subcommentsCount

    /**
     * The reply count comes from the comment's subcommentsCount, not from commentItemList, so the
     * toggle row can exist while no reply items are loaded.
     */
    val hasSubComments: Boolean
        get() = subCommentCount > 0

    /**
     * Starting state for the toggle row when no reply items are passed in; the row keeps its own
     * copy, so clicks never change this field.
     */
    private var state: State = State.SubCommentNotVisible

    init {
        // Comments with zero replies get no toggle row and no footer, even when canLoadMore is
        // true.
        if (hasSubComments) {
            val items = commentItemList.toMutableList()
            // Example: 3 replies, 2 items passed and canLoadMore true give the toggle row in
            // visible state with the plural hide text, then the 2 items, then a footer that is not
            // loading.
            items.add(
                0, SubCommentHeader(
                    id = comment.id,
                    onClickHeader = { _, viewMore ->
                        if (viewMore) {
                            loadSubComments(comment)
                        } else {
                            // Hiding takes the last child group off first, which is the footer
                            // when one was added.
                            removeLoadMoreFooter()
                            onHideSubComments(comment)
                        }
                    },
                    currentSubCommentCount = subCommentCount,
                    state = if (items.isNotEmpty()) State.SubCommentVisible else state
                )
            )
            update(items)

            if (canLoadMore) {
                setFooterLoading(false)
            } else {
                notifyChanged()
            }
        }
    }

    /**
     * Looks up the child at index groups.size. If that is not a footer, or the lookup throws and
     * is logged, a new footer is appended; otherwise only its loading flag changes, which rebinds
     * it.
     */
    private fun setFooterLoading(isLoading: Boolean) {
        // The load-more footer, when present, is the last child group.
        val footer = try {
            getGroup(groups.size) as? LoadMoreReplyFooter
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            null
        }
        if (footer == null) {
            addFooter(isLoading)
        } else {
            footer.loading = isLoading
        }
    }

    private fun removeLoadMoreFooter() {
        // drop(size - 1) keeps just the final element, so exactly one child, the last, is removed.
        removeAll(groups.drop(groups.size - 1))
        notifyChanged()
    }

    private fun addFooter(isLoading: Boolean) {
        // The footer passes itself to its click callback, but only the comment reaches
        // loadMoreSubComments.
        add(
            LoadMoreReplyFooter(
                onLoadMoreClick = { loadMoreSubComments(comment) },
                _isLoading = isLoading
            )
        )
    }

    /**
     * Reports clicks as viewMore true when moving to loading and false when hiding.
     */
    inner class SubCommentHeader(
        private val id: String,
        private val onClickHeader: (item: SubCommentHeader, viewMore: Boolean) -> Unit,
        private val currentSubCommentCount: Int,
        var state: State
    ) : BindableItem<ExpandableViewMoreBinding>() {

        private lateinit var binding: ExpandableViewMoreBinding

        override fun bind(
            viewBinding: ExpandableViewMoreBinding,
            position: Int
        ) {
            binding = viewBinding
            binding.expandableViewMore.setOnClick {
                // Not visible goes to loading; visible or loading goes to not visible. updateLabel
                // disables the row while loading.
                state = if (state == State.SubCommentNotVisible) {
                    State.Loading
                } else {
                    State.SubCommentNotVisible
                }
                updateLabel(viewBinding, state)
                onClickHeader(this, state != State.SubCommentNotVisible)
            }
            updateLabel(viewBinding, state)
        }

        override fun initializeViewBinding(view: View): ExpandableViewMoreBinding =
            ExpandableViewMoreBinding.bind(view)

        override fun getLayout(): Int = R.layout.list_item_view_more_header

        /**
         * Chooses singular or plural strings by an exact count of 1. Only the view strings receive
         * the count as a format argument; for example, count 5 while not visible gives the plural
         * view text formatted with 5.
         */
        private fun updateLabel(viewBinding: ExpandableViewMoreBinding, state: State) {
            viewBinding.root.context?.let { c ->
                val message = when (state) {
                    State.Loading -> c.getString(R.string.message_loading)
                    State.SubCommentVisible -> {
                        if (currentSubCommentCount == 1) {
                            c.getString(R.string.label_hide_reply_single)
                        } else {
                            c.getString(R.string.label_hide_reply_multiple)
                        }
                    }
                    State.SubCommentNotVisible -> {
                        c.getString(
                            if (currentSubCommentCount == 1)
                                R.string.label_view_reply_single
                            else
                                R.string.label_view_reply_multiple,
                            currentSubCommentCount
                        )
                    }
                }
                viewBinding.expandableViewMore.isEnabled = state != State.Loading
                viewBinding.expandableViewMore.text = message
            }
        }

        override fun hasSameContentAs(other: Item<*>): Boolean {
            // The cast assumes the compared item is a SubCommentHeader; any other item type throws
            // ClassCastException.
            return state == (other as SubCommentHeader).state
                    && currentSubCommentCount == other.currentSubCommentCount
        }

        override fun getId(): Long {
            // Builds an MD5 name-based UUID from "header:" plus the comment id and keeps its high
            // 64 bits, so the same comment always gets the same id across list updates.
            return UUID.nameUUIDFromBytes("header:$id".toByteArray()).mostSignificantBits
        }
    }

    inner class LoadMoreReplyFooter(
        private val onLoadMoreClick: (item: LoadMoreReplyFooter) -> Unit,
        _isLoading: Boolean
    ) : BindableItem<ExpandableViewMoreBinding>() {

        var loading: Boolean = _isLoading
            set(value) {
                field = value
                // notifyChanged makes the adapter rebind the row whenever setFooterLoading or a
                // click changes the flag.
                notifyChanged()
            }

        override fun bind(
            viewBinding: ExpandableViewMoreBinding,
            position: Int
        ) {
            updateText(viewBinding)

            viewBinding.expandableViewMore.setOnClick {
                // A click flips the flag and disables the row, so a second click cannot arrive
                // until loading is set back to false.
                loading = !loading
                it.isEnabled = !loading
                updateText(viewBinding)
                onLoadMoreClick(this)
            }

            viewBinding.expandableViewMore.isEnabled = !loading
        }

        override fun initializeViewBinding(view: View): ExpandableViewMoreBinding =
            ExpandableViewMoreBinding.bind(view)

        private fun updateText(viewBinding: ExpandableViewMoreBinding) {
            viewBinding.root.context.let { c ->
                viewBinding.expandableViewMore.text = if (loading) {
                    c.getString(R.string.message_loading)
                } else {
                    c.getString(R.string.label_load_more_replies)
                }
            }
        }

        override fun getLayout(): Int = R.layout.list_item_view_more_header
    }

    /**
     * Loading disables the toggle row; the other two states choose between the hide and view
     * texts.
     */
    enum class State {
        Loading,
        SubCommentVisible,
        SubCommentNotVisible
    }
}
