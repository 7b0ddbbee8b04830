/*
 * Shows the music stored on the device as a list that can be switched between songs, albums and
 * artists, filtered by a search term and paged as the user scrolls. onViewCreated wires the search
 * view, the category popup and the list, then observes the view model's content state and one-time
 * UI events, and only then calls scanMedia. Content states are rendered by onMusicStateChanged,
 * and UI events drive the storage-permission dialogs and navigation into an album or artist. A
 * song tap posts to SelectMusicEvents directly, while album and artist taps go through the view
 * model, which answers with a NavigateToCategory event.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import android.Manifest
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getDrawable
import com.ixdenex.android.app.model.helper.FragmentPermissionHandlerV2
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.base.component.fragment.FragmentSearchCallbacks
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvents
import com.ixdenex.android.app.ui.screen.selectmusic.main.SelectMusicDirections
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.databinding.ScreenUserMusicSelectionBinding
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.mvvm.ErrorState
import com.ixdenex.android.mvvm.LoadingState
import com.ixdenex.android.mvvm.Resource
import com.ixdenex.android.mvvm.SuccessState
import javax.inject.Inject
import kotlin.math.max
import app.event2.OneTimeEventObserver as EventObserver
import timber.log.Timber

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserMusicFragment : Hilt_UserMusicFragment<ScreenUserMusicSelectionBinding>(), FragmentSearchCallbacks,
    IxdenexSearchView.SearchFunctionListener {
    companion object

    /**
     * Filled by Hilt when the fragment attaches, and read only inside the view model factory, so
     * the view model delegate must not be resolved before attachment.
     */
    @Inject
    lateinit var userMusicViewModelFactory: UserMusicViewModelFactory

    // Category picker (song / album / artist) anchored to the category button.
    private val popupWindow: ListPopupWindow by lazy {
        // The click listener compares the tapped row's text against these same strings, so the
        // three labels must stay distinct for a tap to map to a single category.
        val categoryOptions = arrayOf(
            getString(R.string.temp_label_song),
            getString(R.string.label_album),
            getString(R.string.temp_label_artist)
        )
        ListPopupWindow(requireContext()).apply {
            // The anchor is set again on every button click in onCategoryButtonClick.
            anchorView = binding.categoryButton
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setAdapter(
                ArrayAdapter(
                    this@UserMusicFragment.requireContext(),
                    R.layout.music_selection_category_menu_layout,
                    categoryOptions
                )
            )
            // Only the row's text is used, not its position. A label that matches none of the
            // three leaves musicType unchanged, but the popup is still dismissed and the media is
            // rescanned.
            setOnItemClickListener { _, view, _, _ ->
                val item = (view as TextView).text
                if (item == getString(R.string.temp_label_song)) {
                    Timber.e("item selected ${getString(R.string.temp_label_song)}")
                    viewModel.musicType = UserMusicType.Song
                } else if (item == getString(R.string.label_album)) {
                    Timber.e("item selected ${getString(R.string.label_album)}")
                    viewModel.musicType = UserMusicType.Album
                } else if (item == getString(R.string.temp_label_artist)) {
                    Timber.e("item selected ${getString(R.string.temp_label_artist)}")
                    viewModel.musicType = UserMusicType.Artist
                }
                dismiss()
                // Reload runs after the type is set so it fetches the newly chosen category.
                viewModel.scanMedia()
            }
            // A modal popup takes all input while shown, and a touch outside it dismisses it.
            isModal = true
        }
    }
    /**
     * Lazy, so it is first built inside the view model factory. It is handed to the view model,
     * which asks this fragment for WRITE_EXTERNAL_STORAGE through it.
     */
    private val permissionHandler: FragmentPermissionHandlerV2 by lazy {
        FragmentPermissionHandlerV2(
            this,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }
    /**
     * The factory ignores the key, the requested class and the saved state handle, and always
     * builds the view model from the injected factory with the permission handler and the current
     * locale. The unchecked cast holds only because this delegate asks for UserMusicViewModel.
     */
    private val viewModel: UserMusicViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                val config = resources.configuration
                return userMusicViewModelFactory.create(permissionHandler, config.locale) as T
            }
        }
    }
    /**
     * Created with the fragment, but each lambda reaches viewModel only when an item is tapped.
     * Artists are expanded with the larger of their two counts, so an artist with 12 songs in 3
     * albums passes 12.
     */
    private val musicSelectionRecyclerViewAdapter: MusicSelectionRecyclerViewAdapter =
        MusicSelectionRecyclerViewAdapter(
            { songItem, position ->
                SelectMusicEvents.selectMusic(
                    songItem.media,
                    position,
                    Draft.Metadata.SelectedMusicSource.LOCAL
                )
            },
            { albumItem ->
                viewModel.expandMusicCategory(
                    albumItem.media,
                    UserMusicType.Album,
                    albumItem.songCount
                )
            },
            { artistItem ->
                viewModel.expandMusicCategory(
                    artistItem.media,
                    UserMusicType.Artist,
                    max(artistItem.songCount, artistItem.albumCount)
                )
            }
        )

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenUserMusicSelectionBinding
        get() = ScreenUserMusicSelectionBinding::inflate

    /**
     * Used for the PermanentlyDenied event, while showStorageDenied covers a plain denial.
     */
    private fun showStorageBlocked() {
        showMessageDialog(
            message = getString(R.string.message_access_ext_storage_blocked)
        )
    }

    private fun showStorageDenied() {
        showMessageDialog(
            message = getString(R.string.message_access_ext_storage_denied)
        )
    }

    /**
     * The dialog has only an OK button. Only BUTTON_POSITIVE triggers requestPermission, so
     * dismissing the dialog another way leaves the permission unrequested.
     */
    private fun showStorageRationale() {

        displayConfirmationMessage(
            title = "",
            message = getString(R.string.message_access_ext_storage_rationale),
            positiveLabel = getString(R.string.label_button_ok),
            negativeLabel = null,
            onClickListener = DialogInterface.OnClickListener { _, delta ->
                if (delta == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.requestPermission()
                }
            }
        )
    }

    private fun showContent() {
        binding.errorView.hide()
        binding.listMusic.show()
    }

    /**
     * Search results name the current query in the message. Otherwise a generic no-music message
     * is shown.
     */
    private fun showEmptyOrError(isSearchResult: Boolean) {
        binding.errorView.show()
        binding.listMusic.hide()

        binding.errorView.messageLabel.text = if (isSearchResult) {
            getString(R.string.message_no_music_result, viewModel.searchQuery)
        } else {
            getString(R.string.message_error_no_music_available)
        }
    }

    /**
     * The keyboard is hidden before the query is sent. The submitted flag is not used.
     */
    override fun onSearchSubmitted(searchTerm: String, submitted: Boolean) {
        DeviceUtils.hideKeyboard(binding.searchView)
        viewModel.search(searchTerm)
    }

    /**
     * A cleared search is sent as an empty query, the same as blank text in onSearchTextChanged.
     */
    override fun onSearchCleared() {
        viewModel.search("")
    }

    override fun onSearchFocusChanged(hasFocus: Boolean) {
    }

    override fun isSearchable(): Boolean = false

    override fun onKeywordChanged(keyword: String) {
    }

    override fun onPageSelected(reuseKeyword: Boolean) {
    }

    /**
     * The refresh listener and adapter are detached before super, so the old view does not keep
     * holding the adapter. The adapter itself is a fragment field and is reused when the view is
     * recreated.
     */
    override fun onDestroyView() {
        binding.swipeRefresh.setOnRefreshListener(null)
        binding.listMusic.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchView.apply {

            onSearchFunctionListener = this@UserMusicFragment
            setHint(getString(R.string.label_hint_search))
            // The background is applied only when the drawable resolves.
            requireContext().getDrawable(R.drawable.bg_round_corner_grey_overlay_button)?.let {
                setSearchViewBackground(it)
            }
            invalidate()
            // Every text change is searched, so results update while typing, not only on submit.
            getLiveData().observe(viewLifecycleOwner) { onSearchTextChanged(it) }
        }

        binding.categoryButton.setOnClickListener {
            onCategoryButtonClick()
        }

        binding.listMusic.apply {
            adapter = musicSelectionRecyclerViewAdapter
            refreshLayout = binding.swipeRefresh

            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            // The count check keeps the bottom spacing from stacking if this setup runs on a list
            // that already has a decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpaceItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.size_4dp)
                    )
                )
            }
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                // Scrolling to the end asks the view model for the next page.
                override fun onLoadMore() {
                    viewModel.loadMore()
                }

                override fun onRefresh() {
                }
            }
            // The list has no headers or footers, so the item count equals the adapter's data
            // count.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0

                override fun getItemCount(): Int = musicSelectionRecyclerViewAdapter.itemCount

                override fun getLastDataPosition(): Int = musicSelectionRecyclerViewAdapter.itemCount
            }
        }

        // The error view stays hidden until the first content state arrives.
        binding.errorView.hide()
        binding.errorView.hideAll()
        viewModel.contentLiveData.observe(viewLifecycleOwner) { onMusicStateChanged(it) }
        // Each event is delivered once, and every event, whatever its kind, stops the refresh
        // spinner first.
        viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver {
            binding.swipeRefresh.isRefreshing = false
            when (it) {
                is UserMusicItem.PermanentlyDenied -> {
                    showStorageBlocked()
                }
                is UserMusicItem.Denied -> {
                    showStorageDenied()
                }
                is UserMusicItem.ShowPermissionRationale -> {
                    showStorageRationale()
                }
                is UserMusicItem.NavigateToCategory -> {
                    // This event follows expandMusicCategory. The media list is converted to an
                    // array for the navigation arguments.
                    findNavController().navigate(
                        SelectMusicDirections.actionToMediaList(
                            it.mediaList.toTypedArray(),
                            it.title
                        )
                    )
                }
                else -> {}
            }
        })
        // Any posted selection, including song taps from this list, is passed on to the view
        // model.
        SelectMusicEvents.observe(viewLifecycleOwner) {
            viewModel.onMusicSelected()
        }
        // The scan starts last, so both observers are registered before the first result can
        // arrive.
        viewModel.scanMedia()
    }

    override fun onSearchTextChanged(searchText: String) {
        // Whitespace-only text such as "  " is sent as "", the same as clearing.
        if (searchText.isNotBlank()) {
            viewModel.search(searchText)
        } else {
            viewModel.search("")
        }
    }

    private fun onCategoryButtonClick() {
        popupWindow.apply {
            anchorView = binding.categoryButton
            // A click shows the popup when it is closed and hides it when it is open.
            if (isShowing) dismiss() else show()
        }
    }

    private fun onMusicStateChanged(
        it: Resource<UserMusicUiModel>
    ) {
        // The spinner shows only while the state is LoadingState. Any other state turns it off.
        binding.swipeRefresh.isRefreshing = it is LoadingState
        when (it) {
            is ErrorState -> {
                // When the error state has no value, it is treated as outside search mode.
                showEmptyOrError(it.value?.inSearchMode ?: false)
            }
            is SuccessState -> {
                showContent()
                val userMusicState = it.data
                // In search mode the filtered list is shown, otherwise the full list.
                val items = if (userMusicState.inSearchMode) {
                    userMusicState.filteredViewItemList
                } else {
                    userMusicState.viewItemList
                }
                // An empty result switches to the message view after showContent ran. The empty
                // list is still submitted, so the adapter drops the old rows.
                if (items.isEmpty()) {
                    showEmptyOrError(userMusicState.inSearchMode)
                }
                musicSelectionRecyclerViewAdapter.submitList(items)
            }
            else -> {}
        }
    }

    // Adds spacing below each list item.
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        /**
         * Only a bottom offset is set, so every row, including the last, gets size_4dp of space
         * below it and none above.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.right = 0
            outRect.left = 0
            outRect.bottom = space
            outRect.top = 0
        }

    }
}
