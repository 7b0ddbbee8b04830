/*
 * Shows a row under a parent comment that offers to load more replies, or shows a loading message
 * while replies load. The click listener is attached once when the view binding is created. bind
 * then stores the binding and tags the view with the current item, so a click is routed through
 * whichever item was bound last. setLoading later changes the text in place, but only after bind
 * has run.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.comments.Comment
import app.ui.binding.ExpandableViewMoreBinding2
import com.xwray.groupie.viewbinding.BindableItem

class ViewMoreHeaderItem(
    private val parentComment: Comment,
    private val isLoading: Boolean,
    private val actionListener: ActionListener
) : BindableItem<ExpandableViewMoreBinding2>() {

    interface ActionListener {
        fun onActionClick(comment: Comment, item: ViewMoreHeaderItem)
    }

    private lateinit var binding: ExpandableViewMoreBinding2

    override fun bind(viewBinding: ExpandableViewMoreBinding2, position: Int) {
        binding = viewBinding
        // The tag lets the single listener from initializeViewBinding find the item currently
        // shown in a recycled view, instead of the item that first created the binding.
        binding.viewMoreText.tag = this

        val context = binding.root.context
        if (isLoading) {
            binding.viewMoreText.text = context.getString(R.string.message_loading)
        } else {
            binding.viewMoreText.text = context.getString(R.string.label_load_more_replies)
        }
    }

    override fun initializeViewBinding(view: View): ExpandableViewMoreBinding2 {
        return ExpandableViewMoreBinding2.bind(view)
            .apply {
                viewMoreText.setOnClickListener {
                    // This cast depends on bind having already tagged the view with a
                    // ViewMoreHeaderItem.
                    handleLoadMoreClick(it.tag as ViewMoreHeaderItem, it)
                }
            }
    }

    fun setLoading(isLoading: Boolean) {
        // Nothing to update until the item has been bound
        if (!this::binding.isInitialized) return

        if (isLoading) {
            binding.viewMoreText.text = binding.root.context.getString(R.string.message_loading)
        } else {
            binding.viewMoreText.text = binding.root.context.getString(R.string.label_load_more_replies)
        }
    }

    override fun getLayout(): Int {
        return R.layout.list_item_view_more_header
    }

    private fun handleLoadMoreClick(item: ViewMoreHeaderItem, view: View) {
        // The listener and comment are read from the tagged item, not from this instance, so the
        // click reaches the owner of the current row.
        item.actionListener.onActionClick(item.parentComment, item)
    }
}
