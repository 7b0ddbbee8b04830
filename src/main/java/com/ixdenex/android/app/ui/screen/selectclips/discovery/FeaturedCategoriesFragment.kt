/*
 * Shows a two-column grid of clip categories that opens a category's clip list when tapped, plus
 * an action button that finalizes the clip selection. Categories are requested from the
 * activity-scoped discovery view model in onCreate and again on pull-to-refresh. Its live data
 * then drives the loading, error and list states through showLoading, showError and
 * showCategories. The selected-clips live data enables the action button only while at least one
 * clip is picked. setupView must run before observeViewModels, because showCategories reads the
 * click listener that setupView assigns.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import analytics.Analytics
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment as BaseBindingFragment
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.screen.selectclips.viewModel.SelectVideoViewModel
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.viewmodel.ClipsDiscoveryViewModel
import com.ixdenex.android.component.metrics.events.types.ClipCategorySelectEvent
import app.ui.binding.FeaturedCategoriesBinding
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.ClipCategory
import app.user.currentUserId

class FeaturedCategoriesFragment : BaseBindingFragment<FeaturedCategoriesBinding>() {

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> FeaturedCategoriesBinding
        get() = FeaturedCategoriesBinding::inflate

    // region viewModel
    private val clipsDiscoveryViewModel: ClipsDiscoveryViewModel by activityViewModels()
    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and is shared with other fragments of the same activity.
     */
    private val selectVideoViewModel: SelectVideoViewModel by activityViewModels()
    // endregion

    // region Featured Categories
    private val featuredCategoriesAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    /**
     * Assigned in setupView; reading it before then, as showCategories does, would throw.
     */
    private lateinit var featuredCategoriesActionListener: FeaturedCategoryItem.OnCategoryClickListener
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetching here rather than in onViewCreated avoids a refetch when the view is recreated
        // from the back stack, since the observer then receives the last cached value.
        clipsDiscoveryViewModel.getClipCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        observeViewModels()
    }

    override fun onDestroyView() {
        // The adapter belongs to the fragment and outlives the view, so it is detached here to let
        // the old RecyclerView go.
        binding.contentList.adapter = null
        super.onDestroyView()
    }

    private fun setupView() = with(binding) {
        labelScreenTitle.text = getString(R.string.title_featured_categories)

        // Screen action(s)
        toolbar.setNavigationOnClickListener(::onNavigationClick)

        // The label reads "add" only in the EDITOR_TO_CLIPS flow; every other flow shows "next".
        actionNext.text = if (ucc().flowType() == EditorFlowType.EDITOR_TO_CLIPS) {
            getString(R.string.label_add)
        } else {
            getString(R.string.label_next)
        }
        actionNext.onClick {
            // The enabled state is driven by the selectedClips observer, so a click with no clips
            // selected does nothing.
            if (it.isEnabled) {
                selectVideoViewModel.finalizeSelection()
            }
        }

        errorView.hideAll()

        // Recycler view for featured categories
        featuredCategoriesActionListener = object : FeaturedCategoryItem.OnCategoryClickListener {
            override fun onClick(view: View, item: FeaturedCategoryItem) {
                val category = item.category
                category?.let {
                    val action =
                        FeaturedCategoriesDirections.toClipList(
                            clipType = ClipType.CATEGORY_CLIPS, clipCategory = category
                        )
                    findNavController().navigate(action)
                }
                // Tracked even when the category is null; in that case no navigation happens and
                // the slug is sent as null.
                Analytics.getEventTrackers()
                    .track(ClipCategorySelectEvent(item.category?.slug, currentUserId()))
            }
        }
        contentList.adapter = featuredCategoriesAdapter
        val columnCount = 2
        contentList.layoutManager = GridLayoutManager(requireContext(), columnCount)
        contentList.refreshLayout = swipeRefresh
        // The guard keeps repeated setup of the same list from stacking spacing decorations.
        if (contentList.itemDecorationCount == 0) {
            val spacingPx = DimensionUtils.dpToPx(requireContext(), ITEM_SPACING_DP.toFloat())
            contentList.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = columnCount, spacing = spacingPx, includeEdge = true, headerNum = 0
                )
            )
        }
        contentList.adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getItemCount(): Int {
                return featuredCategoriesAdapter.itemCount
            }

            override fun getHeaderCount(): Int {
                return 0
            }

            override fun getFooterCount(): Int {
                return 0
            }

            // With no headers or footers this equals the item count, for example 6 for six
            // categories.
            override fun getLastDataPosition(): Int {
                return featuredCategoriesAdapter.itemCount
            }
        }
        contentList.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                clipsDiscoveryViewModel.getClipCategories()
            }

            override fun onLoadMore() {
                // Any result from this call reaches showCategories, which replaces the adapter
                // contents rather than appending to them.
                clipsDiscoveryViewModel.getMoreClipCategories()
            }
        }
    }

    private fun onNavigationClick(view: View) {
        findNavController().navigateUp()
    }

    private fun showCategories(results: List<ClipCategory>) = with(binding) {
        swipeRefresh.isRefreshing = false
        setContentVisible(false)
        // An empty result leaves the previous items and the load-more flag untouched.
        if (results.isNotEmpty()) {
            contentList.enableLoadMore = true
            // Load to Adapter
            featuredCategoriesAdapter.clear()
            results.forEach {
                val adapterItem = FeaturedCategoryItem(requireContext(), it, FeaturedCategoryItem.Type.OTHERS).apply {
                    // The shared listener is attached before the item is added, so every item
                    // forwards its taps to the same navigation and tracking code.
                    listener = featuredCategoriesActionListener
                }
                featuredCategoriesAdapter.add(adapterItem)
            }
        }
    }

    private fun showError(message: Int) = with(binding) {
        swipeRefresh.isRefreshing = false
        // Passing true shows the error view and hides the list.
        setContentVisible(true)
        errorView.messageLabel.text = getErrorMessage(message)
    }

    private fun setContentVisible(visible: Boolean) = with(binding) {
        // true means the error view is visible and the list is hidden; false means the reverse.
        errorView.visibility = if (visible) View.VISIBLE else View.GONE
        contentList.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun showLoading() = with(binding) {
        swipeRefresh.isRefreshing = true
        setContentVisible(false)
    }

    private fun observeViewModels() {
        clipsDiscoveryViewModel.getClipCategoriesLiveData().observe(viewLifecycleOwner) {
            // A null value is skipped, and a SUCCESS with null data returns early too, leaving the
            // refresh spinner as it was.
            it ?: return@observe
            when (it.status) {
                Status.SUCCESS -> {
                    showCategories(it.data ?: return@observe)
                }
                Status.LOADING -> showLoading()
                Status.ERROR -> showError(it.errorCode)
                else -> {
                    // Do nothing
                }
            }
        }
        selectVideoViewModel.selectedClips.observe(viewLifecycleOwner) { clips ->
            clips ?: return@observe
            // Re-evaluated on every change to the shared selection, including changes made from
            // other screens.
            binding.actionNext.isEnabled = clips.isNotEmpty()
        }
    }

    companion object {
        /**
         * Given in dp and converted to pixels for the device before use as the grid spacing.
         */
        private const val ITEM_SPACING_DP = 8
    }
}
