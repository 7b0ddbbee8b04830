/*
 * Shows a swipe-to-refresh, pageable list of the user's favorited clips, rendered from a view
 * model's LiveData state. onViewCreated runs setupList and then observeClips. setupList wires the
 * adapter, the refresh and load-more callbacks and the per-item click handlers, then requests the
 * first page. Each Loading, Success or Fail state is turned into a shimmer, a refresh spinner, the
 * list, or the error view. The username is resolved once and passed with every load request.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.profile.favorite.common.FavoritesCommonEntryAdapter
import com.ixdenex.android.app.ui.screen.profile.favorite.common.FavoritesCommonEntryItem
import com.ixdenex.android.app.ui.screen.selectclips.SelectedMediaCache
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.app.ui.screen.social.openClipListFromActivity
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.ui.binding.FragmentUserFavoriteClipsListBinding
import java.lang.ref.WeakReference
import android.content.Context
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserFavoriteClipsFragment :
    Hilt_UserFavoriteClipsFragment<FragmentUserFavoriteClipsListBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentUserFavoriteClipsListBinding =
        FragmentUserFavoriteClipsListBinding::inflate
    /**
     * Null when the fragment has no arguments; onViewCreated compares it with == true, so null
     * counts as false.
     */
    private val showToolbar by lazy { arguments?.getBoolean("show_toolbar", false) }

    private val viewModel by viewModels<UserFavoriteClipsViewModel>()
    /**
     * Stays null unless a user is logged in during setupList; it is passed unchanged to every
     * loadFavoriteClips call.
     */
    private var username: String? = null
    /**
     * Both lateinit fields are assigned in setupList, so showClips and the click handlers work
     * only after setupList has run.
     */
    private lateinit var clipsListAdapter: FavoritesCommonEntryAdapter
    private lateinit var clipsEntryActionListener: FavoritesCommonEntryItem.ItemActionListener

    /**
     * Also stops the refresh spinner and shows the retry action, unlike the empty-list case.
     */
    private fun showError(error: Throwable) {
        binding.swipeRefresh.setRefreshing(false)
        showErrorState(getErrorMessageFor(error), true)
    }

    private fun showNoFavoritedClips() {
        showErrorState(getString(R.string.message_no_favorited_clips), showHeader = true)
    }

    /**
     * Replaces the list with the error view. The header text is set only when showHeader is true,
     * and the header is hidden otherwise. The action button is shown only when showAction is true,
     * so the default hides retry.
     */
    private fun showErrorState(
        errorMessage: String,
        showAction: Boolean = false,
        showHeader: Boolean = false
    ) {
        with(binding) {
            with(contentList) {
                visibility = View.GONE
            }
            with(errorView) {
                visibility = View.VISIBLE
            }
            if (showHeader) {
                errorView.headerLabel.text = getString(R.string.header_no_favorited_clips)
            }
            errorView.headerLabel.visibility = if (showHeader) View.VISIBLE else View.GONE
            errorView.messageLabel.text = errorMessage
            errorView.actionView.visibility = if (showAction) View.VISIBLE else View.GONE
        }
    }

    /**
     * Keeps the existing list visible and shows only the pull-to-refresh spinner.
     */
    private fun showLoadingState() {
        with(binding) {
            showContentList()
            swipeRefresh.isRefreshing = true
        }
    }

    private fun setShimmerVisible(isVisible: Boolean) {
        binding.shimmerLayout.toggleShimmer(isVisible)
    }

    private fun showContentList() {
        with(binding) {
            contentList.visibility = View.VISIBLE
            errorView.visibility = View.GONE
        }
    }

    private fun observeClips() {
        viewModel.viewStateLiveData.observe(viewLifecycleOwner, ::onClipsStateChanged)
    }

    /**
     * A null state value makes favoriteClips null, and isNullOrEmpty returns true for it. A
     * Loading state with no clips shows the shimmer. A Loading state that already holds three
     * clips hides the shimmer and shows the spinner instead. Any non-Loading state hides the
     * shimmer.
     */
    private fun onClipsStateChanged(state: ViewState<FavoriteClipsUiModel>) {
        val shouldShowShimmer = state.value?.favoriteClips.isNullOrEmpty()
        val isLoading = (state is Loading)
        setShimmerVisible(isLoading && shouldShowShimmer)
        // Existing content stays visible with the refresh indicator instead of the shimmer
        if (isLoading && !shouldShowShimmer) {
            showLoadingState()
        }

        // States other than Fail and Success only affect the shimmer handled above.
        when (state) {
            is Fail -> showError(state.error)
            is Success -> showClips(state.value.favoriteClips, state.value.hasMore)
            else -> {}
        }
    }

    /**
     * Turns the error view's action into a retry button once. The header hidden here is shown
     * again by showErrorState whenever showHeader is passed.
     */
    private fun setupRetryButton() {
        with(binding.errorView) {
            headerLabel.visibility = View.GONE
            iconDisplay.visibility = View.GONE
            with(actionView) {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.bg_border_primary_button)
                setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                setOnClickListener { onRetryClicked(it) }
                setText(R.string.label_button_retry)
            }
        }
    }

    /**
     * Reloads from the start with REFRESH rather than fetching another page.
     */
    private fun onRetryClicked(view: View) {
        viewModel.loadFavoriteClips(LoadListAction.REFRESH, username)
    }

    private fun setupList() {
        // The spinner travels from one spacing above the top to two spacings below it. With 24dp,
        // that is from -24dp to 48dp.
        val spacing = resources.getDimensionPixelSize(R.dimen.margin_24dp)
        binding.swipeRefresh.setProgressViewOffset(true, -spacing, 2 * spacing)
        if (UserAuth.isLoggedIn()) {
            username = UserAuth.getUser()?.username
        }
        clipsListAdapter = FavoritesCommonEntryAdapter(FavoritesCommonEntryAdapter.Type.FAVORITES)
        with(binding.contentList) {
            adapter = clipsListAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Adds the spacing decoration only if none is attached, so repeated setup never
            // doubles the gaps.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    ListSpacingItemDecoration(
                        NumberUtils.scaleByDensity(
                            resources.getDimension(R.dimen.size_4dp),
                            context
                        ).toInt(), 1
                    )
                )
            }
            refreshLayout = binding.swipeRefresh
            // With no headers or footers, the item count also serves as the last data position.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = clipsListAdapter.itemCount

                override fun getLastDataPosition(): Int = clipsListAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
            // A swipe requests REFRESH and reaching the end requests MORE. showClips sets
            // enableLoadMore from the hasMore flag.
            contentActionListener = object :
                ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.loadFavoriteClips(LoadListAction.REFRESH, username)
                }

                override fun onLoadMore() {
                    viewModel.loadFavoriteClips(LoadListAction.MORE, username)
                }
            }
        }
        clipsEntryActionListener = object : FavoritesCommonEntryItem.ItemActionListener {
            override fun onFavoriteClick(
                view: View,
                item: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                // A liked item opens a menu whose unfavorite option calls the view model. An
                // unliked item is favorited at once. With no context, a liked item's tap does
                // nothing.
                if (item.isLiked) {
                    context?.let {
                        UnfavoriteOptionsMenu(
                            it,
                            view,
                            object : UnfavoriteOptionsMenu.OptionsClickListener {
                                override fun onUnfavoriteClick() {
                                    viewModel.unfavoriteClip(item)
                                }

                                override fun onOtherOptionClick() {
                                }
                            }).showMenu()
                    }
                } else {
                    viewModel.favoriteClip(item)
                }
            }

            override fun onImageClick(
                view: View,
                item: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                // Opens the clip carousel with every media in the adapter, starting at the tapped
                // item's index, and tags the clips as EXTERNAL.
                openClipListFromActivity(
                    activity,
                    CarouselNavigationSource.USER_FAVORITED_CLIPS,
                    clipsListAdapter.getAllMedia(),
                    clipsListAdapter.indexOfMedia(item),
                    params = mapOf("clip_type" to ClipType.EXTERNAL.name)
                )
            }

            override fun onSongInfoClick(
                view: View,
                item: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
                // Song-info taps open the same carousel as image taps.
                openClipListFromActivity(
                    activity,
                    CarouselNavigationSource.USER_FAVORITED_CLIPS,
                    clipsListAdapter.getAllMedia(),
                    clipsListAdapter.indexOfMedia(item),
                    params = mapOf("clip_type" to ClipType.EXTERNAL.name)
                )
            }

            // Selection has no effect in this list.
            override fun onSelectClick(
                view: View,
                item: Media,
                itemType: FavoritesCommonEntryItem.ItemType
            ) {
            }
        }
        // The first load is requested only after the adapter and listeners exist.
        viewModel.loadFavoriteClips(LoadListAction.REFRESH, username)

        setupRetryButton()
    }

    /**
     * The adapter is cleared and refilled with the delivered list each time, not appended to.
     */
    private fun showClips(
        draftList: List<Media>,
        hasMore: Boolean
    ) {
        binding.swipeRefresh.setRefreshing(false)
        clipsListAdapter.clear()
        with(binding.contentList) {
            enableLoadMore = hasMore
        }
        // Each item receives a WeakReference to the context instead of the context itself.
        WeakReference<Context>(context).let { weakRef ->
            if (draftList.isNotEmpty()) {
                // Each media is tagged and added to SelectedMediaCache before any title is
                // generated, so the cache keeps the untitled object. A copy is made only for the
                // adapter. For example, a null artist name becomes the none label followed by "'s
                // " and the motif label.
                val favoriteClipsList = draftList.map {
                    it.apiSource = Media.APISource.FAVOURITED_CLIPS
                    it.viewType = Media.FavoriteViewType.CLIPS
                    SelectedMediaCache.addMedia(it)
                    if (it.title.isNullOrEmpty()) {
                        val artistName = it.artistName ?: getString(R.string.label_none)
                        it.copy(
                            _title = artistName + "'s " + getString(R.string.label_motif)
                        )
                    } else {
                        it
                    }
                }.map {
                    // Every row starts out not loading, typed as FAVORITE and sharing one click
                    // listener.
                    FavoritesCommonEntryItem(weakRef, it).apply {
                        setLoading(false)
                        listener = clipsEntryActionListener
                        itemType = FavoritesCommonEntryItem.ItemType.FAVORITE
                    }
                }
                clipsListAdapter.update(favoriteClipsList)
                showContentList()
            } else {
                // An empty result shows the no-favorites header and message without a retry
                // button.
                showNoFavoritedClips()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // When the show_toolbar argument is true, the center view is hidden.
        if (showToolbar == true) binding.centerView.makeGone()
        // setupList must run before observeClips: it assigns the adapter and listener that state
        // rendering depends on.
        setupList()
        observeClips()
    }
}
