/*
 * Shows one scrollable list of clips, taken from category, trending or favorites according to the
 * navigation arguments, and lets the user pick clips for the editor. onCreate builds an adapter.
 * onViewCreated then runs initView, which wires the views, builds a fresh adapter and requests the
 * first page. After that, initObservers sends the matching ViewState stream through a handle*
 * method into a show* method, which rebuilds the adapter items. Both view models are
 * activity-scoped. ClipsDiscoveryViewModel holds the clip lists and paging. SelectVideoViewModel
 * holds the selection, whose changes flow back here to set checkmarks and the Next button.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselViewMode
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsEffect
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType.CATEGORY_CLIPS
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType.FAVORITE_CLIPS
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType.SEARCH_CLIPS
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType.SEARCH_CLIPS_HISTORY
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType.TRENDING_CLIPS
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.selectclips.viewModel.SelectVideoViewModel
import com.ixdenex.android.app.ui.screen.social.openClipListFromFragment
import com.ixdenex.android.app.viewmodel.ClipsDiscoveryViewModel
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.databinding.FragmentSelectClipListBinding
import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.CategoryClipsBundle
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import app.event.UpdateClipDetailsEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.event2.OneTimeEvent
import app.user.currentUserId
import app.viewstate.ViewStates as ViewState

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class ClipListFragment : Hilt_ClipListFragment<FragmentSelectClipListBinding>() {
    /**
     * The factory that creates the view binding; every binding reference below points at the
     * FragmentSelectClipListBinding it produces.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSelectClipListBinding
        get() = FragmentSelectClipListBinding::inflate

    /**
     * Scoped to the activity, so loaded lists, paging position and the current selection outlive
     * this fragment and are shared with other screens of the same activity.
     */
    private val clipsDiscoveryViewModel by activityViewModels<ClipsDiscoveryViewModel>()
    private val selectVideoViewModel by activityViewModels<SelectVideoViewModel>()

    private val navArgs by navArgs<ClipListFragmentArgs>()

    /**
     * Read lazily from the navigation arguments on first use. clipType decides which single data
     * source this screen loads and observes; SEARCH_CLIPS and SEARCH_CLIPS_HISTORY fall into the
     * else branches here, so for those types no data request is made.
     */
    private val clipType by lazy { navArgs.clipType }
    private val viewType by lazy { navArgs.viewType }
    private val clipCategory by lazy { navArgs.clipCategory }

    /**
     * Assigned in onCreate and again in initView. The instance from initView is the one attached
     * to the list and used by every observer, because initView runs before initObservers.
     */
    private lateinit var layoutSwitchingClipsAdapter: SelectableClipAdapter
    /**
     * Set in initView and attached to every SelectableClipItem built by the show* methods, so it
     * must exist before the first SUCCESS state arrives.
     */
    private lateinit var selectableClipsActionListener: SelectableClipItem.OnClipClickListener

    private fun initObservers() {
        // For as long as the view exists, applies clip-detail updates broadcast app-wide. The clip
        // is located by id in the adapter, and -1 means it is not in this list. The same position
        // is then written back into the view model list, so a later rebuild keeps the new data.
        // This relies on adapter positions matching list indexes, which holds because the list
        // reports no header items.
        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
            .onEach {
                val clip = it.clip
                val pos = layoutSwitchingClipsAdapter.findPositionById(clip.id)
                if (pos == -1) return@onEach
                when (clipType) {
                    CATEGORY_CLIPS -> clipsDiscoveryViewModel.replaceCategoryClip(pos, clip)
                    TRENDING_CLIPS -> clipsDiscoveryViewModel.replaceTrendingClip(pos, clip)
                    FAVORITE_CLIPS -> clipsDiscoveryViewModel.replaceFavoritedClip(pos, clip)
                    else -> Unit
                }
                (layoutSwitchingClipsAdapter.getItem(pos) as SelectableClipItem).clip = clip
                // Rebinds just this row instead of resubmitting the whole list.
                layoutSwitchingClipsAdapter.notifyItemChanged(pos)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Subscribes to just one of the three sources, matching the type that initView requested.
        // Tying it to viewLifecycleOwner stops delivery once the view is destroyed.
        when (clipType) {
            CATEGORY_CLIPS -> clipsDiscoveryViewModel.getCategoryClipsBundleLiveData().observe(
                viewLifecycleOwner
            ) { state -> handleCategoryClipsState(state) }

            TRENDING_CLIPS -> clipsDiscoveryViewModel.getTrendingClipsState().observe(
                viewLifecycleOwner
            ) { state -> handleTrendingClipsState(state) }

            FAVORITE_CLIPS -> clipsDiscoveryViewModel.getFavoritedClipsLiveData().observe(
                viewLifecycleOwner
            ) { state -> handleFavoriteClipsState(state) }
            else -> Unit
        }

        // Next is enabled only while at least one clip is selected; a null value leaves the button
        // as it was.
        selectVideoViewModel.selectedClips.observe(viewLifecycleOwner) { media ->
            updateNextButtonState(media)
        }
        // Marks as selected the rows whose media appear in the view model's selection, keeping
        // checkmarks in line with selections made elsewhere, for example in the carousel.
        selectVideoViewModel.apiClips.observe(viewLifecycleOwner) { media ->
            submitClipsToAdapter(media)
        }
        // Delivers selection effects from the shared view model, such as the clip-limit rejection
        // handled below.
        selectVideoViewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            handleClipLimiterResult(event)
        }
    }

    /**
     * A null state is ignored. A SUCCESS with null data also does nothing, so the refresh spinner
     * started by LOADING keeps running. Statuses other than the three listed are ignored.
     */
    private fun handleFavoriteClipsState(state: ViewState<List<AtomicClip>>?) {
        if (state == null) return
        when (state.status) {
            Status.LOADING -> showFavoriteLoading()
            Status.SUCCESS -> state.data?.let {
                showFavoriteClips(it)
            }
            Status.ERROR -> showFavoriteError(state.errorCode)
            else -> Unit
        }
    }

    private fun handleCategoryClipsState(state: ViewState<CategoryClipsBundle>?) {
        if (state == null) return
        when (state.status) {
            Status.LOADING -> showCategoryLoading()
            Status.SUCCESS -> state.data?.let { showCategoryClips(it) }
            Status.ERROR -> showCategoryError(state.errorCode)
            else -> Unit
        }
    }

    private fun handleTrendingClipsState(state: ViewState<List<AtomicClip>>?) {
        if (state == null) return
        when (state.status) {
            Status.LOADING -> showTrendingLoading()
            Status.SUCCESS -> state.data?.let { showTrendingClips(it) }
            Status.ERROR -> showTrendingError(state.errorCode)
            else -> Unit
        }
    }

    /**
     * Only the emptiness of the selection matters here, not its contents.
     */
    private fun updateNextButtonState(media: List<Media>?) {
        if (media == null) return

        binding.iconActionNext.isEnabled = media.isNotEmpty()
    }

    private fun submitClipsToAdapter(clips: Collection<Media>?) {
        if (clips == null) return

        // Converted to a List because the adapter matches by list; an empty collection marks
        // nothing as selected.
        layoutSwitchingClipsAdapter.selectByMedia(clips.toList())
    }

    /**
     * The row's selected look is already toggled by the time onSelect runs. So when the limiter
     * rejects a selection with one of the three failure kinds, the last tapped media is unchecked
     * again by id. Other limiter results and other effects leave the list untouched.
     */
    private fun handleClipLimiterResult(event: OneTimeEvent<SelectClipsEffect>) {
        when (val effect = event.peekContent()) {
            is SelectClipsEffect.ClipLimitReached -> {
                when (val result = effect.result) {
                    is ClipLimiterResult.AppendVideoAfterLimitFailure,
                    is ClipLimiterResult.WithoutVideoLimitFailure,
                    is ClipLimiterResult.WithVideoLimitFailure -> {
                        result.lastSelectedMedia?.let {
                            layoutSwitchingClipsAdapter.setSelectedById(it.id, false)
                        }
                    }

                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    private fun initView() {
        // The initial layout comes from the navigation arguments and is applied to both the
        // switcher and the list. Items built later take their layout from
        // binding.viewSwitcher.selection.
        binding.viewSwitcher.selection = viewType
        binding.contentList.setViewType(viewType)

        // Sets the title and requests the first page. A category screen without a category or slug
        // shows no title and sends no request, so its list stays empty.
        when (clipType) {
            CATEGORY_CLIPS -> {
                clipCategory?.displayName?.let { binding.viewSwitcher.title = it }
                clipCategory?.slug?.let {
                    clipsDiscoveryViewModel.getCategoryClipsBundle(it)
                }
            }

            TRENDING_CLIPS -> {
                binding.viewSwitcher.title = getString(R.string.title_trending_clips)
                clipsDiscoveryViewModel.getTrendingClips()
            }

            FAVORITE_CLIPS -> {
                binding.viewSwitcher.title = getString(R.string.title_favorited_clips)
                clipsDiscoveryViewModel.getFavoritedClips()
            }

            else -> Unit
        }
        // Inside the EDITOR_TO_CLIPS flow the action reads as adding to an existing edit; every
        // other flow uses the next label.
        binding.iconActionNext.text = when (ucc().flowType()) {
            EditorFlowType.EDITOR_TO_CLIPS -> getString(R.string.label_add)

            else -> getString(R.string.label_next)
        }
        binding.screenTitleLabel.text = getString(R.string.add_clips)
        binding.toolbar.setNavigationOnClickListener {
            onBackClicked(it)
        }
        // A layout switch updates both the RecyclerView's arrangement and the adapter's item
        // views, so rows and grid stay consistent.
        binding.viewSwitcher.listener = object : IxdenexTitledViewSwitcher.SelectionListener {
            override fun onSelectionChanged(type: ViewType) {
                binding.contentList.setViewType(type)
                layoutSwitchingClipsAdapter.setViewType(type)
            }
        }

        layoutSwitchingClipsAdapter = SelectableClipAdapter()
        binding.contentList.adapter = layoutSwitchingClipsAdapter
        // Links the swipe container to the list, which is how a pull gesture reaches onRefresh
        // below.
        binding.contentList.refreshLayout = binding.swipeRefresh

        // Tells ContentAwareRecyclerView how many rows the adapter holds. Headers and footers are
        // reported as zero because this adapter only contains clip rows.
        binding.contentList.adapterContentCallback = (object :
            ContentAwareRecyclerView.AdapterContentCallback {
            override fun getItemCount(): Int {
                return layoutSwitchingClipsAdapter.itemCount
            }

            override fun getLastDataPosition(): Int {
                return layoutSwitchingClipsAdapter.itemCount
            }

            override fun getHeaderCount(): Int {
                return 0
            }

            override fun getFooterCount(): Int {
                return 0
            }
        })
        binding.contentList.contentActionListener = (object :
            ContentAwareRecyclerView.ContentActionListener {
            // A pull-to-refresh reloads the first page with the same requests initView makes. The
            // matching LOADING state then clears the adapter.
            override fun onRefresh() {
                when (clipType) {
                    TRENDING_CLIPS -> clipsDiscoveryViewModel.getTrendingClips()
                    CATEGORY_CLIPS -> {
                        clipCategory?.slug?.let {
                            clipsDiscoveryViewModel.getCategoryClipsBundle(it)
                        }
                    }
                    FAVORITE_CLIPS -> clipsDiscoveryViewModel.getFavoritedClips()
                    else -> Unit
                }
            }

            // Requests the next page for the current type. The category call takes no slug, so it
            // continues from whichever category bundle was loaded last.
            override fun onLoadMore() {
                when (clipType) {
                    TRENDING_CLIPS -> clipsDiscoveryViewModel.getMoreTrendingClips()
                    CATEGORY_CLIPS -> clipsDiscoveryViewModel.getMoreCategoryClipsBundle()
                    FAVORITE_CLIPS -> clipsDiscoveryViewModel.getMoreFavoritedClips()
                    else -> Unit
                }
            }
        })
        selectableClipsActionListener = object : SelectableClipItem.OnClipClickListener {
            // Analytics are sent only when the row is now selected, meaning a selection rather
            // than a deselection, with rank set to the adapter position. selectClip is called in
            // both cases.
            override fun onSelect(view: View, position: Int, item: SelectableClipItem) {
                item.clip?.let { clip ->
                    if (view.isSelected) {

                        Analytics.getEventTrackers().track(
                            ClipEvent.Select(
                                clipId = clip.id,
                                clipsTags = clip.tags,
                                rank = position,
                                source = null,
                                userId = currentUserId()
                            )
                        )
                    }

                    val myMedia = clip.fromAtomicClip()
                    // Tags the media with where it was found, taken from the item's own type. For
                    // example, a trending row gives TRENDING_CLIPS, both search types give
                    // CLIP_SEARCH, and any other type gives null.
                    myMedia.apiSource = when (item.clipType) {
                        TRENDING_CLIPS -> Media.APISource.TRENDING_CLIPS
                        FAVORITE_CLIPS -> Media.APISource.FAVOURITED_CLIPS
                        CATEGORY_CLIPS -> Media.APISource.FEATURED_CATEGORY
                        SEARCH_CLIPS, SEARCH_CLIPS_HISTORY -> Media.APISource.CLIP_SEARCH
                        else -> null
                    }

                    selectVideoViewModel.selectClip(myMedia)
                }
            }

            // Opens the carousel over the whole list for this item's type, converting each clip
            // with the same source mapping as onSelect. If the view model has no list for the
            // type, nothing opens. selectedIndex comes from indexOf on that list, so it is -1 when
            // the tapped clip is not found by equality.
            override fun onClick(view: View, position: Int, item: SelectableClipItem) {
                item.clip?.let { atomicClip ->
                    clipsDiscoveryViewModel.getClipsForType(item.clipType)?.let {
                        openClipListFromFragment(
                            source = CarouselNavigationSource.CLIPS_DISCOVERY,
                            data = it.map { myMedia ->
                                val myClip = myMedia.fromAtomicClip()
                                myClip.apiSource = when (item.clipType) {
                                    TRENDING_CLIPS -> Media.APISource.TRENDING_CLIPS
                                    FAVORITE_CLIPS -> Media.APISource.FAVOURITED_CLIPS
                                    CATEGORY_CLIPS -> Media.APISource.FEATURED_CATEGORY
                                    SEARCH_CLIPS, SEARCH_CLIPS_HISTORY -> Media.APISource.CLIP_SEARCH
                                    else -> null
                                }
                                myClip
                            },
                            selectedIndex = it.indexOf(atomicClip),
                            viewMode = CarouselViewMode.SELECTION,
                            params = mapOf(
                                "clip_type" to item.clipType.name,
                                "category" to clipCategory?.slug,
                                "clip_list_title" to clipCategory?.displayName
                            ) as Map<String, Any>
                        )
                    }
                }
            }
        }
        // The enabled check also ignores taps while nothing is selected.
        binding.iconActionNext.setOnClick { button ->
            if (button.isEnabled) {
                selectVideoViewModel.finalizeSelection()
            }
        }

        // The error view starts hidden; it is shown again only through setErrorState.
        binding.layoutSwitchingErrorView.hideAll()
        binding.layoutSwitchingErrorView.makeGone()
    }

    /**
     * Only the trending screen writes its current layout into the shared viewTypeLiveData before
     * leaving, so the previous screen can pick it up; the other types discard it.
     */
    private fun onBackClicked(view: View) {
        if (clipType == TRENDING_CLIPS) {
            clipsDiscoveryViewModel.viewTypeLiveData.value = binding.viewSwitcher.selection
        }
        findNavController().navigateUp()
    }

    /**
     * Stops the spinner, re-enables paging, and replaces the rows with items using the current
     * layout. The bundle's display name overrides the title taken from the arguments. An empty
     * clip list shows the placeholder message, while a null list leaves the rows as they were.
     */
    private fun showCategoryClips(clipCategoryBundle: CategoryClipsBundle) {
        binding.swipeRefresh.isRefreshing = false
        binding.contentList.enableLoadMore = true

        clipCategoryBundle.displayName?.let {
            binding.viewSwitcher.title = it
        }

        clipCategoryBundle.clips?.let { clips ->
            if (clips.isNotEmpty()) {
                setErrorState(false)
                layoutSwitchingClipsAdapter.update(clips.map { clip ->
                    SelectableClipItem(
                        clip,
                        CATEGORY_CLIPS,
                        binding.viewSwitcher.selection
                    ).apply {
                        loading = false
                        listener = selectableClipsActionListener
                    }
                })
            } else {
                setErrorState(true, message = getString(R.string.label_nothing_here_yet))
            }
        }

        // Requested after every successful category load; whether it actually appears is decided
        // by the dialog's Once key.
        showOnBoardingDialog()
    }

    /**
     * Error codes are turned into text by getErrorMessage. Paging and the current rows are not
     * changed here.
     */
    private fun showCategoryError(code: Int) {
        binding.swipeRefresh.isRefreshing = false
        setErrorState(true, message = getErrorMessage(code))
    }

    private fun showFavoriteError(code: Int) {
        binding.swipeRefresh.isRefreshing = false
        setErrorState(true, message = getErrorMessage(code))
    }

    private fun showTrendingError(code: Int) {
        binding.swipeRefresh.isRefreshing = false
        setErrorState(true, message = getErrorMessage(code))
    }

    private fun showFavoriteClips(clips: List<AtomicClip>) {
        binding.swipeRefresh.isRefreshing = false
        binding.contentList.enableLoadMore = true

        if (clips.isNotEmpty()) {
            setErrorState(false)
            layoutSwitchingClipsAdapter.update(clips.map { clip ->
                SelectableClipItem(
                    clip,
                    FAVORITE_CLIPS,
                    binding.viewSwitcher.selection
                ).apply {
                    loading = false
                    listener = selectableClipsActionListener
                }
            })
        } else {
            setErrorState(true, message = getString(R.string.label_nothing_here_yet))
        }
    }

    /**
     * Each label is shown only when its text is non-null. So with the defaults, showError true
     * displays an empty error container with both labels hidden, and false hides everything.
     */
    private fun setErrorState(
        showError: Boolean,
        headerMessage: String? = null,
        message: String? = null
    ) {
        if (showError) {
            binding.layoutSwitchingErrorView.makeVisible()
            if (headerMessage != null) {
                binding.layoutSwitchingErrorView.headerLabel.makeVisible()
                binding.layoutSwitchingErrorView.headerLabel.text = headerMessage
            } else {
                binding.layoutSwitchingErrorView.headerLabel.makeGone()
            }
            if (message != null) {
                binding.layoutSwitchingErrorView.messageLabel.makeVisible()
                binding.layoutSwitchingErrorView.messageLabel.text = message
            } else {
                binding.layoutSwitchingErrorView.messageLabel.makeGone()
            }
        } else {
            binding.layoutSwitchingErrorView.makeGone()
        }
    }

    /**
     * Clearing on LOADING removes rows from an earlier load before the new page arrives, and hides
     * any leftover error.
     */
    private fun showCategoryLoading() {
        binding.swipeRefresh.isRefreshing = true
        layoutSwitchingClipsAdapter.clear()
        setErrorState(false)
    }

    private fun showFavoriteLoading() {
        binding.swipeRefresh.isRefreshing = true
        layoutSwitchingClipsAdapter.clear()
        setErrorState(false)
    }

    private fun showTrendingLoading() {
        binding.swipeRefresh.isRefreshing = true
        layoutSwitchingClipsAdapter.clear()
        setErrorState(false)
    }

    /**
     * launchWhenResumed holds the dialog back until the fragment is resumed, so it is never shown
     * over a stopped screen.
     */
    private fun showOnBoardingDialog() = lifecycleScope.launchWhenResumed {
        val dialog = CommonDialog.create(
            title = getString(R.string.title_remix_these_clips),
            message = getString(R.string.message_remix_these_clips),
            primaryAction = getString(R.string.label_got_it),
            image = R.drawable.bg_remix_clip,
            showMethod = CommonDialog.ShowMethod.Once("remix_clips_dialog")
        )
        dialog.showIfNeeded(childFragmentManager)
    }

    private fun showTrendingClips(clips: List<AtomicClip>) {
        binding.swipeRefresh.isRefreshing = false
        binding.contentList.enableLoadMore = true

        if (clips.isNotEmpty()) {
            setErrorState(false)
            layoutSwitchingClipsAdapter.update(clips.map { clip ->
                SelectableClipItem(
                    clip,
                    TRENDING_CLIPS,
                    binding.viewSwitcher.selection
                ).apply {
                    loading = false
                    listener = selectableClipsActionListener
                }
            })
        } else {
            setErrorState(true, message = getString(R.string.label_nothing_here_yet))
        }
    }

    /**
     * Only this one request and result code pair forwards the carousel's result intent to the
     * selection view model. All other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 601 && resultCode == 501) {
            selectVideoViewModel.handleCarouselResult(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the lateinit adapter a value before any view exists; initView replaces it.
        layoutSwitchingClipsAdapter = SelectableClipAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first. It creates the attached adapter and the item listener that the
        // observers' callbacks depend on.
        initView()
        initObservers()
    }

    override fun onDestroyView() {
        // Drops the switcher listener, which captures the binding, and detaches the adapter before
        // the view is torn down. The next view gets a new adapter from initView.
        binding.viewSwitcher.listener = null
        binding.contentList.adapter = null
        super.onDestroyView()
    }
}
