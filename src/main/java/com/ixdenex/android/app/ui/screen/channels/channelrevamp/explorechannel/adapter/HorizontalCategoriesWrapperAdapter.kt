/*
 * Shows a single outer list row that holds a horizontal RecyclerView of interest categories, plus
 * a label that opens all categories. Categories arrive through submitCategories and are stored in
 * the adapter. Rebinding the row hands them to the shared inner ListAdapter and shows the label
 * only when the list is not empty. Each scroll of the inner list writes its horizontal offset back
 * into scrollPosition.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import app.ui.binding.CategoryWrapperBinding

class HorizontalCategoriesWrapperAdapter(
    private val adapter: ListAdapter<InterestItem, *>,
    private val seeAllCategoriesClicked: () -> Unit
) : RecyclerView.Adapter<HorizontalCategoriesWrapperAdapter.HorizontalCategoriesScrollWrapperVHolder>() {
  companion object {}

  /**
   * Holds the inner list's last horizontal scroll offset in pixels. It starts at 0 and is updated
   * from the holder's scroll listener.
   */
  private var scrollPosition: Int = 0
  private var categories: List<InterestItem> = emptyList()

  // Fixed view type of the single wrapper row
  override fun getItemViewType(position: Int): Int = 1212

  /**
   * There is always exactly one row, whatever the number of categories.
   */
  override fun getItemCount(): Int = 1

  /**
   * notifyDataSetChanged rebinds the one row. That bind is what submits the new list to the inner
   * adapter.
   */
  fun submitCategories(list: List<InterestItem>) {
    categories = list
    notifyDataSetChanged()
  }

  private val onSeeAllCategoriesClicked: () -> Unit = { seeAllCategoriesClicked() }

  override fun onBindViewHolder(holder: HorizontalCategoriesScrollWrapperVHolder, position: Int) {
    holder.bind(adapter, scrollPosition)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalCategoriesScrollWrapperVHolder {
    val binding = CategoryWrapperBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )

    // The onScrolled lambda captures the outer adapter, so any holder created here writes into the
    // same scrollPosition field.
    return HorizontalCategoriesScrollWrapperVHolder(
        binding,
        seeAllCategoriesClicked = this.onSeeAllCategoriesClicked,
        onScrolled = { newPosition ->
          scrollPosition = newPosition
        }
    )
  }

  inner class HorizontalCategoriesScrollWrapperVHolder(
      private val binding: CategoryWrapperBinding,
      private val seeAllCategoriesClicked: () -> Unit,
      onScrolled: (offset: Int) -> Unit
  ): RecyclerView.ViewHolder(binding.root) {
    /**
     * The layout manager, adapter and listeners are set once, when the holder is created, and not
     * again on each bind.
     */
    init {
      with(binding.rvCategories) {
        layoutManager = LinearLayoutManager(
            binding.root.context, LinearLayoutManager.HORIZONTAL, false
        )
        // The outer qualifier is needed because a bare adapter inside with() would mean the
        // RecyclerView's own property.
        adapter = this@HorizontalCategoriesWrapperAdapter.adapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The value is the total horizontal offset, not dx. For example, two scrolls of 30 and
            // 20 px report 30 and then 50.
            onScrolled.invoke(recyclerView.computeHorizontalScrollOffset())
          }
        })
      }

      binding.tvCategory.setOnClick {
        seeAllCategoriesClicked()
      }
    }

    private fun updateLabelVisibility() {
      // An empty list hides the "see all" label.
      if (categories.isEmpty()) binding.tvCategory.makeGone()
      else binding.tvCategory.makeVisible()
    }

    fun bind(adapter: ListAdapter<InterestItem, *>, scrollPosition: Int) {
      // This submits the stored categories to the adapter given as the argument, which
      // onBindViewHolder takes from the wrapper's constructor.
      adapter.submitList(categories)
      updateLabelVisibility()
    }
  }
}
