/*
 * Shows a paged carousel of clips that the user can preview, favourite, share, edit, make public
 * or private, report and, in selection mode, pick for a remix draft or return to a clip picker.
 * onPrepare reads the source, title, starting index and view mode from the arguments.
 * provideInternalView then wires global event-bus listeners, view-model observers, the ViewPager2
 * adapter and the button handlers. The view model delivers the clip list, the current clip and
 * each action's state as LiveData, and a handler per state updates icons, loading and messages,
 * often posting UpdateClipDetailsEvent, which this fragment also consumes. Selection lives in
 * selectedMediaMap and is compared with initialClips. Two flags track open sheets and dialogs so
 * playback restarts when they close.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.ixdenex.android.R
import analytics.Analytics
import analytics.toSource
import app.common.args.RequestArgs
import app.data.clip.ClipPrivacyUpdater
import app.data.clip.ClipRemovalService
import app.data.clip.ClipReporter
import app.data.clip.ClipUpdater
import app.editor.data.DraftRepository
import app.event.CarouselLoadMoreDiscoverTabClipsPayload
import app.event.CarouselLoadMorePauseStateClipsPayLoad
import app.event.CarouselLoadMoreUserFavoritedPayLoad
import app.event.CarouselViewRequestLoadMore
import app.event.ClipsFoundEvent
import app.event.UpdateClipDetailsEvent
import app.ui.annotation.ScreenLayout
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.editor.startEditorFromPayload
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.data.util.shareText
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.disableView as disable
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.editname.ClipEditNameDialog
import com.ixdenex.android.app.ui.screen.selectclips.toAtomicClip
import com.ixdenex.android.app.ui.screen.social.openFeedVideo
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import app.user.currentUserId
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.databinding.ScreenImageCarouselBinding
import com.ixdenex.android.domain.entity.editor.ClipLimiter
import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import sharesheet.ShareSection
import social.nav.SocialNavigator
import app.viewstate.ViewStates as Resource
import viewbinding.viewBinding
import javax.inject.Inject
import java.util.UUID
import kotlin.math.abs

/**
 * Acts as its own internal view for ImageCarouselPresenter and as the listener for action-sheet
 * clicks and dismissals, so showMoreActions and the report flow call back into this class.
 */
@AndroidEntryPoint(BaseNavFragment::class)
@ScreenLayout(resourceLayout = R.layout.screen_image_carousel)
class ImageCarouselViewFragment : Hilt_ImageCarouselViewFragment<ImageCarouselPresenter, ImageCarouselView>(), ImageCarouselView, ActionSheet.ActionSheetListener {
    // Bindings
    private val binding by viewBinding(ScreenImageCarouselBinding::bind)

    // View models
    internal val viewModel by viewModels<ImageCarouselViewModel> {
        // The factory runs lazily on the first access to viewModel, and onPrepare already
        // calls viewModel.setViewMode. Hilt injects the use cases on attach, before onPrepare
        // runs, and clipListIds is read there just before that call.
        object : ViewModelProvider.Factory {
            /**
             * Builds the view model by hand because it takes clipListIds, a navigation argument,
             * along with the injected collaborators, in this order.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ImageCarouselViewModel(
                    clipListIds,
                    databasePrepareDraft,
                    favoriteClips,
                    unfavoriteClips,
                    updateClipPrivacy,
                    updateClipDetails,
                    shareContent,
                    reportContent
                ) as T
            }
        }
    }

    // ClipList type and source
    private var clipListIds: String? = null
    /**
     * Page index from the arguments, used only once, when the first clip list arrives in
     * onClipsLoaded.
     */
    private var selectedIndex = 0
    /**
     * Stays INVALID if no arguments were given, which matches none of the remix or resume
     * branches.
     */
    private var source: CarouselNavigationSource = CarouselNavigationSource.INVALID
    private var clipListTitle: String? = null
    private var clipType: String? = null
    /**
     * Used for analytics and as the id of the Video opened from the info icon, never to load
     * clips.
     */
    private var videoId: String? = null
    private var category: String? = null

    // Media related variables
    private lateinit var sliderAdapter: SliderAdapter
    /**
     * Kept so onViewModeChanged can attach it on entering selection mode and the adapter can drop
     * it in preview mode, where taps must not select.
     */
    private lateinit var sliderAdapterActionListener: SliderListener
    /**
     * Set from the view model's selected-media LiveData and read by every per-clip action; it is
     * null until the first page is selected.
     */
    internal var currentMedia: Media? = null
    /**
     * Keeps one page bound on each side of the visible one, which decides which view holders
     * findViewHolderForAdapterPosition can return.
     */
    private val offscreenPageLimit = 1
    /**
     * Gap in pixels that MarginPageTransformer puts between neighbouring pages.
     */
    private val pageMarginPx = 40
    /**
     * Equals 1 * 2 + 3 = 5, the number of adapter items refreshed around a tapped page when the
     * list holds duplicate clips.
     */
    private val sliderSize = (offscreenPageLimit * 2) + 3

    // Clip fragment type
    private var feedType: FeedType? = null

    // Selection
    private var initialSliderPosition = 0
    /**
     * True until the first clip list has been shown, so only that load scrolls to selectedIndex
     * and later appended pages leave the position alone.
     */
    private var pendingScroll = true
    /**
     * Clips that were already chosen when the screen opened; getSelectedMediaList and
     * getUnselectedClips compare selectedMediaMap with this list to find additions and removals.
     */
    private val initialClips = mutableListOf<Media>()
    /**
     * Clip id to clip for everything currently selected, including the initial clips, so duplicate
     * ids collapse to one entry.
     */
    private var selectedMediaMap = mutableMapOf<String, Media>()

    /**
     * Injected fields that the view-model factory passes through unchanged.
     */
    @Inject lateinit var databasePrepareDraft: DraftRepository
    @Inject lateinit var favoriteClips: ClipRemovalService
    @Inject lateinit var unfavoriteClips: ClipReporter
    @Inject lateinit var updateClipPrivacy: ClipPrivacyUpdater
    @Inject lateinit var updateClipDetails: ClipUpdater
    @Inject lateinit var shareContent: ShareLinkGenerator
    @Inject lateinit var reportContent: ReportContent

    // Reporting
    private var isReportFlowShowing = false
    /**
     * Set while a confirmation, edit, login or report sub-dialog is open; with isReportFlowShowing
     * it blocks onDismissed from restarting playback.
     */
    private var isDialogShowing = false

    /**
     * With a null bundle every field keeps its default and the view mode is never set.
     */
    override fun onPrepare(bundle: Bundle?) {
        if (bundle != null) {
            clipListIds = bundle.getString("clip_list")
            selectedIndex = bundle.getInt("clip_list_selected_index")
            // The source and view-mode entries must be present with these types, or the cast
            // throws.
            source = bundle.get("source") as CarouselNavigationSource
            feedType = bundle.getSerializable("feed_type") as? FeedType
            clipListTitle = bundle.getString("clip_list_title")
            clipType = bundle.getString("clip_type")
            videoId = bundle.getString("video_id")
            category = bundle.getString("category")

            // This first access to viewModel creates it, so clipListIds has to be read beforehand,
            // as it is above.
            viewModel.setViewMode(
                bundle.get("carouselview_view_mode") as CarouselViewMode
            )

            // Falls back to a source-specific title only when none was passed: favourited clips
            // get their own label and every other source gets the generic clips label.
            if (clipListTitle.isNullOrEmpty()) {
                clipListTitle = getString(
                    when (source) {
                        CarouselNavigationSource.USER_FAVORITED_CLIPS -> R.string.title_favorited_clips
                        else -> R.string.label_clips
                    }
                )
            }
        }
    }

    /**
     * Gives the presenter this fragment as its view; navigateBack calls go through it.
     */
    override fun providePresenter(): ImageCarouselPresenter {
        return ImageCarouselPresenter(this)
    }

    override fun provideInternalView(): ImageCarouselView {
        // Start observing control events and view model: a changed clip (favourite, details,
        // privacy) and the pages the clip lists load when the carousel's end is reached
        val scope = viewLifecycleOwner.lifecycleScope
        // Each collector is launched in the view lifecycle scope, so it stops when the view is
        // destroyed. A single UpdateClipDetailsEvent refreshes both the favourite state and the
        // clip details.
        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java).onEach { event ->
            LikeUpdateAction(this, event).run()
            ClipDetailsUpdateAction(this, event).run()
        }.launchIn(scope)
        // These load-more payloads answer the CarouselViewRequestLoadMore posted from the last
        // page, one append action per kind of list.
        GlobalEventBus.listen(CarouselLoadMoreDiscoverTabClipsPayload::class.java).onEach { AppendFeedAction(this, it).run() }.launchIn(scope)
        GlobalEventBus.listen(CarouselLoadMoreUserFavoritedPayLoad::class.java).onEach { AppendListAction(this, it).run() }.launchIn(scope)
        GlobalEventBus.listen(CarouselLoadMorePauseStateClipsPayLoad::class.java).onEach { AppendPageAction(this, it).run() }.launchIn(scope)
        GlobalEventBus.listen(ClipsFoundEvent::class.java).onEach { AppendSearchAction(this, it).run() }.launchIn(scope)

        // Observers registered here call into sliderAdapter, which is assigned further down;
        // LiveData delivers values only once the view lifecycle is at least started.
        initObservers()

        // Clips already chosen before this screen opened; they start out selected and form the
        // baseline for detecting changes.
        val clipList = ucc().selectedClips()

        // Populate selectable media and selected media
        clipList.forEach { media ->
            // Add non-empty media to the selectable map
            if (!media.id.isNullOrEmpty()) {
                // A duplicate id is added to initialClips twice but keyed once in
                // selectedMediaMap.
                initialClips.add(media)
                selectedMediaMap[media.id] = media
            }
        }

        // Update title
        updateTitle(clipListTitle)

        // Remix / done button
        binding.actionRemixClips.setOnClickListener {
            // For the remix sources the button turns newly picked clips into a draft; for the
            // clip-discovery picker it returns the changes to the caller instead.
            when (source) {
                CarouselNavigationSource.DISCOVER_TAB_CLIPS,
                CarouselNavigationSource.CHANNEL_CLIPS,
                CarouselNavigationSource.USER_FAVORITED_CLIPS,
                CarouselNavigationSource.IXDENEX_PAUSE_STATE_CLIPS -> {
                    // Only clips added in this session are drafted, not the ones chosen before the
                    // screen opened; with no additions nothing happens.
                    if (getSelectedMediaList().isNotEmpty()) {
                        val selectedMediaList = getSelectedMediaList().toList()
                        // Create draft
                        viewModel.createDraft(selectedMediaList)
                        selectedMediaList.forEach {
                            Analytics.getEventTrackers().track(
                                ClipEvent.Remix(clipId = it.id, clipsTagsText = it.slugs, clipOwnerId = it.userId, userId = currentUserId())
                            )
                        }
                    }
                }
                // Returns result 501 with JSON lists of added and removed clips. For example,
                // initial a, b and current selection b, c send c as selected and a as unselected.
                CarouselNavigationSource.CLIPS_DISCOVERY -> {
                    presenter.navigateBack(
                        RequestArgs.Builder()
                            .withResultId(501)
                            .putExtra("to_select_clip_list", Gson().toJson(getSelectedMediaList().toList()))
                            .putExtra("to_unselect_clip_list", Gson().toJson(getUnselectedClips().toList()))
                            .build()
                    )
                }
                else -> {}
            }
        }

        // Initialize adapter
        sliderAdapter = SliderAdapter(
            selectedMediaMap.keys
        )
        // Runs in selection mode when a page is tapped: it toggles the clip in selectedMediaMap,
        // subject to the clip limiter, then refreshes the adapter, button and title.
        sliderAdapterActionListener = object : SliderListener {
            override fun onMediaSelected(media: Media, position: Int) {
                // An unselected clip has to pass the limit check before it is added; a selected
                // one is removed without any check.
                if (!selectedMediaMap.containsKey(media.id)) {
                    // The limiter gets the current number of selected clips and whether any of
                    // them is a video, then tests the new clip against that.
                    val currentLimit = selectedMediaMap.size
                    val hasVideoMedia = selectedMediaMap.values.any { it.type == MediaType.VIDEO }
                    val selection = MediaSelection(
                        currentLimit,
                        hasVideoMedia
                    )

                    val result = ClipLimiter.testMediaLimit(
                        selection,
                        media
                    )

                    // For every failure kind the user sees the same limit message and the clip
                    // stays unselected.
                    if (result.isFailed) {
                        val limit = when (result) {
                            is ClipLimiterResult.AppendVideoAfterLimitFailure -> {
                                result.limit
                            }
                            is ClipLimiterResult.WithVideoLimitFailure -> {
                                result.limit
                            }
                            is ClipLimiterResult.WithoutVideoLimitFailure -> {
                                result.limit
                            }
                            // isFailed has already excluded Pass here, so this branch exists
                            // only to keep the `when` exhaustive.
                            is ClipLimiterResult.Pass -> throw IllegalArgumentException(
                                "Should not return Success on limit reached"
                            )
                        }
                        showMessage(getString(R.string.message_error_clips_selection_limit_reached))
                    } else {
                        selectedMediaMap[media.id] = media

                        Analytics.getEventTrackers().track(
                            ClipEvent.Select(
                                userId = currentUserId(),
                                clipsTagsText = media.slugs,
                                source = source.toSource(clipType),
                                clipId = media.id,
                                videoId = videoId,
                                categoryTag = category?.let { listOf(it) },
                                ownerId = media.userId
                            )
                        )
                    }
                } else {
                    // The analytics select event is sent only for additions, never for removals.
                    selectedMediaMap.remove(media.id)
                }

                val sliderRange = sliderSize
                // Selection state in the adapter is keyed by clip id, so when the same clip
                // appears on several pages more than the tapped page must be redrawn.
                sliderAdapter.setSelectedClipIds(selectedMediaMap.keys)
                if (hasDuplicateClips()) {
                    // Refreshes a window of five items that stays inside the list near the ends.
                    // With 10 items: position 0 or 1 refreshes 0 to 4, position 9 refreshes 9 - 4
                    // = 5 to 9, position 8 refreshes 8 - 3 = 5 to 9, and position 5 refreshes 3 to
                    // 7. The branches are checked top to bottom, so 0 and 1 win over the end cases
                    // in very short lists.
                    when (position) {
                        0 -> {
                            sliderAdapter.notifyItemRangeChanged(0, sliderRange)
                        }
                        1 -> {
                            sliderAdapter.notifyItemRangeChanged(position - 1, sliderRange)
                        }
                        sliderAdapter.itemCount - 1 -> {
                            sliderAdapter.notifyItemRangeChanged(position - (sliderRange - offscreenPageLimit), sliderRange)
                        }
                        sliderAdapter.itemCount - 2 -> {
                            sliderAdapter.notifyItemRangeChanged(position - (sliderRange - offscreenPageLimit - 1), sliderRange)
                        }
                        else -> {
                            sliderAdapter.notifyItemRangeChanged(position - (offscreenPageLimit + 1), sliderRange)
                        }
                    }
                } else {
                    // Without duplicates only the tapped page shows this clip, so a single item
                    // change is enough.
                    sliderAdapter.notifyItemChanged(position)
                }

                updateRemixButtonVisibility()
                updateTitle(clipListTitle)
            }
        }

        // The adapter has to be set before the child lookup below, since the child at
        // initialSliderPosition, index 0, is ViewPager2's inner RecyclerView.
        binding.viewPager.adapter = sliderAdapter
        binding.viewPager.offscreenPageLimit = offscreenPageLimit
        // To prevent over scrolling
        binding.viewPager.getChildAt(initialSliderPosition).overScrollMode = View.OVER_SCROLL_NEVER

        val transformer = CompositePageTransformer()
        transformer.addTransformer(
            MarginPageTransformer(pageMarginPx)
        )
        // Scales pages vertically from 1.0 at the centre to 0.85 one page away; at position 0.5
        // the scale is 0.85 + 0.5 * 0.15 = 0.925.
        transformer.addTransformer { page, position ->
            page.scaleY = 0.85f + (1 - abs(position)) * 0.15f

            // Hide buttons while the page moves away from the centre
            if (position < 0.5) {
                // Every page at or left of centre and any page under 0.5 trigger this, including
                // the centred page. The show check below runs after it, so a settled page ends
                // with its buttons visible.
                setActionButtonsVisible(false)
            }

            // Show buttons once the page is settled in the centre
            if (position == 0f) {
                setActionButtonsVisible(true)
            }
        }
        binding.viewPager.setPageTransformer(transformer)
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Each page change updates the current clip, plays only this page, may ask for
                // more clips and logs a preview.
                override fun onPageSelected(position: Int) {
                    // Select the current media and play only the current clip
                    viewModel.setSelectedMedia(sliderAdapter.getMediaAt(position))
                    val recyclerView = binding.viewPager.getChildAt(0) as RecyclerView

                    // Only bound holders are returned; unbound positions come back null and are
                    // skipped, so at most the current page and its offscreen neighbours are
                    // touched.
                    for (index in 0 until sliderAdapter.itemCount) {
                        val sliderViewHolder = recyclerView.findViewHolderForAdapterPosition(index) as? SliderAdapter.SliderViewHolder
                        if (sliderViewHolder != null) {
                            if (index == position) {
                                sliderViewHolder.binding.carouselVideoView.start()
                            } else {
                                sliderViewHolder.binding.carouselVideoView.pause()
                            }
                        }
                    }

                    // Notify when the last clip of the carousel is reached
                    if (position == sliderAdapter.itemCount - 1) {
                        // Nothing is requested when clipType is null, so such lists never grow
                        // past their first load.
                        clipType?.let { clipType ->
                            GlobalEventBus.post(
                                CarouselViewRequestLoadMore(clipType, source)
                            )
                        }
                    }

                    val media = sliderAdapter.getMediaAt(position)

                    // Analytics for Swiping clips
                    Analytics.getEventTrackers().track(
                        ClipEvent.Preview(
                            isCarouselView = true,
                            userId = currentUserId(),
                            clipsTagsText = media.slugs,
                            source = source.toSource(clipType),
                            clipId = media.id,
                            videoId = videoId,
                            categoryTag = category?.let { listOf(it) }
                        )
                    )
                }
            }
        )

        // Opens the current clip in the feed player within the context of videoId; nothing happens
        // before a clip is current.
        binding.iconInfo.apply {
            setOnSingleClickListener {
                currentMedia?.id?.let { mediaId ->
                    openFeedVideo(
                        activity,
                        mediaId,
                        Video().apply { id = videoId },
                        feedType = feedType,
                        source = source.toSource(clipType),
                        tags = category?.let { arrayListOf(it) }
                    )
                }
            }
        }

        // A favourited clip shows the unfavourite menu, whose choice is handled by
        // CarouselActionListener; otherwise the clip is liked directly and onLikeResult tracks the
        // request.
        binding.iconFavourite.apply {
            setOnSingleClickListener { anchor ->
                currentMedia?.let { media ->
                    if (media.isLiked) {
                        UnfavoriteOptionsMenu(
                            requireContext(),
                            anchor,
                            CarouselActionListener(this@ImageCarouselViewFragment, media)
                        ).showMenu()
                    } else {
                        viewModel.likeClip(media)
                    }
                }
            }
        }

        binding.iconActionMore.apply {
            // Pauses a playing video, or resumes a paused one, before the sheet opens; the sheet's
            // dismissal paths restart playback through onDismissed.
            setOnSingleClickListener {
                toggleVideoPlayback()
                currentMedia?.let { media ->
                    showMoreActions(media.userId, media.privacy)
                }
            }
        }

        return this
    }

    /**
     * Always consumes the back press, so navigateBack alone decides between leaving, leaving
     * selection mode and the discard prompt.
     */
    override fun shouldConsumeBackPress(): Boolean {
        navigateBack()
        return true
    }

    private fun navigateBack() {
        // Both lists are empty when the selection matches the one the screen opened with, so there
        // is nothing to discard.
        if (getSelectedMediaList().isEmpty() && getUnselectedClips().isEmpty()) {
            when (source) {
                CarouselNavigationSource.CLIPS_DISCOVERY -> {}
                else -> {
                    // Outside the picker, back from an unchanged selection mode returns to preview
                    // mode instead of leaving the screen.
                    if (viewModel.getViewMode().value == CarouselViewMode.SELECTION) {
                        viewModel.setViewMode(CarouselViewMode.PREVIEW)
                        return
                    }
                }
            }
            presenter.navigateBack()
        } else {
            // With pending changes the user must confirm. Discarding clears every selection,
            // including the initial clips, and then leaves the picker or returns to preview mode.
            CommonDialog.create(
                getString(R.string.title_discard_selected_clips),
                getString(R.string.message_discard_selected_clips),
                getString(R.string.label_discard_clips),
                getString(R.string.label_cancel)
            ).apply {
                setOnPrimaryAction {
                    selectedMediaMap.clear()
                    sliderAdapter.setSelectedClipIds(selectedMediaMap.keys)
                    when (source) {
                        CarouselNavigationSource.CLIPS_DISCOVERY -> {
                            presenter.navigateBack()
                        }
                        else -> viewModel.setViewMode(CarouselViewMode.PREVIEW)
                    }

                    Analytics.getEventTrackers().track(
                        ClipEvent.Discard(
                            userId = currentUserId(),
                            source = source.toSource(clipType)
                        )
                    )
                }
            }.showIfNeeded(childFragmentManager)
        }
    }

    /**
     * Switches the toolbar, buttons, title and adapter between the two modes; a null mode changes
     * nothing.
     */
    private fun onViewModeChanged(viewMode: CarouselViewMode?) {
        when (viewMode) {
            CarouselViewMode.SELECTION -> {
                // The per-clip info, favourite and more icons are hidden so a tap on the page
                // means selection.
                binding.iconGroup.gone()
                binding.actionRemixClips.apply {
                    val selectText = getString(
                        when (source) {
                            CarouselNavigationSource.CLIPS_DISCOVERY -> { R.string.label_done }
                            else -> R.string.label_remix_clips
                        }
                    )
                    text = selectText
                }
                // The button stays hidden until the selection differs from the initial one.
                updateRemixButtonVisibility()

                binding.apply {
                    // Asks the view model to recompute preview availability, which drives
                    // actionDone through onActionDoneVisibility.
                    viewModel.updatePreviewAvailability()

                    // Switch to selection image carousel
                    toolbar.apply {
                        navigationIcon = ResourcesCompat
                            .getDrawable(
                                resources,
                                R.drawable.ic_icon_control_close_white,
                                null
                            )
                        setNavigationOnClickListener {
                            navigateBack()
                        }
                    }
                    title.text = getString(R.string.label_select_clips)
                }

                // Attaching the listener enables tap-to-select on the pages.
                sliderAdapter.apply {
                    setListener(sliderAdapterActionListener)
                    setViewMode(CarouselViewMode.SELECTION)
                }
            }
            CarouselViewMode.PREVIEW -> {
                binding.iconGroup.apply {
                    visible()
                    show()
                }
                binding.actionRemixClips.gone()

                // In preview mode actionDone opens the editor through StartEditorHandler, guarded
                // against repeated taps.
                binding.actionDone.apply {
                    setText(R.string.label_remix)
                    setOnSingleClickListener(StartEditorHandler(this@ImageCarouselViewFragment)::startEditorFlow)
                }

                binding.apply {
                    viewModel.updatePreviewAvailability()

                    // Switch to preview image carousel
                    toolbar.apply {
                        navigationIcon = ResourcesCompat
                            .getDrawable(
                                resources,
                                R.drawable.ic_icon_control_arrow_left_white,
                                null
                            )
                        setNavigationOnClickListener {
                            navigateBack()
                        }
                    }
                    // Set directly here, so a selection count shown by updateTitle is replaced by
                    // the list title.
                    title.text = clipListTitle
                }

                sliderAdapter.apply {
                    clearListener()
                    setViewMode(CarouselViewMode.PREVIEW)
                }
            }
            else -> {}
        }
    }

    /**
     * Replaces the whole adapter list on each emission, including appended pages.
     */
    private fun onClipsLoaded(clipList: List<Media>) {
        sliderAdapter.replaceMediaList(clipList)
        viewModel.updatePreviewAvailability()

        // The first load jumps without animation to the index from the arguments; later loads keep
        // the user's position.
        if (pendingScroll) {
            pendingScroll = false
            scrollToPosition(selectedIndex, false)
        }
    }

    /**
     * Records the clip and page that toggleVideoPlayback, stopVideoPlayback and onPause look up by
     * selectedPosition.
     */
    private fun onCurrentMediaChanged(media: Media) {
        this.currentMedia = media

        // Refresh view pager
        sliderAdapter.selectedPosition = binding.viewPager.currentItem
        sliderAdapter.notifyItemChanged(sliderAdapter.selectedPosition)

        // For a logged-out user every clip is marked as not liked, so the heart never shows a
        // stale favourite.
        if (isLoggedIn()) {
            setFavouriteState(media.isLiked)
        } else {
            viewModel.unlikeAllClips()
        }
    }

    private fun initObservers() {
        viewModel.apply {
            getViewMode().observe(viewLifecycleOwner) { onViewModeChanged(it) }
            getMediaList().observe(viewLifecycleOwner) { onClipsLoaded(it) }
            getSelectedMedia().observe(viewLifecycleOwner) { onCurrentMediaChanged(it) }
            getFavoriteStateLive().observe(viewLifecycleOwner) { onLikeResult(it) }
            getUnfavoriteStateLive().observe(viewLifecycleOwner) { onUnlikeResult(it) }
            getUpdateDetailsStateLive().observe(viewLifecycleOwner) { onRemoveResult(it) }
            getPrivacyStateLive().observe(viewLifecycleOwner) { onEditResult(it) }
            getReportStateLive().observe(viewLifecycleOwner) { onReportResult(it) }
            getShareStateLive().observe(viewLifecycleOwner) { onShareResult(it) }
            getDraftStateLive().observe(viewLifecycleOwner) { onDraftResult(it) }
            getPreviewAvailableLive().observe(viewLifecycleOwner) { onActionDoneVisibility(it) }
        }
    }

    /**
     * LOADING and any other status are ignored; only SUCCESS and ERROR end the share flow.
     */
    private fun onShareResult(it: Resource<*>) {
        val message = when (it.status) {
            Status.SUCCESS -> {
                hideLoading()
                val shareBundle = it.data as ImageCarouselViewModel.ClipShareBundle? ?: return
                // When a target package was chosen, the link goes straight to that app and the
                // method returns without a message or a flag reset.
                if (shareBundle.packageName != null) {
                    // Launch share sheet with target package
                    val context = context ?: return
                    context.shareText(shareBundle.packageName, shareBundle.url)
                    return
                }
                // Without a package the link is copied to the clipboard under a random label, and
                // the copied message is shown.
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText(UUID.randomUUID().toString(), shareBundle.url)
                clipboard?.setPrimaryClip(clip)

                getString(R.string.label_share_copy_clipboard)
            }
            Status.ERROR -> {
                hideLoading()
                getErrorMessage(it.errorCode)
            }
            else -> return
        }
        showMessage(message)
        // Closing the share flow clears both flags, which can restart playback through
        // onDismissed.
        resetShowingFlags()
    }

    /**
     * The draft comes from createDraft in the remix button handler; success opens the editor with
     * it as the argument.
     */
    private fun onDraftResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()
                val draft = it.data as Draft? ?: return
                context?.startEditorFromPayload(
                    RequestArgs.Builder()
                        .putExtra("draft", draft)
                        .build()
                )
            }
            Status.ERROR -> {
                hideLoading()
                showMessageDialog(message = getString(R.string.message_error_local))
            }
            else -> {}
        }
    }

    /**
     * Driven by the view model's preview availability, which both mode switches and each clip load
     * ask it to recompute.
     */
    private fun onActionDoneVisibility(previewAvailable: Boolean) {
        binding.actionDone.apply {
            if (previewAvailable) {
                visible()
            } else {
                gone()
            }
        }
    }

    /**
     * Optimistic update: the icon shows favourited and is disabled while the request runs, then it
     * is shown again on success or reverted on error.
     */
    private fun onLikeResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                binding.iconFavourite.disable()
                setFavouriteState(true)
            }
            Status.SUCCESS -> {
                binding.iconFavourite.show()
                val media = it.data as Media? ?: return
                Analytics.getEventTrackers().track(
                    ClipEvent.Favorite(
                        clip = media.toAtomicClip(),
                        userId = currentUserId(),
                        source = source.toSource(clipType),
                        videoId = videoId,
                        videoCategoryTags = category?.let { listOf(it) },
                        isCarouselView = true
                    )
                )

                // This fragment also listens for UpdateClipDetailsEvent, so this post reaches its
                // own LikeUpdateAction as well.
                GlobalEventBus.post(UpdateClipDetailsEvent(media.toAtomicClip(), videoId))
            }
            Status.ERROR -> {
                setFavouriteState(false)
                binding.iconFavourite.show()
                // Error code 520 is treated as not logged in and leads to the login prompt instead
                // of an error dialog.
                if (it.errorCode == 520) {
                    showLoginRequiredDialog()
                } else showMessageDialog(message = getErrorMessage(it.errorCode))
            }
            else -> {}
        }
    }

    /**
     * Mirror of onLikeResult: shows unfavourited during the request, reverts to favourited on
     * error and broadcasts the new state on success.
     */
    private fun onUnlikeResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                binding.iconFavourite.disable()
                setFavouriteState(false)
            }
            Status.SUCCESS -> {
                binding.iconFavourite.show()
                val media = it.data as Media? ?: return
                GlobalEventBus.post(UpdateClipDetailsEvent(media.toAtomicClip(), videoId))
            }
            Status.ERROR -> {
                setFavouriteState(true)
                binding.iconFavourite.show()
                if (it.errorCode == 520) {
                    showLoginRequiredDialog()
                } else showMessageDialog(message = getErrorMessage(it.errorCode))
            }
            else -> {}
        }
    }

    /**
     * Wired to the view model's update-details state. LOADING returns before the flag reset, so
     * the sheet flags stay set while the request runs.
     */
    private fun onRemoveResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                showLoading()
                return
            }
            Status.SUCCESS -> {
                hideLoading()
                val media = it.data as Media?
                if (media != null) {
                    GlobalEventBus.post(UpdateClipDetailsEvent(media.toAtomicClip(), videoId))
                }
            }
            Status.ERROR -> {
                hideLoading()
                showMessageDialog(message = getErrorMessage(it.errorCode))
            }
            else -> {
                return
            }
        }
        resetShowingFlags()
    }

    /**
     * Wired to the view model's privacy state. A success carrying data posts an update built from
     * currentMedia, not from the returned clip.
     */
    private fun onEditResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                showLoading()
                return
            }
            Status.SUCCESS -> {
                hideLoading()
                val clip = it.data as Media?
                if (clip != null) {
                    currentMedia?.let { media -> GlobalEventBus.post(UpdateClipDetailsEvent(media.toAtomicClip(), videoId)) }
                }

                // Reapplies the title, which shows a selection count whenever any clip is
                // selected.
                updateTitle(clipListTitle)
            }
            Status.ERROR -> {
                hideLoading()
                showMessageDialog(message = getErrorMessage(it.errorCode))
            }
            else -> {
                return
            }
        }
        resetShowingFlags()
    }

    /**
     * Success shows a confirmation naming the chosen reason; error offers a retry dialog that
     * keeps the dialog flag set.
     */
    private fun onReportResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                hideLoading()

                val reportBundle = it.data as ImageCarouselViewModel.ClipReportBundle?
                if (reportBundle != null) {
                    val reason = reportBundle.reason
                    if (reason != null) {
                        // The reason slug is mapped to a ReportType and then to a label by its
                        // position in the report_types array.
                        val reportType = getTypeFromSlug(reason)
                        val type = getReportTypeLabel(reportType)
                        showMessage(getString(R.string.message_report_clip_done, type))
                    }
                }

                resetShowingFlags()
            }
            Status.ERROR -> {
                hideLoading()

                setDialogShowing(true)
                // A retry resends the report for currentMedia only when the failed state carried a
                // report bundle. The dialog flag stays set until a later report result or cancel
                // clears it.
                CommonDialog.create(
                    getString(R.string.title_report_clip_fail),
                    getString(R.string.message_report_clip_fail),
                    getString(R.string.label_button_ok),
                    getString(R.string.label_button_cancel)
                ).apply {
                    setOnPrimaryAction {
                        val reportBundle = it.data as ImageCarouselViewModel.ClipReportBundle?
                        val selectedMedia = currentMedia
                        if (reportBundle != null && selectedMedia != null) {
                            viewModel.reportClip(
                                selectedMedia,
                                reportBundle.reason,
                                reportBundle.reasonText
                            )
                        }
                    }
                    setOnSecondaryAction {
                        setDialogShowing(false)
                    }
                }.showIfNeeded(childFragmentManager)
            }
            else -> {
                return
            }
        }
    }

    /**
     * Pauses a playing video before the prompt. Confirming opens the social landing screen and
     * toggles playback again; cancelling clears the dialog flag and starts the video.
     */
    private fun showLoginRequiredDialog() {
        toggleVideoPlayback()

        IxdenexDialogUtils.confirm(
            activity,
            getString(R.string.message_not_logged_in),
            getString(R.string.message_not_logged_in),
            getString(R.string.label_social_action),
            getString(R.string.label_button_cancel),
            listener = DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SocialNavigator.openSocialLandingFromFragment(this)
                    toggleVideoPlayback()
                } else {
                    setDialogShowing(false)
                    stopVideoPlayback()
                }
            }
        )
    }

    /**
     * Called from the page transformer on every scroll frame, so these show and hide calls have to
     * cope with being called repeatedly.
     */
    private fun setActionButtonsVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.iconInfo.show()
            binding.iconFavourite.show()
            binding.iconActionMore.show()
        } else {
            binding.iconInfo.hide()
            binding.iconFavourite.hide()
            binding.iconActionMore.hide()
        }
    }

    /**
     * Clips selected now that were not selected when the screen opened; for example, initial a, b
     * and map b, c give c.
     */
    private fun getSelectedMediaList(): List<Media> {
        return selectedMediaMap.filterNot { cacheEntry ->
            initialClips.any { initialClip ->
                initialClip.id == cacheEntry.key
            }
        }.values.toList()
    }

    /**
     * Initial clips no longer in the selection; for the same example this gives a.
     */
    private fun getUnselectedClips(): List<Media> {
        return initialClips.filterNot { initialClip ->
            selectedMediaMap.any { cacheEntry ->
                initialClip.id == cacheEntry.key
            }
        }
    }

    /**
     * Hidden exactly when nothing has been added or removed since opening; both checks are needed
     * because removing an initial clip is a change as well.
     */
    private fun updateRemixButtonVisibility() {
        binding.actionRemixClips.apply {
            visibility = if (getSelectedMediaList().isNullOrEmpty() && getUnselectedClips().isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Opens the name and tag editor seeded from the current clip. Every tag must have a slug, or
     * the `!!` throws.
     */
    private fun displayEditClipDialog() {
        val media = currentMedia
        val clip = media?.toAtomicClip()

        ClipEditNameDialog.newInstance(
            clip?.name,
            clip?.tags?.map { tag -> tag.slug!! } ?: listOf()
        ).apply {
            // Saving submits through EditClipSubmitHandler with an empty name when none was
            // entered; it does nothing if there was no current clip.
            setOnSaveListener { name, tags ->
                clip?.let { EditClipSubmitHandler(it, this@ImageCarouselViewFragment).submitClipEdit(name.orEmpty(), tags) }
            }
            setOnDismissListener {
                setDialogShowing(false)
            }
        }.showDialog(childFragmentManager)
    }

    /**
     * Acts only when the selected page's holder is bound; otherwise the lookup returns null and
     * nothing changes.
     */
    private fun toggleVideoPlayback() {
        (binding.viewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(sliderAdapter.selectedPosition).let { holder ->
                (holder as? SliderAdapter.SliderViewHolder)?.let {
                    it.binding.carouselVideoView.apply {
                        if (isPlaying) {
                            pause()
                        } else {
                            resume()
                        }
                    }
                }
            }
    }

    /**
     * Despite its name, it calls start() on the selected page's video; onResume and onDismissed
     * use it to resume playback.
     */
    private fun stopVideoPlayback() {
        (binding.viewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(sliderAdapter.selectedPosition).let { holder ->
                (holder as? SliderAdapter.SliderViewHolder)?.let {
                    it.binding.carouselVideoView.start()
                }
            }
    }

    /**
     * Each setter runs onDismissed at once, so clearing the last flag restarts playback
     * immediately.
     */
    private fun setReportFlowShowing(isShowing: Boolean) {
        isReportFlowShowing = isShowing
        onDismissed()
    }

    private fun setDialogShowing(isShowing: Boolean) {
        isDialogShowing = isShowing
        onDismissed()
    }

    /**
     * Both flags feed this check. Once no sheet or dialog is flagged and the fragment is not
     * paused, stopVideoPlayback calls play() on the current page's video. Every path that opens a
     * sheet must therefore set a flag and clear it when the sheet closes.
     * super<ActionSheet.ActionSheetListener> runs the interface's implementation, not the base fragment's.
     */
    override fun onDismissed() {
        super<ActionSheet.ActionSheetListener>.onDismissed()
        if (isResumed && !isAnySheetShowing()) {
            stopVideoPlayback()
        }
    }

    /**
     * Only the icon image changes here; the clip's liked state is left alone.
     */
    internal fun setFavouriteState(isFavourited: Boolean) {
        binding.iconFavourite.setImageResource(
            if (isFavourited) {
                R.drawable.ic_icon_music_favourite
            } else {
                R.drawable.ic_icon_music_unfavourite_white
            }
        )
    }

    /**
     * Runs onDismissed twice; only the second call, after both flags are false, can restart
     * playback.
     */
    internal fun resetShowingFlags() {
        setReportFlowShowing(false)
        setDialogShowing(false)
    }

    /**
     * Precedence, lowest first: the given title, then the select-clips label in selection mode,
     * then the selected count whenever the map is not empty. With three clips selected the count
     * label gets 3, initial clips included.
     */
    private fun updateTitle(title: String?) {
        var nonNullTitle = title

        when (viewModel.getViewMode().value) {
            CarouselViewMode.SELECTION -> {
                nonNullTitle = getString(R.string.label_select_clips)
            }
            else -> {}
        }

        if (selectedMediaMap.isNotEmpty()) {
            val count = selectedMediaMap.size
            if (count > 0) {
                nonNullTitle = getString(R.string.label_selected_count, selectedMediaMap.size)
                binding.title.text = nonNullTitle
                return
            }
        }

        binding.title.text = nonNullTitle
    }

    /**
     * Builds the share and more-options sheet for a clip, returning early if the fragment is
     * detached.
     */
    private fun showMoreActions(userId: String?, privacy: Int) {
        if (isDetached) {
            return
        }

        // Package names of the apps that can receive shared text
        val packageNames = activity?.packageManager?.let { packageManager ->
            val intent = Intent(Intent.ACTION_SEND, null).apply {
                type = "text/*"
            }
            // Each activity's package name is collected.
            packageManager.queryIntentActivities(intent, 0)?.mapNotNull { it.activityInfo.packageName }
        } ?: emptyList()

        // Copy link is always offered. The clip's owner also gets edit and a single privacy
        // toggle, and anyone else gets report.
        val shareItems = ShareSection.getActionsForPackage(packageNames)
        val moreItems = mutableListOf(
            ShareSection.ShareAction(
                R.id.clip_detail_share,
                R.drawable.ic_icon_settings_link_black,
                R.string.label_copy_item_link,
                R.color.off_white
            )
        )

        // Ownership needs a non-null owner id, a logged-in user and matching ids; a logged-out
        // viewer of their own clip therefore sees report.
        val lastItem = if (userId != null && isLoggedIn() && userId == currentUser()?.id) {
            moreItems.add(
                ShareSection.ShareAction(
                    R.id.clip_detail_edit,
                    R.drawable.icon_edit_black_16dp,
                    R.string.label_edit_clip,
                    R.color.off_white
                )
            )
            // A public clip offers make private, and any other privacy code offers make public.
            if (privacy == PrivacyCodes.PUBLIC_CODE.code) {
                ShareSection.ShareAction(
                    R.id.clip_detail_make_private,
                    R.drawable.ic_icon_make_private,
                    R.string.label_make_clip_private,
                    R.color.off_white
                )
            } else {
                ShareSection.ShareAction(
                    R.id.clip_detail_make_public,
                    R.drawable.ic_icon_make_public,
                    R.string.label_make_clip_public,
                    R.color.off_white
                )
            }
        } else {
            ShareSection.ShareAction(
                R.id.clip_detail_report,
                R.drawable.ic_alert_16dp,
                R.string.label_report_clip,
                R.color.off_white
            )
        }
        moreItems.add(lastItem)

        ActionSheet.create(
            listOf(
                ShareSection().apply {
                    items = shareItems
                    titleRes = R.string.label_action_share
                },
                ShareSection().apply {
                    items = moreItems
                    titleRes = R.string.label_more_options
                }
            )
        ).showIfNotShown(childFragmentManager)
    }

    /**
     * Clicks for the sheet built in showMoreActions. Share actions go through viewModel.shareClip
     * and end in onShareResult; edit, privacy and report open further dialogs and set a flag
     * first.
     */
    override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
        when (clickedItem.id) {
            // This share id receives the link in a callback and opens the system chooser with it
            // as plain text.
            R.id.action_share_more -> {
                currentMedia?.let { media ->
                    viewModel.shareClip(media) { url ->
                        hideLoading()

                        activity?.let {
                            ShareCompat.IntentBuilder.from(it)
                                .setType("text/plain")
                                .setText(url)
                                .startChooser()
                        }
                    }

                    trackClipShared(clickedItem.id)
                }
            }
            // No target package is passed here; the null-package path in onShareResult copies the
            // link to the clipboard.
            R.id.clip_detail_share -> {
                currentMedia?.let { media ->
                    viewModel.shareClip(media)

                    trackClipShared(clickedItem.id)
                } ?: return
            }
            // The target app's package travels in the item's action_sheet_data extra.
            R.id.feed_share_facebook,
            R.id.feed_share_instagram,
            R.id.feed_share_messenger,
            R.id.feed_share_sms,
            R.id.feed_share_snapchat,
            R.id.feed_share_twitter,
            R.id.feed_share_whatsapp,
            R.id.feed_share_email -> {
                currentMedia?.let { media ->
                    viewModel.shareClip(
                        media,
                        clickedItem.extras?.get("action_sheet_data") as String?
                    )

                    trackClipShared(clickedItem.id)
                } ?: return
            }
            // The flag is cleared when the edit dialog is dismissed.
            R.id.clip_detail_edit -> {
                setDialogShowing(true)
                displayEditClipDialog()
            }
            R.id.clip_detail_make_private -> {
                setDialogShowing(true)
                // Confirming requests the privacy change and leaves the flag set until
                // onEditResult resets it; cancel or dismiss clears it.
                CommonDialog.create(
                    title = getString(R.string.label_make_clip_private),
                    primaryAction = getString(R.string.label_make_private),
                    secondaryAction = getString(R.string.label_cancel)
                ).apply {
                    setOnPrimaryAction {
                        currentMedia?.let { viewModel.updateClipPrivacy(it, PrivacyCodes.PRIVATE_CODE.code) }
                    }
                    setOnSecondaryAction {
                        setDialogShowing(false)
                    }
                    setOnDismiss {
                        setDialogShowing(false)
                    }
                }.showIfNeeded(childFragmentManager)
            }
            R.id.clip_detail_make_public -> {
                setDialogShowing(true)
                CommonDialog.create(
                    title = getString(R.string.label_make_clip_public),
                    primaryAction = getString(R.string.label_make_public),
                    secondaryAction = getString(R.string.label_cancel)
                ).apply {
                    setOnPrimaryAction {
                        currentMedia?.let { viewModel.updateClipPrivacy(it, PrivacyCodes.PUBLIC_CODE.code) }
                    }
                    setOnSecondaryAction {
                        setDialogShowing(false)
                    }
                    setOnDismiss {
                        setDialogShowing(false)
                    }
                }.showIfNeeded(childFragmentManager)
            }
            // The login prompt sets the dialog flag, which its cancel clears. Closing the
            // OPTIONS layer clears the report flag; closing any other layer clears the dialog
            // flag.
            R.id.clip_detail_report -> {
                if (!isLoggedIn()) {
                    setDialogShowing(true)
                    showLoginRequiredDialog()
                } else {
                    setReportFlowShowing(true)
                    ReportingActionSheet.show(
                        childFragmentManager,
                        "report_action_sheet",
                        getString(R.string.hint_report_clip),
                        {
                            setDialogShowing(true)
                        },
                        { message, selectedItem ->
                            setDialogShowing(false)
                            currentMedia?.let {
                                // With no reason extra on the chosen item a fixed fallback reason
                                // code is sent.
                                val reason = selectedItem.extras?.get("action_sheet_data") as String?
                                viewModel.reportClip(it, reason ?: "U", message)
                            }
                        },
                        { layer ->
                            if (layer == ReportingActionSheet.Layer.OPTIONS.value) {
                                setReportFlowShowing(false)
                            } else {
                                setDialogShowing(false)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Sends the share event with the current clip's tags and id, both null when no clip is
     * current.
     */
    private fun trackClipShared(shareTypePackageId: Int) {
        Analytics.getEventTrackers().track(
            ClipEvent.Share(
                userId = currentUserId(),
                clipsTagsText = currentMedia?.slugs,
                source = source.toSource(clipType),
                clipId = currentMedia?.id,
                videoId = videoId,
                videoCategoryTags = category?.let { listOf(it) },
                shareTypePackageId = shareTypePackageId
            )
        )
    }

    /**
     * Maps an enum value to a label by position, so report_types has to list labels in ReportType
     * declaration order; for example, the third value reads typeLabels[2].
     */
    private fun getReportTypeLabel(reportType: ReportType): String {
        val typeLabels = resources.getStringArray(R.array.report_types)
        val index = ReportType.values().indexOf(reportType)
        return typeLabels[index]
    }

    /**
     * Pauses the current page's playback; onResume starts it again.
     */
    override fun onPause() {
        // Only the selected page is paused; its neighbours were already paused when the page
        // changed.
        super.onPause()
        (binding.viewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(sliderAdapter.selectedPosition).let { holder ->
                (holder as? SliderAdapter.SliderViewHolder)?.binding?.carouselVideoView?.pause()
            }
    }

    /**
     * For these three sources clips chosen on another screen are merged into the selection and the
     * shared clip store is cleared, so the same clips are not merged twice. Playback of the
     * current page then restarts.
     */
    override fun onResume() {
        super.onResume()

        when (source) {
            CarouselNavigationSource.DISCOVER_TAB_CLIPS,
            CarouselNavigationSource.USER_FAVORITED_CLIPS,
            CarouselNavigationSource.IXDENEX_PAUSE_STATE_CLIPS -> {
                // The clips are added to selectedMediaMap but not to initialClips, so they count
                // as new selections in getSelectedMediaList.
                ucc().selectedClips().forEach {
                    selectedMediaMap[it.id] = it
                }
                ucc().clearContent()
            }
            else -> {}
        }

        stopVideoPlayback()
    }

    /**
     * True while either flag is set; onDismissed consults it before restarting playback.
     */
    private fun isAnySheetShowing() = isReportFlowShowing || isDialogShowing

    /**
     * Scans adapter item ids and stops at the first repeat; for ids a, b, a it returns true at
     * index 2, and an empty list gives false.
     */
    private fun hasDuplicateClips(): Boolean {
        val clips = mutableSetOf<String>()
        for (index in 0 until sliderAdapter.itemCount) {
            if (!clips.add(sliderAdapter.getMediaAt(index).id)) {
                return true
            }
        }
        return false
    }

    /**
     * Used only for the first jump to selectedIndex, which is not animated.
     */
    private fun scrollToPosition(position: Int, animate: Boolean) {
        binding.viewPager.setCurrentItem(position, animate)
    }

    /**
     * PREVIEW shows per-clip actions and the remix editor button; SELECTION enables tap-to-select
     * and the remix or done button.
     */
    enum class CarouselViewMode {
        PREVIEW,
        SELECTION
    }
}
