/*
 * A Groupie header row above a comment's replies that shows a view/hide label and owns the
 * ExpandableGroup holding those replies. The group hands itself in through setExpandableGroup,
 * which must happen before bind, because bind reads the group's expanded state. A tap does not
 * toggle the group itself. It closes any swiped reply rows when collapsing, then reports the
 * current state to OnHeaderToggleListener, which drives loading, setSubcomments, setFooter and
 * setLoading.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem
import app.ui.binding.ExpandableViewMoreBinding

class SubcommentHeaderItem(
    private val parentComment: Comment,
    private val actionListener: OnHeaderToggleListener
) : BindableItem<ExpandableViewMoreBinding>(), ExpandableItem {

    /**
     * Kept after bind so setLoading can change the label later.
     */
    private lateinit var binding: ExpandableViewMoreBinding
    private lateinit var subcommentList: ExpandableGroup
    private val commentItems = arrayListOf<BindableItem<*>>()
    /**
     * Picks the singular or plural label and fills its count. Nothing here changes it after
     * construction.
     */
    private var subcommentCount = parentComment.subcommentsCount

    override fun getLayout(): Int = R.layout.list_item_reply_header

    override fun initializeViewBinding(view: View): ExpandableViewMoreBinding = ExpandableViewMoreBinding.bind(view)

    override fun bind(viewBinding: ExpandableViewMoreBinding, position: Int) {
        binding = viewBinding
        updateLoadingState(false)

        viewBinding.expandableViewMore.setOnClickListener { onHeaderClick(this@SubcommentHeaderItem, it) }
    }

    private fun onHeaderClick(header: SubcommentHeaderItem, view: View) {
        header.run {
            // Only when collapsing, each reply row is asked through its callback to close an open
            // swipe, so rows are not left open while hidden.
            if (subcommentList.isExpanded()) {
                commentItems.forEach {
                    if (it is CommonCommentItem<*>) {
                        it.callback.onSwipeReset()
                    }
                }
            }
            // The state passed is the one before the tap, and the listener decides what happens
            // next.
            actionListener.onHeaderToggle(subcommentList.isExpanded(), this, parentComment)
        }
    }

    private fun updateLoadingState(loading: Boolean) {
        // setLoading may run before the first bind, and then there is no view to update.
        if (!::binding.isInitialized) return
        val b = binding
        val context = b.root.context
        if (loading) {
            b.expandableViewMore.isEnabled = false
            b.expandableViewMore.text = context.resources.getString(R.string.message_loading)
        } else {
            b.expandableViewMore.isEnabled = true
            // Expanded shows a hide label, and collapsed shows a view label with the count. For
            // example, a count of 3 formats label_view_reply_multiple with 3, and a count of 1
            // uses the single form.
            if (subcommentList.isExpanded()) {
                b.expandableViewMore.text = if (subcommentCount == 1) {
                    context.resources.getString(R.string.label_hide_reply_single)
                } else {
                    context.resources.getString(R.string.label_hide_reply_multiple)
                }
            } else {
                val resId = if (subcommentCount == 1) R.string.label_view_reply_single else R.string.label_view_reply_multiple
                b.expandableViewMore.text = context.resources.getString(resId, subcommentCount)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        updateLoadingState(loading)
    }

    private var footer: ViewMoreHeaderItem? = null

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        subcommentList = onToggleListener
    }

    /**
     * replaceAll drops every child, footer included. commentItems holds replies only, so
     * removeLastSubcomment never picks the footer.
     */
    fun setSubcomments(commentItemList: List<BindableItem<*>>) {
        subcommentList.replaceAll(commentItemList)
        commentItems.clear()
        commentItems.addAll(commentItemList)
    }

    fun addSubcomment(commentItem: BindableItem<*>) {
        subcommentList.add(commentItem)
        commentItems.add(commentItem)
    }

    /**
     * The "view more replies" row under the replies: a new footer replaces the previous one and
     * always sits last. setSubcomments replaces every child, footer included, so set it after.
     */
    fun setFooter(footerItem: ViewMoreHeaderItem) {
        footer?.let { subcommentList.remove(it) }
        footer = footerItem
        subcommentList.add(footerItem)
    }

    fun removeFooter() {
        // Calling this with no footer set changes nothing in the group.
        footer?.let { subcommentList.remove(it) }
        footer = null
    }

    fun removeLastSubcomment() {
        // Removes the last reply by identity. If there are no replies, the index is -1 and the
        // lookup throws.
        subcommentList.remove(commentItems[commentItems.lastIndex])
        commentItems.removeLast()
    }

    /**
     * expanded is the group's state before the header was tapped.
     */
    interface OnHeaderToggleListener {
        fun onHeaderToggle(expanded: Boolean, header: SubcommentHeaderItem, comment: Comment)
    }
}
