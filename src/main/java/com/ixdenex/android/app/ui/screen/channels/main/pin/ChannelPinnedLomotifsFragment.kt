/*
 * Shows a channel's items in a two-column staggered grid where the user can pin or unpin them,
 * driven by ChannelPinnedLomotifsViewModel. onViewCreated sets up the views, then subscribes to
 * one-time pin events, then to the paginated list state. Tapping an item calls togglePin with its
 * id, and the save label calls save. Pull-to-refresh and reaching the grid's end both call
 * getChannelLomotifs, differing only in the refresh flag. Each paginated result sets the loading
 * dialog, the grid contents and the error panel, which also shows the empty-list message.
 */
package com.ixdenex.android.app.ui.screen.channels.main.pin

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.event2.OneTimeEventObserver
import app.pagination.PaginatedResult
import com.ixdenex.android.databinding.ScreenChannelEditLomotifsBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.setExpandedState
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.domain.entity.social.ixdenex.ChannelIxdenex

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelPinnedLomotifsFragment : Hilt_ChannelPinnedLomotifsFragment<ScreenChannelEditLomotifsBinding>() {
    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> ScreenChannelEditLomotifsBinding
        get() = ScreenChannelEditLomotifsBinding::inflate

    private lateinit var lomotifsAdapter: ChannelPinAdapter

    private val viewModelDelegate by viewModels<ChannelPinnedLomotifsViewModel>()

    private val viewModel: ChannelPinnedLomotifsViewModel
        get() = viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initializeViews must run before observeState because the state observer reads
        // lomotifsAdapter, a lateinit field assigned in initializeViews.
        initializeViews()
        initObservers()
        observeState()
    }

    private fun initObservers() {
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver<Any> {
            when (it) {
                // Unpinned closes the dialog and leaves the screen, Pinned only shows the loading
                // dialog, and Error shows the pin-limit toast without touching the dialog.
                PinStatus.Unpinned -> {
                    dismissProgressDialog()
                    findNavController().navigateUp()
                }
                PinStatus.Pinned -> displayLoadingDialog()
                PinStatus.Error -> {
                    displayCenterToast(resources.getString(R.string.label_pin_limit_exceeded))
                }
            }
        })

        connectErrorEventFrom(viewModel)
    }

    private fun initializeViews() {
        // The adapter hands back the whole tapped item, but only its id reaches the view model.
        lomotifsAdapter = ChannelPinAdapter { ixdenex ->
            viewModel.togglePin(ixdenex.id)
        }

        binding.appbar.setExpandedState()
        binding.titleLabel.text = getString(R.string.label_pin_lomotifs)
        binding.saveLabel.text = getString(R.string.label_save_update)
        binding.saveLabel.setOnClickListener {
            viewModel.save()
        }

        binding.videoGrid.apply {
            adapter = lomotifsAdapter

            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )

            val metrics = Resources.getSystem().displayMetrics
            // The gap is 1.5% of the device's full screen width, not the view's width; a 1080 px
            // wide screen gives 16.2, which toInt truncates to 16 px.
            val horizontalSpaceBetween = metrics.widthPixels * 0.015

            // The count check keeps a single spacing decoration on the grid if this setup runs
            // again on the same view, instead of adding gaps twice.
            if (itemDecorationCount == 0) addItemDecoration(SpacingItemDecoration(horizontalSpaceBetween.toInt()))
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = lomotifsAdapter.itemCount

                override fun getLastDataPosition(): Int = lomotifsAdapter.itemCount

                // With no headers or footers, every count given to the grid is the adapter's plain
                // item count.
                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
            refreshLayout = binding.refreshLayout
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // refresh = true asks the view model to reload from the start, while false
                    // asks for the next page.
                    viewModel.getChannelLomotifs(refresh = true)
                }

                override fun onLoadMore() {
                    viewModel.getChannelLomotifs(refresh = false)
                }
            }
        }

        // The error panel is reduced to its message text in gray, with header, icon and action
        // hidden.
        binding.panelError.apply {
            headerLabel.makeGone()
            iconDisplay.makeGone()
            actionView.makeGone()
            messageLabel.setTextColor(ContextCompat.getColor(context, R.color.dusty_gray))
        }

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
    }

    private fun observeState() {
        viewModel.lomotifs.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PaginatedResult.Loading<*> -> {
                    displayLoadingDialog()
                }
                is PaginatedResult.Success<*> -> {
                    dismissProgressDialog()
                    showLomotifs(state.items, state.canLoadMore)
                }
                is PaginatedResult.Fail<*> -> {
                    dismissProgressDialog()
                    binding.refreshLayout.isRefreshing = false
                    // The error panel appears only when the grid is empty, so a failed refresh or
                    // load-more keeps the items already shown and only stops the refresh spinner.
                    if (lomotifsAdapter.itemCount == 0) {
                        binding.panelError.apply {
                            makeVisible()
                            messageLabel.text = getErrorMessageFor(state.error)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun showLomotifs(lomotifs: List<ChannelIxdenex>, canLoadMore: Boolean) {
        dismissProgressDialog()
        binding.refreshLayout.isRefreshing = false
        // canLoadMore switches off load-more after the last page, so onLoadMore stops requesting
        // further pages.
        binding.videoGrid.enableLoadMore = canLoadMore

        lomotifsAdapter.submitList(lomotifs)
        // The panel is hidden before the empty check, so an earlier error message is cleared once
        // data arrives, and an empty list shows the no-pins message in its place.
        binding.panelError.makeGone()
        if (lomotifs.isEmpty()) {
            binding.panelError.apply {
                makeVisible()
                messageLabel.text = getString(R.string.message_channel_lomotifs_empty_pin)
            }
        }
    }
}
