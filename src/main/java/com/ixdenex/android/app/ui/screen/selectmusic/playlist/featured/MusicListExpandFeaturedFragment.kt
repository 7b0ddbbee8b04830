/*
 * Shows a featured playlist's tracks in a pull-to-refresh vertical list and passes user actions on
 * through event buses. The playlist id and title come from navigation arguments. The view model is
 * asked to load the playlist when the view is created and on each refresh, and its Resource state
 * is shown as a spinner, an error view or list items. Entry taps post selection and favorite
 * events, and the fragment also listens for selection events and forwards them to the view model.
 * Because the adapter field outlives the view, it is detached in onDestroyView.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.featured

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.selectmusic.FavoriteMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSearchRequestEvent
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionEvents
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListRecyclerViewAdapter
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.databinding.FragmentMusicListExpandedMusicListBinding
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.ErrorState
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.LoadingState
import com.ixdenex.android.mvvm.Resource
import com.ixdenex.android.mvvm.SuccessState
import app.event2.OneTimeEvent
import app.event2.postEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class MusicListExpandFeaturedFragment : Hilt_MusicListExpandFeaturedFragment<FragmentMusicListExpandedMusicListBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicListExpandedMusicListBinding
        get() = FragmentMusicListExpandedMusicListBinding::inflate

    private val viewModel: MusicListExpandFeaturedViewModel by viewModels()
    private val navArgs: ExpandFeaturedArgs by navArgs()
    /**
     * Read lazily from the navigation arguments the first time a load runs; a null id makes
     * loadPlaylistOrShowError show the local error message instead of loading.
     */
    private val playListId: String? by lazy { navArgs.playListId }

    /**
     * Thumbnail and details taps post the same selection event with the FEATURED_LIST source; this
     * fragment observes that event in onViewCreated and hands it to viewModel.selectMusic. The
     * select button does nothing here.
     */
    private val adapter: MusicPlayListRecyclerViewAdapter = MusicPlayListRecyclerViewAdapter(
        onEntryThumbnailClick = { i, media ->
            SelectMusicEvents.selectMusic(
                media = media.media,
                position = i,
                musicSelectedFrom = Draft.Metadata.SelectedMusicSource.FEATURED_LIST
            )
        },
        onEntryDetailsClick = { i, media ->
            SelectMusicEvents.selectMusic(
                media = media.media,
                position = i,
                musicSelectedFrom = Draft.Metadata.SelectedMusicSource.FEATURED_LIST
            )
        },
        onFavoriteClick = { _, media ->
            FavoriteMusicEvents.postEvent(media.media)
        },
        onSelectClick = { _, _ -> }
    )

    private fun onViewStateChanged(state: Resource<MusicListViewState>) {
        binding.apply {
            // LoadingState only turns on the spinner; the list keeps its previous items until a
            // success or error state replaces them.
            srMainContent.isRefreshing = state is LoadingState
            val isError = state is ErrorState
            musicListErrorView.visibility = if (isError) View.VISIBLE else View.GONE
            playlistMusicList.visibility = if (isError) View.GONE else View.VISIBLE
            when (state) {
                is ErrorState -> {
                    // Emptying the adapter on error keeps old tracks from reappearing when a later
                    // state shows the list again.
                    adapter.submitList(emptyList())
                    musicListErrorView.messageLabel.text = getErrorMessageFor(state.error)
                }
                is SuccessState -> {
                    adapter.submitList(state.data.items)
                }
                else -> {}
            }
        }
    }

    private fun onNavigationClick() {
        findNavController().navigateUp()
    }

    private fun onMediaSelected(media: Media) {
        viewModel.selectMusic(media)
    }

    /**
     * Reads the event with peekContent and forwards the media together with its isFavorite flag to
     * the view model.
     */
    private fun onPlaylistMusicChanged(result: OneTimeEvent<MusicSelectionEvents.MusicSelectionResult>) {
        val musicResult = result.peekContent()
        viewModel.toggleFavorite(musicResult.media, musicResult.isFavorite)
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so clearing it from the RecyclerView lets the
        // destroyed view hierarchy be released while the fragment stays on the back stack.
        binding.playlistMusicList.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = navArgs.title

        binding.tbPage.setNavigationOnClickListener {
            onNavigationClick()
        }

        binding.tvActionNext.setOnClick {
            val event = MusicSearchRequestEvent()
            GlobalEventBus.post(event)
        }

        binding.playlistMusicList.apply {
            adapter = this@MusicListExpandFeaturedFragment.adapter
            // Handing over the swipe layout lets the list's refresh gesture reach
            // contentActionListener.onRefresh below.
            refreshLayout = binding.srMainContent
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            val spaceHeight = resources.getDimensionPixelSize(R.dimen.size_4dp)
            addItemDecoration(SpaceItemDecoration(spaceHeight))
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    loadPlaylistOrShowError()
                }

                override fun onLoadMore() {
                }
            }
        }

        val errorView = binding.musicListErrorView
        errorView.hideAll()

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again when the view is recreated.
        viewModel.liveState.observe(viewLifecycleOwner, this::onViewStateChanged)
        SelectMusicEvents.observe(viewLifecycleOwner, this::onMediaSelected)
        MusicSelectionEvents.observe(viewLifecycleOwner, this::onPlaylistMusicChanged)

        loadPlaylistOrShowError()
    }

    private fun loadPlaylistOrShowError() {
        val playlistId = playListId
        // loading is null when playListId is null, or when loadPlaylist itself returns null.
        val loading = playlistId?.let { viewModel.loadPlaylist(it) }
        if (loading == null) {
            // The spinner is stopped and the error view filled here directly, without going
            // through the view-model state.
            binding.srMainContent.isRefreshing = false
            binding.musicListErrorView.visibility = View.VISIBLE
            binding.musicListErrorView.messageLabel.text = resources.getString(R.string.message_error_local)
        }
    }

    // Adds spacing below every item and above the first one.
    inner class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * With a spacing of 4dp, the first item gets 4dp above and below it and every other item
         * gets 4dp only below, so neighbouring items end up 4dp apart.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            with(outRect) {
                right = 0
                left = 0
                bottom = spacing
                top = 0
                // findViewByPosition returns the view at adapter position 0 only while it is laid
                // out, so only the first item gets the top gap.
                if (view == parent.layoutManager?.findViewByPosition(0)) {
                    top = spacing
                }
            }
        }
    }
}
