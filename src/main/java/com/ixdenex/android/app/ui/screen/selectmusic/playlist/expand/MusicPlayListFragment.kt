/*
 * Shows one playlist's tracks under a collapsing header, loading them through
 * MusicPlaylistViewModel by the id passed in the navigation arguments. Each Resource state is
 * drawn into the header, cover, error view and list. Row taps write the list name and discovery
 * type into the draft metadata and post a selection on SelectMusicEvents. The fragment observes
 * that event itself, and MusicSelectionEvents too, and forwards both to the view model. The
 * errorShown flag links the error view to the app bar, and a missing playlist id skips loading and
 * shows a local error at once.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getDrawable as getDrawableCompat
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSearchRequestEvent
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionEvents
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.databinding.ScreenPlaylistMainBinding
import com.ixdenex.android.mvvm.ErrorState
import com.ixdenex.android.mvvm.LoadingState
import com.ixdenex.android.mvvm.Resource
import com.ixdenex.android.mvvm.SuccessState
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.app.ui.screen.selectmusic.FavoriteMusicEvents
import app.event2.OneTimeEvent
import app.event2.postEvent
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.domain.entity.media.MDPlaylist
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_MusicPlayListFragment as a subclass of BaseMVVMFragment, so this class gets
 * injection and the base binding handling through it.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class MusicPlayListFragment : Hilt_MusicPlayListFragment<ScreenPlaylistMainBinding>() {
    private val viewModel by viewModels<MusicPlaylistViewModel>()
    private val navArgs by navArgs<MusicPlayListFragmentArgs>()

    /**
     * The navigation arguments are read lazily, on first use, which is after the fragment has its
     * arguments.
     */
    private val discoveryMusicType: Draft.Metadata.DiscoveryMusicType by lazy {
        navArgs.discoveryMusicType
    }

    /**
     * When this is null the screen never loads and refresh does nothing.
     */
    private val playListId: String? by lazy {
        navArgs.playListId
    }

    private val playListName: String by lazy {
        navArgs.playListName
    }

    // Starts as true so that the first hidden error state expands the app bar
    private var errorShown: Boolean = true

    /**
     * Created with the fragment, not the view, so it outlives each view; onDestroyView detaches
     * it. The first two callbacks do the same thing: they tag the draft with this list and select
     * the track as a FEATURED_LIST pick. The third posts a favorite event, and the fourth is
     * ignored.
     */
    private val musicAdapter =
        MusicPlayListRecyclerViewAdapter(
            { index, item ->
                ucc().metadata().discoveryMusicListName = playListName
                // The metadata is set before the selection is posted, so the draft already names
                // this list when the selection is handled.
                ucc().metadata().discoveryMusicType = discoveryMusicType
                SelectMusicEvents.selectMusic(
                    item.media,
                    index,
                    Draft.Metadata.SelectedMusicSource.FEATURED_LIST
                )
            },
            { index, item ->
                ucc().metadata().discoveryMusicListName = playListName
                ucc().metadata().discoveryMusicType = discoveryMusicType
                SelectMusicEvents.selectMusic(
                    item.media,
                    index,
                    Draft.Metadata.SelectedMusicSource.FEATURED_LIST
                )
            },
            { _, item ->
                FavoriteMusicEvents.postEvent(item.media)
            },
            { _, _ -> }
        )

    /**
     * The app bar only moves when the shown state changes. Because errorShown starts true, the
     * first loading state (shown false) expands the bar; a later error collapses it. If there is
     * no id, the first call is shown true with errorShown true, so the bar is left as it is.
     */
    private fun setErrorVisible(shown: Boolean, message: String?) {
        val binding = binding
        binding.playlistErrorView.isVisible = shown
        binding.playlistErrorView.messageLabel.text = message
        if (shown) {
            if (!errorShown) {
                binding.appBar.setExpanded(false)
            }
        } else {
            if (errorShown) {
                binding.appBar.setExpanded(true)
            }
        }
        errorShown = shown
    }

    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> ScreenPlaylistMainBinding = ScreenPlaylistMainBinding::inflate

    override fun onDestroyView() {
        // Detaching the long-lived adapter lets the RecyclerView drop its observer on it, so the
        // old view hierarchy is not kept reachable after the view is destroyed.
        binding.playlistMusicList.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let { binding ->
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val collapsePoint =
                    binding.appBar.measuredHeight - binding.toolbar.measuredHeight
                binding.let { binding ->
                    if (verticalOffset + collapsePoint <= 10) {
                        val toolbarActiveColor = ContextCompat.getColor(requireContext(), R.color.black)
                        binding.toolbar.navigationIcon?.colorFilter = BlendModeColorFilterCompat
                            .createBlendModeColorFilterCompat(
                                toolbarActiveColor,
                                BlendModeCompat.SRC_ATOP
                            )
                        binding.title.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                        binding.toolbarAction.setTextColor(ContextCompat.getColor(requireContext(), R.color.ixdenex_red))
                    } else {
                        binding.toolbar.navigationIcon?.clearColorFilter()
                        binding.title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        binding.toolbarAction.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }

                // These listeners are attached inside the offset callback, so they are set each
                // time the offset changes rather than once.
                binding.toolbar.setNavigationOnClickListener(this::onNavigateUpClicked)
                binding.toolbarAction.setOnClickListener(this::onSearchClicked)
                // Asks the error view to lay itself out again, since the space left below the
                // header changes as the bar collapses.
                binding.playlistErrorView.requestLayout()
            })

            binding.playlistMusicList.let { recyclerView ->
                recyclerView.adapter = musicAdapter
                // The swipe layout is handed to the list; a pull triggers onRefresh below.
                recyclerView.refreshLayout = binding.swipeRefresh
                recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                recyclerView.addItemDecoration(
                    ItemSpacingDecoration(
                        recyclerView.resources.getDimensionPixelSize(R.dimen.size_4dp)
                    )
                )
                // With change animations off, rows that submitList rebinds are redrawn in place
                // instead of cross-fading.
                recyclerView.itemAnimator?.let {
                    it.changeDuration = 0L
                    (it as? SimpleItemAnimator)?.supportsChangeAnimations = false
                }
                recyclerView.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                    override fun onRefresh() {
                        playListId?.let { playListId ->
                            viewModel.loadPlaylist(playListId)
                        }
                    }

                    // There is no paging; the whole playlist arrives in one load.
                    override fun onLoadMore() = Unit
                }
            }

            // The observer is registered before loadPlaylist is called, so the loading state that
            // follows is rendered.
            viewModel.getState().observe(viewLifecycleOwner, ::renderState)
            val immediateStart = playListId?.let { viewModel.loadPlaylist(it) }
            // The let yields null when playListId is null, and then the local error message is
            // shown instead of loading.
            if (immediateStart == null) {
                setErrorVisible(true, resources.getString(R.string.message_error_local))
            }

            SelectMusicEvents.observe(viewLifecycleOwner, ::onMediaPicked)
            MusicSelectionEvents.observe(viewLifecycleOwner, ::onMusicSelected)
        }
    }

    /**
     * Spinner, cover visibility, title, cover background, list contents and error view are all set
     * from the current Resource each time a state arrives.
     */
    private fun renderState(state: Resource<MusicPlaylistState>) {
        val loading = state is LoadingState
        binding.let { binding ->
            binding.swipeRefresh.isRefreshing = loading
            binding.playlistCover.isInvisible = loading

            // This check only ever turns the list on. After an error hides it, the next loading
            // state turns it back on. For example: error (hidden), then a pull to refresh
            // (LoadingState, not ErrorState), and the list is visible again.
            if (!binding.playlistMusicList.isVisible) {
                binding.playlistMusicList.isVisible = state !is ErrorState
            }

            if (loading) {
                setErrorVisible(false, null)
                // The old title is cleared while loading, and the cover gets the loading gradient
                // until data arrives.
                binding.title.text = resources.getString(R.string.label_empty_string)
                binding.playlistCoverBackground.background = requireContext().getDrawableCompat(
                    R.drawable.bg_playlist_cover_loading_gradient
                )
            } else if (state is ErrorState) {
                binding.playlistMusicList.isVisible = false
                // The old rows are dropped so that a later successful load does not briefly show
                // tracks from before the error.
                musicAdapter.submitList(listOf())
                setErrorVisible(true, getErrorMessageFor(state.error))
            } else if (state is SuccessState) {
                setErrorVisible(false, null)
                val media = state.value
                // Success replaces the rows with the new data and sets the title, the normal
                // gradient and the cover image, with the empty album art used while loading and on
                // failure.
                musicAdapter.submitList(media.data)
                binding.title.text = media.playlistTitle
                binding.playlistCoverBackground.background = requireContext().getDrawableCompat(
                    R.drawable.bg_playlist_cover_gradient
                )
                binding.playlistCover.loadImage(
                    url = media.playlistCoverUrl,
                    placeholder = R.drawable.ic_album_art_empty_state,
                    error = R.drawable.ic_album_art_empty_state,
                )
            }
        }
    }

    private fun onNavigateUpClicked(view: View) {
        findNavController().navigateUp()
    }

    private fun onSearchClicked(view: View) {
        GlobalEventBus.post(MusicSearchRequestEvent())
    }

    private fun onMediaPicked(media: Media) {
        viewModel.selectMusic(media)
    }

    private fun onMusicSelected(event: OneTimeEvent<MusicSelectionEvents.MusicSelectionResult>) {
        // Forwards the media and its favorite flag from the selection result to toggleFavorite.
        val e = event.peekContent()
        viewModel.toggleFavorite(e.media, e.isFavorite)
    }

    /**
     * Each item gets space below it and the first item also gets space above it. With size_4dp,
     * the gaps are 4 dp above the first row and 4 dp after every row, so gaps between rows are
     * never doubled.
     */
    inner class ItemSpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            with(outRect) {
                right = 0
                left = 0
                bottom = space
                top = 0
            }
            parent.layoutManager?.let {
                // The first item is found by comparing against the layout manager's view at
                // position 0, not by adapter position.
                if (view == it.findViewByPosition(0)) {
                    // Top for the first item
                    outRect.top = space
                }
            }
        }
    }
}
