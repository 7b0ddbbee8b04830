/*
 * Shows the user's favorite music as a vertical list backed by UserFavoriteMusicListViewModel.
 * onViewCreated sets up the list and its callbacks, registers three observers and then asks the
 * view model to load. Each Resource state the view model publishes passes through renderState,
 * which drives the refresh spinner, the error view and the adapter contents. Pull-to-refresh,
 * load-more and retry call back into the view model. Media arriving through SelectMusicEvents and
 * MusicSelectionEvents is handed to the view model's selectMusic and toggleFavorite.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.favorite

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.screen.selectmusic.FavoriteMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSearchRequestEvent
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionEvents
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListRecyclerViewAdapter
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.ErrorState
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.LoadingState
import com.ixdenex.android.mvvm.Resource
import com.ixdenex.android.mvvm.SuccessState
import androidx.navigation.fragment.NavHostFragment
import app.event2.OneTimeEvent
import app.event2.postEvent
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.databinding.FragmentMusicListExpandedMusicListBinding
@AndroidEntryPoint(BaseMVVMFragment::class)
class UserFavoriteMusicListFragment : Hilt_UserFavoriteMusicListFragment<FragmentMusicListExpandedMusicListBinding>() {

    companion object {
        const val MAX_VISIBLE_ITEMS = 8
    }

    /**
     * Scoped to this fragment, so the loaded favorites and paging state survive configuration
     * changes while the view is rebuilt.
     */
    private val viewModel by viewModels<UserFavoriteMusicListViewModel>()

    /**
     * Built once per fragment instance, so it outlives each view; onDestroyView detaches it so the
     * destroyed RecyclerView is not kept registered on it.
     */
    private val musicPlayListRecyclerViewAdapter by lazy {
        // A thumbnail tap and a details tap post the same selection with the row's position, a
        // favorite tap posts only the media, and the select action is ignored.
        MusicPlayListRecyclerViewAdapter(
            onEntryThumbnailClick = { position, item ->
                SelectMusicEvents.selectMusic(
                    item.media,
                    position,
                    Draft.Metadata.SelectedMusicSource.FEATURED_LIST
                )
            },
            onEntryDetailsClick = { position, item ->
                SelectMusicEvents.selectMusic(
                    item.media,
                    position,
                    Draft.Metadata.SelectedMusicSource.FEATURED_LIST
                )
            },
            onFavoriteClick = { _, item ->
                FavoriteMusicEvents.postEvent(item.media)
            },
            onSelectClick = { _, _ ->
                // Not used
            }
        )

    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicListExpandedMusicListBinding
        get() = FragmentMusicListExpandedMusicListBinding::inflate

    private fun onNavigateUpClick() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Each state sets both the spinner and the error view. For example, LoadingState gives spinner
     * on, error hidden and list shown with its previous rows; ErrorState gives spinner off, list
     * hidden and error shown; SuccessState gives spinner off and error hidden, then updates
     * load-more and rows. Any other Resource subtype only clears the spinner and error view.
     */
    private fun renderState(state: Resource<MusicFavoritesUiState>) {
        val loading = state is LoadingState
        binding.swipeRefresh.isRefreshing = loading
        val error = state is ErrorState
        binding.musicListErrorView.isVisible = error
        when {
            loading -> {
                binding.playlistMusicList.isVisible = true
            }
            error -> {
                binding.playlistMusicList.isVisible = false
                // error is true only for an ErrorState, so the cast matches the branch.
                showErrorView((state as ErrorState).error)
            }
            state is SuccessState -> {
                val successData = state.data
                // canLoadMore from the success data decides whether the list keeps asking for more
                // pages through onLoadMore.
                binding.playlistMusicList.enableLoadMore = successData.canLoadMore
                musicPlayListRecyclerViewAdapter.submitList(successData.items)
            }
        }
    }

    private fun onMediaSelected(media: Media) {
        viewModel.selectMusic(media)
    }

    private fun onMusicSelectionChanged(event: OneTimeEvent<Any>) {
        val data = event.peekContent() as MusicSelectionEvents.MusicSelectionResult
        viewModel.toggleFavorite(data.media, data.isFavorite)
    }

    /**
     * Every error shows a message. Only a NoConnectionException also configures and shows the
     * action button as a retry that reloads from the first page, and this method never hides that
     * button again for other errors.
     */
    private fun showErrorView(throwable: Throwable) {
        binding.musicListErrorView.setContent {
            setMessage(getErrorMessageFor(throwable))
            if (throwable is NoConnectionException) {
                actionView.apply {
                    isVisible = true
                    setBackgroundResource(R.drawable.bg_border_primary_button)
                    setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
                    setText(R.string.label_button_retry)
                    setSafeClickListener {
                        viewModel.loadFavorites()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the adapter drops the view it was attached to while binding is
        // still reachable.
        binding.playlistMusicList.adapter = null
        super.onDestroyView()
    }

    /**
     * Runs on every view creation, so returning to this screen from the back stack triggers a
     * fresh loadFavorites.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setText(R.string.label_your_favorites)
        binding.toolbar.setNavigationOnClickListener {
            onNavigateUpClick()
        }
        binding.tvActionNext.setSafeClickListener {
            GlobalEventBus.post(MusicSearchRequestEvent())
        }

        binding.playlistMusicList.apply {
            adapter = musicPlayListRecyclerViewAdapter
            refreshLayout = binding.swipeRefresh
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // With no animator, rows updated by submitList, such as a favorite toggle, are redrawn
            // at once instead of cross-fading.
            itemAnimator = null
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimensionPixelSize(R.dimen.size_4dp)
                )
            )
            // Refresh restarts the favorites from the beginning, while load-more asks the view
            // model for the next page.
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.loadFavorites()
                }

                override fun onLoadMore() {
                    viewModel.loadMoreFavorites()
                }
            }
        }

        viewModel.uiStateLiveData.observe(viewLifecycleOwner, ::renderState)
        SelectMusicEvents.observe(viewLifecycleOwner, ::onMediaSelected)
        MusicSelectionEvents.observe(viewLifecycleOwner, ::onMusicSelectionChanged)
        viewModel.loadFavorites()
        connectErrorEventFrom(viewModel)
    }

    /**
     * Puts space below every row and space above the first row only, so with 4dp each row is 4dp
     * apart and the list starts 4dp from its top.
     */
    inner class ItemSpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Space below each item only
            outRect.right = 0
            outRect.left = 0
            outRect.bottom = space

            // Add space at the top for the first item only
            outRect.top = 0

            val layoutManager = parent.layoutManager
            // Holds the view laid out for adapter position 0, or null when that row is not
            // attached, for example after scrolling it off screen.
            val position = layoutManager?.findViewByPosition(0)
            // The identity check gives top spacing only to the view being measured when it is that
            // first row.
            if (position == view) {
                outRect.top = space
            }
        }
    }
}
