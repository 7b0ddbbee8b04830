/*
 * Shows a channel's lomotifs in a two-column staggered grid where the user selects items and
 * removes them after a confirmation dialog. onViewCreated first builds the views, adapter and
 * selection tracker, then subscribes to the view model's paginated list, its removal events and
 * the tracker's selection changes. The same tracker is handed to the adapter and the view model,
 * so all three share one selection. Paginated states drive the loading dialog, the grid contents
 * and the error panel, while the selection count drives the title and the remove action.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.setExpandedState
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.databinding.ScreenChannelEditLomotifsBinding
import app.event2.OneTimeEventObserver
import app.pagination.PaginatedResult

/**
 * Hilt injects dependencies into this fragment, and the class named in the annotation is the base
 * that the Hilt_ superclass extends.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelRemoveLomotifsFragment : Hilt_ChannelRemoveLomotifsFragment<ScreenChannelEditLomotifsBinding>() {
    private val viewModel: ChannelRemoveLomotifsViewModel by viewModels()
    /**
     * Assigned in setupViews; handleViewState reads itemCount, so the adapter must exist before
     * the observers are attached.
     */
    private lateinit var lomotifsAdapter: ChannelRemoveLomotifsListAdapter
    /**
     * Nullable until setupViews builds it; keys are strings, matching the string storage strategy
     * used when it is built.
     */
    private var selectionTracker: SelectionTracker<String>? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenChannelEditLomotifsBinding
        get() = ScreenChannelEditLomotifsBinding::inflate

    private fun observeViewModelState() {
        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed, not
        // when the fragment is.
        viewModel.getLomotifs().observe(viewLifecycleOwner, { handleViewState(it) })
        connectErrorEventFrom(viewModel)
    }

    /**
     * A failure keeps whatever is already shown: the error panel appears only when the adapter is
     * empty, so a failed refresh or load-more over existing items just stops the spinner and
     * dialog.
     */
    private fun handleViewState(paginatedResult: PaginatedResult<IxdenexInfo>) {
        when (paginatedResult) {
            is PaginatedResult.Loading -> {
                displayLoadingDialog()
            }
            is PaginatedResult.Success -> {
                dismissProgressDialog()
                showLomotifs(paginatedResult.items, paginatedResult.canLoadMore)
            }
            is PaginatedResult.Fail -> {
                dismissProgressDialog()
                binding.refreshLayout.isRefreshing = false
                if (lomotifsAdapter.itemCount == 0) {
                    binding.panelError.makeVisible()
                    binding.panelError.messageLabel.text = getErrorMessageFor(paginatedResult.error)
                }
            }
            else -> Unit
        }
    }

    private fun observeRemoveState() {
        // Idle shows the loading dialog, Error dismisses it and hands the throwable to the common
        // error handling, and any other state is ignored.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is ChannelRemoveState.Idle -> {
                    displayLoadingDialog()
                }
                is ChannelRemoveState.Error -> {
                    dismissProgressDialog()
                    handleCommonErrors(event.throwable)
                }
                else -> Unit
            }
        })
    }

    private fun observeSelectionChanges() {
        selectionTracker?.addObserver(object : SelectionTracker.SelectionObserver<String>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                // The title follows the selection size: with 3 items selected it shows
                // label_selected_count with 3 and reveals the remove action.
                selectionTracker?.selection?.let { updateTitle(it.size()) }
            }
        })
    }

    /**
     * Each successful result replaces the grid: the view model's selection is cleared and the
     * adapter is emptied before the new list is submitted, so the new items are not diffed against
     * the old ones.
     */
    private fun showLomotifs(lomotifs: List<IxdenexInfo>, canLoadMore: Boolean) {
        binding.refreshLayout.isRefreshing = false
        viewModel.clearSelection()
        binding.gridChannelVideos.enableLoadMore = canLoadMore
        setAdapterItems(null)
        // An empty result reuses the error panel to show the empty message instead of an empty
        // grid.
        if (lomotifs.isEmpty()) {
            binding.panelError.makeVisible()
            binding.panelError.messageLabel.text = getString(R.string.message_channel_lomotifs_empty_pin)
        } else {
            binding.panelError.makeGone()
            setAdapterItems(lomotifs)
        }
    }

    private fun updateTitle(total: Int) {
        // With nothing selected the default title returns and the remove action is hidden;
        // invisible keeps its place in the layout.
        if (total == 0) {
            binding.titleLabel.text = getString(R.string.label_remove_lomotifs)
            binding.labelActionSave.makeInvisible()
        } else {
            binding.titleLabel.text = getString(R.string.label_selected_count, total)
            binding.labelActionSave.makeVisible()
        }
    }

    private fun setAdapterItems(items: List<IxdenexInfo>?) {
        lomotifsAdapter.submitList(items)
    }

    private fun setupViews() {
        updateTitle(0)

        lomotifsAdapter = ChannelRemoveLomotifsListAdapter()
        with(binding) {
            appbar.setExpandedState()
            labelActionSave.text = getString(R.string.label_remove)
            toolbar.setNavigationOnClickListener { onNavigateUp(it) }
            labelActionSave.setOnClickListener { onDeleteClicked(it) }
            with(gridChannelVideos) {
                adapter = lomotifsAdapter
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                // Spacing is 1.5% of the full screen width, truncated; for example 1080 px gives
                // 16.2, stored as 16.
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                // Skips adding a decoration when one is already present, so the spacing does not
                // stack if setup runs again on the same grid.
                if (itemDecorationCount == 0) {
                    addItemDecoration(SpacingItemDecoration((screenWidth * 0.015).toInt()))
                }
                refreshLayout = binding.refreshLayout
                contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                    override fun onRefresh() {
                        // true asks the view model for a refresh, while onLoadMore passes false
                        // for the next page.
                        viewModel.getChannelLomotifs(true)
                    }

                    override fun onLoadMore() {
                        viewModel.getChannelLomotifs(false)
                    }
                })
            }
            // Items are keyed by strings from LomotifsKeyProvider, touches are mapped through
            // LomotifsItemDetailsLookup, and any item may be selected.
            selectionTracker = SelectionTracker.Builder(
                "selectionItem",
                gridChannelVideos,
                LomotifsKeyProvider(lomotifsAdapter),
                LomotifsItemDetailsLookup(gridChannelVideos),
                StorageStrategy.createStringStorage(),
            ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()
            lomotifsAdapter.setTracker(selectionTracker)
            viewModel.setTracker(selectionTracker)
            // The error panel stays hidden until a load result decides whether it is needed.
            panelError.hideAll()
            panelError.makeGone()
        }
    }

    private fun onNavigateUp(view: View) {
        doWithActivityNavController {
            it.navigateUp()
        }
    }

    private fun onDeleteClicked(view: View) {
        displayConfirmationMessage(
            title = "",
            message = getString(R.string.label_remove_lomotifs_confirmation),
            positiveLabel = getString(R.string.label_remove),
            negativeLabel = getString(R.string.label_cancel),
            onClickListener = this::onDeleteConfirmed
        )
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        // Only the positive button starts removal; any other button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            viewModel.removeLomotifsFromChannel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup must come first because the observers below rely on the adapter and selection
        // tracker it creates.
        setupViews()
        observeViewModelState()
        observeRemoveState()
        observeSelectionChanges()
    }
}
