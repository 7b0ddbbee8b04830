/*
 * Shows the user's favorited music as a paginated list and lets them open a song's details or
 * unfavorite it. onViewCreated sets up the list, requests the first page, then starts observing
 * the view model. Each list state from the view model drives the shimmer, the swipe-refresh
 * spinner, the error view and the adapter's contents. Tapping an item's favorite control hands the
 * item to the view model, which may send back an event that opens an unfavorite menu anchored at
 * the tapped view. Companion helpers give the anonymous listeners access to the fragment's private
 * view model and adapter.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.profile.favorite.common.FavoritesCommonEntryAdapter
import com.ixdenex.android.app.ui.screen.profile.favorite.common.FavoritesCommonEntryItem
import com.ixdenex.android.app.util.toDisplayDensity
import app.ui.binding.FragmentUserFavoriteMusicsListBinding
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media
import app.event2.OneTimeEventObserver
import app.pagination.PaginatedResult
import java.lang.ref.WeakReference
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserFavoriteMusicFragment :
    Hilt_UserFavoriteMusicFragment<FragmentUserFavoriteMusicsListBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentUserFavoriteMusicsListBinding =
        FragmentUserFavoriteMusicsListBinding::inflate

    /**
     * Read once, on first access. It is null when the fragment has no arguments, and false when
     * the key is absent.
     */
    private val showToolbar: Boolean? by lazy {
        arguments?.getBoolean("show_toolbar", false)
    }

    private val musicViewModel: UserFavoriteMusicViewModel by viewModels()

    /**
     * Held by the fragment rather than the view, so the same adapter instance is reattached if the
     * view is recreated.
     */
    private val musicAdapter: FavoritesCommonEntryAdapter by lazy {
        FavoritesCommonEntryAdapter(
            type = FavoritesCommonEntryAdapter.Type.FAVORITES
        )
    }

    /**
     * One listener is shared by every list item. Image taps and song-info taps lead to the same
     * song-detail navigation.
     */
    private val entryActionListener: FavoritesCommonEntryItem.ItemActionListener by lazy {
        object : FavoritesCommonEntryItem.ItemActionListener {
            override fun onImageClick(
                view: View,
                media: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                navigateToMusicDetails(
                    source = Draft.Metadata.SelectedMusicSource.FEATURED_LIST,
                    type = Draft.Metadata.DiscoveryMusicType.USER_FAVORITE,
                    data = media,
                )
            }

            override fun onFavoriteClick(
                view: View,
                media: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                // The tapped view is passed along. The dialog event later carries a view that is
                // used as the anchor for the unfavorite menu.
                musicViewModel.handleFavoritingMusic(media, view)
            }

            override fun onSongInfoClick(
                view: View,
                media: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                navigateToMusicDetails(
                    source = Draft.Metadata.SelectedMusicSource.FEATURED_LIST,
                    type = Draft.Metadata.DiscoveryMusicType.USER_FAVORITE,
                    data = media,
                )
            }

            override fun onSelectClick(
                view: View,
                media: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                // Not handled in this screen.
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only an explicit true hides centerView; false or a missing argument leaves it as laid
        // out.
        if (showToolbar == true)
            binding.centerView.makeGone()

        // The list, its callbacks and the hidden error view must be in place before the first
        // request and before observing starts. Otherwise an early state would reach an
        // unconfigured list.
        setupRecyclerView()
        musicViewModel.getUserFavoriteMusic()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        binding.contentList.apply {
            adapter = musicAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Guards against stacking a second spacing decoration if this runs again on the same
            // list.
            if (itemDecorationCount == 0) {
                // The 4dp resource dimension passes through toDisplayDensity and is truncated to
                // an Int pixel spacing.
                val lineSpacingSize = resources.getDimension(R.dimen.size_4dp).toDisplayDensity(
                    context
                ).toInt()
                val itemDecoration = ListSpacingItemDecoration(
                    lineSpacingSize,
                    LinearLayoutManager.VERTICAL
                )
                addItemDecoration(itemDecoration)
            }
            refreshLayout = binding.swipeRefresh
            adapterContentCallback =
                object : ContentAwareRecyclerView.AdapterContentCallback {
                    // There are no header or footer rows, so the item count and the last data
                    // position are both the adapter's item count.
                    override fun getItemCount(): Int =
                        getAdapterOf(this@UserFavoriteMusicFragment).itemCount

                    override fun getHeaderCount(): Int = 0

                    override fun getLastDataPosition(): Int =
                        getAdapterOf(this@UserFavoriteMusicFragment).itemCount

                    override fun getFooterCount(): Int = 0
                }
            contentActionListener =
                object : ContentAwareRecyclerView.ContentActionListener {
                    // Pull-to-refresh reloads from the first page. onLoadMore asks the view model
                    // for the next page.
                    override fun onRefresh() {
                        getViewModelOf(this@UserFavoriteMusicFragment).getUserFavoriteMusic()
                    }

                    override fun onLoadMore() {
                        getViewModelOf(this@UserFavoriteMusicFragment).getMoreUserFavoriteMusic()
                    }
                }
        }
        setupErrorView()
    }

    private fun observeViewModel() {
        connectErrorEventFrom(musicViewModel)
        // Observing with viewLifecycleOwner ties these observers to the view, so they stop when
        // the view is destroyed.
        musicViewModel.getFavoriteMusicLiveData().observe(viewLifecycleOwner) {
            handleListState(it)
        }
        musicViewModel.uiEvents.observe(
            viewLifecycleOwner, OneTimeEventObserver {
                // Only the unfavorite-dialog event is acted on; every other event type is ignored.
                when (it) {
                    is UnfavoriteMusicDialogEvent.DisplayUnfavoriteMusicDialog -> {
                        UnfavoriteOptionsMenu(
                            context = requireContext(),
                            anchorView = it.view,
                            onOptionsClickedListener = object : UnfavoriteOptionsMenu.OptionsClickListener {
                                override fun onUnfavoriteClick() {
                                    getViewModelOf(this@UserFavoriteMusicFragment).unfavoriteMusic(it.media)
                                }

                                // Choosing the menu's other option leaves the list unchanged. If
                                // the adapter holds no media at that point, the no-favorites
                                // message is shown instead.
                                override fun onOtherOptionClick() {
                                    if (getAdapterOf(this@UserFavoriteMusicFragment).getAllMedia().isEmpty())
                                        showEmptyStateOf(this@UserFavoriteMusicFragment)
                                }
                            }
                        ).showMenu()
                    }
                    else -> Unit
                }
            }
        )
    }

    private fun setShimmerVisible(show: Boolean) {
        binding.shimmerLayout.toggleShimmer(show)
    }

    /**
     * Example: Loading with no items turns the shimmer on and the spinner off. Loading with 3
     * items turns the shimmer off and the spinner on. A Fail shows the error view and hides the
     * list. Any other state hides the error view and shows the list.
     */
    private fun handleListState(it: PaginatedResult<Media>) {
        val isListEmpty = it.items.isEmpty()
        val isLoading = it is PaginatedResult.Loading
        setShimmerVisible(isLoading && isListEmpty)
        binding.swipeRefresh.isRefreshing = isLoading && !isListEmpty
        binding.errorView.isVisible = it is PaginatedResult.Fail
        binding.contentList.isVisible = it !is PaginatedResult.Fail
        when (it) {
            is PaginatedResult.Success -> {
                // The adapter is cleared before items are added, so each Success replaces the
                // whole list. For load-more to keep earlier pages, the Success items must
                // therefore hold every loaded entry.
                musicAdapter.clear()
                val items = it.items
                // Load-more paging is enabled only while the result reports that more items can be
                // loaded.
                binding.contentList.enableLoadMore = it.canLoadMore
                if (items.isNotEmpty()) {
                    musicAdapter.addAll(
                        items.map {
                            FavoritesCommonEntryItem(
                                WeakReference(requireContext()), it
                            ).also {
                                it.listener = entryActionListener
                                it.itemType = FavoritesCommonEntryItem.ItemType.FAVORITE
                            }
                        }
                    )
                } else
                    showNoFavoritesMessage()
            }
            is PaginatedResult.Fail -> {
                // Failures show the mapped error message with the retry button visible.
                showErrorState(getErrorMessageFor(it.error), true)
            }
            else -> Unit
        }
    }

    private fun showNoFavoritesMessage() = showErrorState(
        errorLabelMessage = getString(R.string.message_no_favorited_music),
        showRetry = false,
        showNoFavoritesMessage = true
    )

    /**
     * Reuses the error view for both real errors and the empty state. A null message falls back to
     * the no-favorites text. The subtitle is set only when the empty state is requested.
     */
    private fun showErrorState(
        errorLabelMessage: String?,
        showRetry: Boolean,
        showNoFavoritesMessage: Boolean = false
    ) {
        binding.errorView.makeVisible()
        if (showNoFavoritesMessage) {
            binding.errorView.setSubTitle(getString(R.string.header_no_favorited_music))
        }
        binding.errorView.messageLabel.text = errorLabelMessage
            ?: getString(R.string.message_no_favorited_music)
        binding.errorView.actionView.isVisible = showRetry
    }

    /**
     * Hides the header and icon and styles the action view as a retry button. The whole error view
     * is then hidden until a failed or empty state shows it.
     */
    private fun setupErrorView() {
        binding.errorView.apply {
            headerLabel.makeGone()
            iconDisplay.makeGone()
            actionView.apply {
                isVisible = true
                setBackgroundResource(R.drawable.bg_border_primary_button)
                setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                setOnClickListener { onRetryClicked(this@UserFavoriteMusicFragment, it) }
                setText(R.string.label_button_retry)
            }
            makeGone()
        }
    }

    /**
     * The song id is taken from an MDEntry, MDSearchEntry or Media; any other data leaves it null.
     * Callers here pass only Media, so the search arguments stay null.
     */
    private fun navigateToMusicDetails(
        source: Draft.Metadata.SelectedMusicSource?,
        type: Draft.Metadata.DiscoveryMusicType? = null,
        searchType: Draft.Metadata.SearchMusicSource? = null,
        searchKeyword: String? = null,
        data: Any?
    ) {
        val songData: String? = when (data) {
            is MDEntry -> {
                data.id
            }
            is MDSearchEntry -> {
                data.id
            }
            is Media -> {
                data.id
            }
            else -> null
        }
        doWithActivityNavController {
            it.navigate(
                R.id.action_global_song_detail,
                bundleOf(
                    "source" to "feed",
                    "request_id" to 400,
                    "song_data" to songData,
                    "song_source" to source,
                    "song_discovery_type" to type,
                    "song_search_type" to searchType,
                    "song_search_keyword" to searchKeyword,
                ).apply {
                    // putInt replaces the 400 that bundleOf set, so the destination receives a
                    // request_id of 401.
                    putInt("request_id", 401)
                }
            )
        }
    }

    /**
     * These helpers let the anonymous listener objects above reach the fragment's private view
     * model, adapter and empty-state method.
     */
    companion object {

        fun getViewModelOf(fragment: UserFavoriteMusicFragment) = fragment.musicViewModel

        fun getAdapterOf(fragment: UserFavoriteMusicFragment) = fragment.musicAdapter

        fun showEmptyStateOf(fragment: UserFavoriteMusicFragment) {
            fragment.showNoFavoritesMessage()
        }

        /**
         * Retry reloads from the first page. The clicked view is not used.
         */
        private fun onRetryClicked(fragment: UserFavoriteMusicFragment, view: View) {
            fragment.musicViewModel.getUserFavoriteMusic()
        }

    }

}
