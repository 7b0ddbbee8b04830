/*
 * Shows the playlists passed in the navigation arguments as a spaced vertical list and opens a
 * playlist when a row is tapped. The playlists are handed to the view model. Its liveViewState is
 * observed for the view lifecycle, and each SuccessState's PlaylistListState replaces the
 * adapter's list. A row tap navigates with the discovery music type from the arguments plus the
 * playlist's id and display name. The Next action posts a search request on GlobalEventBus, and
 * onDestroyView detaches the adapter.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSearchRequestEvent
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.databinding.FragmentMusicListExpandedPlaylistListBinding
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Resource
import com.ixdenex.android.mvvm.SuccessState
import androidx.navigation.fragment.NavHostFragment
import navdirections.MusicDirections

class MusicListExpandPlaylistListFragment :
    BaseMVVMFragment<FragmentMusicListExpandedPlaylistListBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicListExpandedPlaylistListBinding =
        FragmentMusicListExpandedPlaylistListBinding::inflate

    private val viewModel: MusicListExpandPlaylistListViewModel by viewModels()

    private val navArgs: MusicListExpandPlaylistListFragmentArgs by navArgs()
    /**
     * Read from the arguments once, on the first row tap, and reused for every later navigation.
     */
    private val discoveryMusicType: Draft.Metadata.DiscoveryMusicType by lazy {
        navArgs.discoveryMusicType
    }

    private val playListAdapter: PlaylistRecyclerAdapter by lazy {
        // The position argument is not used; only the tapped item's playlist decides the
        // destination.
        PlaylistRecyclerAdapter { item, position ->
            NavHostFragment.findNavController(this).navigate(
                MusicDirections.actionGlobalToPlaylistDirection(
                    discoveryMusicType,
                    item.playlist.id,
                    item.playlist.displayName,
                )
            )
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the lazily built adapter outlive the view without the
        // destroyed RecyclerView still holding it.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            tvTitle.text = navArgs.title
            toolbar.setNavigationOnClickListener(::onNavigationClick)
            tvActionNext.setDebouncedClickListener {
                GlobalEventBus.post(MusicSearchRequestEvent())
            }

            recyclerView.adapter = playListAdapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // The size_4dp dimension is converted to whole pixels for the current density, for
            // example 8 at a density of 2.
            val listSpacing = recyclerView.resources.getDimensionPixelSize(R.dimen.size_4dp)
            recyclerView.addItemDecoration(SpaceItemDecoration(listSpacing))
        }

        // The observer is registered before the view model receives the list, and
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.liveViewState.observe(viewLifecycleOwner, ::onViewModelStateChanged)

        viewModel.setMdEntryBundleList(navArgs.playlists.toList())
    }

    private fun onNavigationClick(view: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Only SuccessState updates the list; every other state leaves the current rows as they are.
     * The cast throws if the data is not a PlaylistListState.
     */
    private fun onViewModelStateChanged(event: Resource<*>) {
        when (event) {
            is SuccessState -> {
                val newSnapshotData = (event.data as PlaylistListState)
                playListAdapter.submitList(newSnapshotData.playlists)
            }
            else -> {
            }
        }
    }

    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.right = 0
            outRect.left = 0
            // Every row gets the same bottom gap and no side insets. With space 8, rows sit 8px
            // apart and the last row has 8px below it.
            outRect.bottom = space

            // Only the first row gets spacing on top
            outRect.top = 0
            // findViewByPosition returns null while item 0 is not laid out, so only the actual
            // first row matches. With space 8 it gets 8px above.
            if (parent.layoutManager?.findViewByPosition(0) == view) {
                outRect.top = space
            }
        }
    }
}
