/*
 * Renders template items plus loading and load-failed rows in one list. getItemViewType maps each
 * item's class to a view-type constant, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder binds data only for template items. Item clicks and retry taps reach the two
 * callbacks passed at construction.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.template.LoadingMore
import com.ixdenex.android.domain.entity.social.template.LoadingRetry
import com.ixdenex.android.domain.entity.social.template.TemplateBase
import com.ixdenex.android.domain.entity.social.template.TemplateData
import app.ui.binding.ItemTemplateLoadingMoreBinding
import app.ui.binding.LoadMoreErrorItemBinding
import app.ui.binding.TemplateItemBinding

class TemplateListAdapter(
    private val onItemClick: (TemplateData) -> Unit,
    private val onRetryClick: () -> Unit,
) : ListAdapter<TemplateBase, TemplateViewHolder>(diffCallback) {

    /**
     * Wraps onItemClick in one lambda created with the adapter, so every template holder receives
     * the same handler.
     */
    private val itemClickHandler: (TemplateData) -> Unit = {
        onItemClick(it)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val item: TemplateBase = getItem(position)
        // The cast relies on getItemViewType having chosen the holder from the item's class, so a
        // TemplateVHolder is created only for TemplateData positions; loading and retry rows have
        // nothing to bind.
        when (holder) {
            is TemplateVHolder -> holder.bind(item as TemplateData)
            is LoadingVHolder -> Unit
            is LoadMoreErrorVHolder -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        return when (viewType) {
            VIEW_TYPE_TEMPLATE_ITEM -> {
                TemplateVHolder(
                    TemplateItemBinding.inflate(parent.layoutInflater, parent, false),
                    itemClickHandler
                )
            }
            VIEW_TYPE_LOAD_MORE -> {
                LoadingVHolder(
                    ItemTemplateLoadingMoreBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_LOAD_MORE_ERROR -> {
                LoadMoreErrorVHolder(
                    LoadMoreErrorItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onRetryClick
                )
            }
            else -> throw IllegalStateException("Cannot convert viewtype of $viewType into view holder")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Used as an expression without else, this when compiles only because these three classes
        // cover every TemplateBase subtype, so a new subtype needs its own view type here.
        return when (getItem(position)) {
            is TemplateData -> VIEW_TYPE_TEMPLATE_ITEM
            is LoadingMore -> VIEW_TYPE_LOAD_MORE
            is LoadingRetry -> VIEW_TYPE_LOAD_MORE_ERROR
        }
    }

    companion object {
        private const val VIEW_TYPE_TEMPLATE_ITEM = 0
        private const val VIEW_TYPE_LOAD_MORE = 1
        private const val VIEW_TYPE_LOAD_MORE_ERROR = 2
    }
}
