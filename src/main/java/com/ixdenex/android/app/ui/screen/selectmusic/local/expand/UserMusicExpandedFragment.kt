/*
 * Shows a full-screen list of local songs passed in through navigation arguments and lets the user
 * pick one. The song list goes to the view model, which turns it into view items and publishes
 * them as LiveData; the fragment feeds each published list to the adapter. Tapping a song
 * publishes a selectMusic event with the LOCAL source. Any later SelectMusicEvents emission makes
 * the view model recompute the items from the stored list, so the highlighted rows follow the
 * selection. The observers are registered before the media list is handed over, and errors from
 * the view model are wired to the base fragment's error handling.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local.expand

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
import com.ixdenex.android.app.ui.base.component.fragment.FragmentSearchCallbacks
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSearchRequestEvent
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.databinding.FragmentUserMusicExpandedBinding
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.mvvm.GlobalEventBus
import androidx.navigation.fragment.NavHostFragment

class UserMusicExpandedFragment :
    BaseMVVMFragment<FragmentUserMusicExpandedBinding>(),
    FragmentSearchCallbacks {
    override val isBackPressEnabled: Boolean get() = true

    private val viewModel: UserMusicExpandedViewModel by viewModels()
    private val navArgs: UserMusicExpandedFragmentArgs by navArgs()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentUserMusicExpandedBinding
        get() = FragmentUserMusicExpandedBinding::inflate

    /**
     * Created once per fragment instance, so it outlives each view; the click lambda forwards the
     * tapped item's media and adapter position.
     */
    private val musicAdapter = UserMusicExpandedRecyclerViewAdapter { item, pos ->
        SelectMusicEvents.selectMusic(
            item.media,
            pos,
            Draft.Metadata.SelectedMusicSource.LOCAL
        )
    }

    override fun onDestroyView() {
        // Detaching here keeps the long-lived adapter from holding on to the destroyed
        // RecyclerView until the fragment itself goes away.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = navArgs.title

        binding.toolbar.setNavigationOnClickListener {
            // Back from the toolbar pops this destination through the fragment's NavController.
            NavHostFragment.findNavController(this).navigateUp()
        }

        binding.tvActionNext.setClickListener {
            // The next action does no navigation here; it only posts a search request on the
            // global bus for whoever listens.
            GlobalEventBus.post(MusicSearchRequestEvent())
        }

        binding.recyclerView.adapter = musicAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        // Stops the list from passing nested scroll events up to scrolling parents.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                binding.recyclerView.resources.getDimensionPixelSize(R.dimen.size_4dp)
            )
        )

        viewModel.songs.observe(viewLifecycleOwner) {
            musicAdapter.submitList(it)
        }
        // The event payload is ignored; any emission simply rebuilds the items so their selected
        // flags are recomputed.
        SelectMusicEvents.observe(viewLifecycleOwner) {
            viewModel.refresh()
        }

        // Runs on every view creation, including after a configuration change, which re-maps the
        // same arguments.
        viewModel.updateMediaList(navArgs.mediaList.toList())
        // Errors that the view model emits, such as a failed mapping, reach the screen through
        // this hook.
        connectErrorEventFrom(viewModel)
    }

    inner class SpaceItemDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each row gets spacing only below it; with 4dp at density 2 the spacing is 8px, so
            // rows sit 8px apart.
            outRect.apply {
                left = 0
                right = 0
                top = 0
                bottom = spacing
            }

            // The first item also gets spacing above it
            parent.layoutManager?.findViewByPosition(0)?.also {
                // Adds the top gap only when the view at adapter position 0 is attached and is the
                // one being measured.
                if (view == it) {
                    outRect.top = spacing
                }
            }
        }
    }
}
