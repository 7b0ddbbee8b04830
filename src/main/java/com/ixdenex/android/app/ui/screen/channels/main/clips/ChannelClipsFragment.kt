/*
 * Shows one channel's clips in a three-column grid that loads more pages as it scrolls. Clips come
 * from this fragment's own view model, and the channel id comes from a view model shared with the
 * parent fragment. onViewCreated passes that id on before it builds the views and starts
 * observing, so any fetch already knows its channel. Each view state then fills the grid, shows an
 * empty-clips message, or shows an error view with a retry button. Tapping a clip opens the full
 * clip list at that clip's position.
 */
package com.ixdenex.android.app.ui.screen.channels.main.clips

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.screen.channels.main.ChannelMainViewModel
import com.ixdenex.android.app.ui.screen.channels.main.EventObserver
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.social.openClipListFromFragment
import com.ixdenex.android.databinding.FragmentChannelClipsBinding
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.domain.error.NoConnectionException
import pagination.PaginateData

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class ChannelClipsFragment : Hilt_ChannelClipsFragment<FragmentChannelClipsBinding>() {

    companion object {
        private const val TAG = "ChannelClipsFragment"
    }

    private lateinit var adapter: ChannelClipsAdapter
    /**
     * Scoped to the parent fragment, so this instance is shared with the parent and its other
     * children; requireParentFragment throws if this fragment is not nested.
     */
    private val channelMainViewModel: ChannelMainViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val channelClipsViewModel: ChannelClipsViewModel by viewModels()
    /**
     * Lazy, so the id is first read in onViewCreated, once the parent view model can be reached.
     */
    private val channelId by lazy { channelMainViewModel.getChannelId() }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChannelClipsBinding
        get() = FragmentChannelClipsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        channelClipsViewModel.setChannelId(channelId)
        initializeViews()
        observeViewModels()
    }

    private fun observeViewModels() {
        channelMainViewModel.loadingStateData.observe(
            viewLifecycleOwner,
            EventObserver(TAG) {
                // Events from the parent's loading state start a clip fetch through this
                // fragment's view model.
                channelClipsViewModel.getChannelClips()
            }
        )
        channelClipsViewModel.liveState.observe(
            viewLifecycleOwner,
            Observer(::onViewStateChanged)
        )
    }

    /**
     * Only Loading, Success and Fail change the screen; any other state is ignored.
     */
    private fun onViewStateChanged(viewState: ViewState<PaginateData<ChannelClipUiModel>>) {
        when (viewState) {
            is Loading -> {
                binding.errorView.isVisible = false
                // A refreshing load clears the grid before showing the current items
                if (viewState.value?.initialLoad == true) {
                    adapter.submitList(emptyList())
                    // A null value submits null, which leaves the grid empty after the clear
                    // above.
                    adapter.submitList(viewState.value?.list)
                }
            }
            is Success -> {
                val paginatedClips = viewState.value
                val clips = paginatedClips.list
                // An empty result shows the message but still submits the empty list and sets
                // load-more from the page data below.
                if (clips.isEmpty()) {
                    showNoClipsState()
                }
                adapter.submitList(clips)
                // Load-more is turned on only while another page exists, so scrolling past the
                // last page starts no fetch.
                binding.contentList.enableLoadMore = (paginatedClips.hasNextPage())
            }
            is Fail -> {
                // A failure clears the grid and turns off load-more, so scrolling cannot fire more
                // fetches behind the error view.
                adapter.submitList(emptyList())
                val errorView = binding.errorView
                resetErrorView()
                binding.contentList.enableLoadMore = (false)
                errorView.isVisible = true
                errorView.actionView.isVisible = true
                // Only errors other than NoConnectionException get the retry styling, label, click
                // handler and message here. For a connection error, the action view is shown
                // without this method setting its text or handler.
                if (viewState.error !is NoConnectionException) {
                    errorView.actionView.styleRetryButton()
                    errorView.actionView.setText(R.string.label_button_retry)
                    errorView.actionView.setOnClickListener { onRetryClicked() }
                    errorView.messageLabel.text = getErrorMessageFor(viewState.error)
                }
            }
            else -> Unit
        }
    }

    private fun showNoClipsState() {
        // Resetting first hides the header, icon and action view, so only the bold message shows.
        resetErrorView()
        val errorView = binding.errorView
        with(errorView.messageLabel) {
            setText(R.string.label_no_clips_available)
            // Passing the current typeface keeps the font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            isVisible = true
        }
        errorView.isVisible = true
    }

    private fun onRetryClicked() {
        channelClipsViewModel.getChannelClips()
    }

    /**
     * Hides the error view and all its parts and sets the message colour back to gray; callers
     * then show only the parts they need.
     */
    private fun resetErrorView() {
        val errorView = binding.errorView
        errorView.isVisible = false
        errorView.actionView.isVisible = false
        errorView.headerLabel.isVisible = false
        errorView.iconDisplay.isVisible = false
        errorView.messageLabel.setTextColor(requireContext().getContextColor(R.color.dusty_gray))
    }

    private fun initializeViews() {
        // The click handler ignores the item and indexes by position into the view model's clip
        // list. This relies on the adapter's order matching that list.
        adapter = ChannelClipsAdapter { _, position ->
            val clips = channelClipsViewModel.getClips()
            if (clips.isNotEmpty()) {
                openClipListFromFragment(
                    CarouselNavigationSource.CHANNEL_CLIPS,
                    clips.map { clip ->
                        clip.fromAtomicClip().apply { apiSource = Media.APISource.CHANNEL_CLIPS }
                    },
                    position,
                    params = mapOf("clip_type" to ClipType.EXTERNAL.name)
                )
            }
        }
        with(binding.contentList) {
            enableLoadMore = (false)
            adapter = this@ChannelClipsFragment.adapter
            // Three columns, matching the span count given to the spacing decoration below.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapterContentCallback = (
                object : ContentAwareRecyclerView.AdapterContentCallback {
                    // There are no header or footer rows, so both data counts are the adapter's
                    // item count.
                    override fun getItemCount(): Int = this@ChannelClipsFragment.adapter.itemCount
                    override fun getLastDataPosition(): Int = this@ChannelClipsFragment.adapter.itemCount
                    override fun getHeaderCount(): Int = 0
                    override fun getFooterCount(): Int = 0
                }
            )
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onLoadMore() {
                    // Load-more calls the same fetch used for the first load and for retry.
                    channelClipsViewModel.getChannelClips()
                }

                // Refresh is left empty, so a refresh gesture from the list triggers no reload.
                override fun onRefresh() {
                }
            })
            addItemDecoration(
                GridSpacingItemDecoration(3, requireContext().dpToPxByDensityDpi(3), true, 0)
            )
        }
    }

    /**
     * Defined inside the fragment because it needs requireContext to resolve the red text colour.
     */
    private fun Button.styleRetryButton() {
        setBackgroundResource(R.drawable.bg_border_primary_button)
        setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
    }
}
