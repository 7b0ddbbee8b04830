/*
 * Drives a swipeable carousel of clips: navigation arguments in the SavedStateHandle seed the clip
 * list, selected index and view mode, and three state flows (clip list, active index, view mode)
 * are combined into one UI model exposed as LiveData. Each user action (ticking, favouriting,
 * reporting, sharing, editing details or privacy) runs in viewModelScope, calls a data service,
 * rebuilds the clip list and emits an effect or error to the screen. The global event bus feeds in
 * load-more pages and clip detail updates, and it carries out this class's own load-more requests
 * and detail updates. Selection is diffed against the clips the creative cloud held when the
 * carousel opened, and that diff decides whether leaving builds a draft, returns to discovery or
 * just closes.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import analytics.toSource
import app.data.clip.ClipPrivacyUpdater
import app.data.clip.ClipRemovalService
import app.data.clip.ClipReporter
import app.data.clip.ClipUpdater
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.screen.finduser.mappers.CarouselTitleFormatter
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.ui.screen.selectclips.toAtomicClip
import com.ixdenex.android.app.ui.screen.social.openFeedVideo
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import dispatchers.DispatcherProvider
import app.editor.data.DraftRepository
import app.editor.data.saveDraftAwait
import app.event.CarouselLoadMoreDiscoverTabClipsPayload
import app.event.CarouselLoadMorePauseStateClipsPayLoad
import app.event.CarouselLoadMoreUserFavoritedPayLoad
import app.event.CarouselViewRequestLoadMore
import app.event.ClipsFoundEvent
import app.event.UpdateClipDetailsEvent
import formatter.ClipTagFormatter
import formatter.ClipTitleFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sharesheet.ShareSection
import app.user.currentUserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Every navigation argument is read lazily from the SavedStateHandle under a fixed string key, so
 * the screen that opens the carousel must store its arguments under these same keys.
 */
@HiltViewModel
class ClipCarouselViewModel @Inject constructor(
    private val prepareDraft: DraftRepository,
    private val favoriteClips: ClipRemovalService,
    private val unfavoriteClips: ClipReporter,
    private val updateClipPrivacy: ClipPrivacyUpdater,
    private val updateClipDetails: ClipUpdater,
    private val shareContent: ShareLinkGenerator,
    private val reportContent: ReportContent,
    private val carouselMediaMapper: CarouselMediaMapper,
    private val clipTitleFormatter: ClipTitleFormatter,
    private val clipTagFormatter: ClipTagFormatter,
    private val clipCarouselTitleFormatter: CarouselTitleFormatter,
    private val dispatcherProvider: DispatcherProvider,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<CarouselEvent>() {

    /**
     * When the clip list is missing, the carousel starts empty; the initial flow value maps
     * `orEmpty()`.
     */
    private val initialClips by lazy { savedStateHandle.get<ArrayList<Media>>("clip_list") }
    /**
     * When no index is passed, the carousel starts at the first item (0).
     */
    private val initialClipIndex by lazy { savedStateHandle.get<Int>("clip_list_selected_index") ?: 0 }
    private val title by lazy { savedStateHandle.get<String>("clip_list_title") }
    internal val clipType by lazy { savedStateHandle.get<String>("clip_type") }
    internal val videoId by lazy { savedStateHandle.get<String>("video_id") }
    private val feedType by lazy { savedStateHandle.get<FeedType>("feed_type") }
    internal val videoTags by lazy { savedStateHandle.get<ArrayList<String>>("tags") }
    /**
     * When no view mode is passed, the carousel opens in PREVIEW; when no source is passed, it
     * falls back to INVALID, which takes no action in `handleDraftCreation`.
     */
    private val initialCarouselViewMode by lazy { savedStateHandle.get<CarouselViewMode>("carouselview_view_mode") ?: CarouselViewMode.PREVIEW }
    val source by lazy { savedStateHandle.get<CarouselNavigationSource?>("source") ?: CarouselNavigationSource.INVALID }

    // clips already held by the creative cloud when the carousel opens
    private val initialSelectedClipsList by lazy { ucc().selectedClips() }

    /**
     * Every incoming Media is mapped once, at construction. Only when the source is
     * CLIPS_DISCOVERY are the items that the creative cloud already holds as a similar video
     * pre-ticked, so the carousel reflects the discovery screen's selection.
     */
    private val carouselMedia = MutableStateFlow(
        initialClips.orEmpty()
            .map { mediaItem ->
                carouselMediaMapper.toCarouselMedia(mediaItem).also {
                    if (source == CarouselNavigationSource.CLIPS_DISCOVERY) {
                        val isAlreadySelected = ucc().containsSimilar(it.clipId, MediaType.VIDEO)
                        if (isAlreadySelected) it.isSelected = true
                    }
                }
            }
    )

    /**
     * Holds the swiped-to position. Nothing here bounds it; `handleNextActiveIndex` stores
     * whatever index the screen reports.
     */
    private val activeIndex = MutableStateFlow(initialClipIndex)
    private val viewMode = MutableStateFlow(initialCarouselViewMode)

    /**
     * Recomputed whenever the list, the index or the mode changes. Because it goes through
     * `asLiveData`, `.value` stays null until the LiveData has an active observer and has emitted,
     * which is why most handlers below return early on null.
     */
    val clipCarouselState = combine(carouselMedia, activeIndex, viewMode) { clipList, index, viewMode ->
        val sheetTitle = buildCarouselTitle(viewMode)
        // The favourite flag comes from the item at the active index; an empty list or an index of
        // -1 shows as not favourited.
        val isActiveItemFavorited = if (clipList.isNotEmpty() && index != -1) {
            clipList[index].isFavorited
        } else {
            false
        }

        // `isSelectionUpdated` reads the selection getters, which use `carouselMedia.value` rather
        // than the combined `clipList`. It is true whenever at least one clip was newly ticked or
        // at least one initially held clip was unticked.
        ClipCarouselUiModel(
            carouselTitle = sheetTitle,
            isFavorited = isActiveItemFavorited,
            carouselItems = clipList,
            activeIndex = index,
            viewMode = viewMode,
            isSelectionUpdated = newlySelectedClips.isNotEmpty() || removedClips.isNotEmpty(),
        )
    }.distinctUntilChanged().asLiveData()

    /**
     * Four load-more event types all append through the same handler, whichever source produced
     * the page.
     */
    init {
        GlobalEventBus.listen(ClipsFoundEvent::class.java)
            .onEach { payload ->
                handleCarouselMediaLoadMorePayload(payload.data)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(CarouselLoadMoreUserFavoritedPayLoad::class.java)
            .onEach { payload ->
                handleCarouselMediaLoadMorePayload(payload.data)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(CarouselLoadMorePauseStateClipsPayLoad::class.java)
            .onEach { payload ->
                handleCarouselMediaLoadMorePayload(payload.data)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(CarouselLoadMoreDiscoverTabClipsPayload::class.java)
            .onEach { payload ->
                handleCarouselMediaLoadMorePayload(payload.data)
            }
            .launchIn(viewModelScope)

        // Applies a clip update posted anywhere in the app (this class posts the same event type
        // after favouriting, editing details and changing privacy) to the matching carousel item.
        GlobalEventBus.listen(UpdateClipDetailsEvent::class.java)
            .onEach { payload ->
                val clipCarouselUiModel = clipCarouselState.value ?: return@onEach

                val updatedClip = payload.clip.fromAtomicClip()

                val updatedCarouselList = clipCarouselUiModel.carouselItems.map {
                    // Only items with the same clip id are replaced. The title is re-formatted
                    // from the updated title and user, and the privacy code is mapped back to
                    // PrivacyCodes so that item fields and the embedded media stay consistent.
                    val isCurrentItem = it.clipId == updatedClip.id
                    if (isCurrentItem) {
                        it.copy(
                            clipTitle = clipTitleFormatter.format(
                                updatedClip.title,
                                updatedClip.user,
                            ),
                            isFavorited = updatedClip.isLiked,
                            privacy = PrivacyCodes.mapToPrivacyCode(
                                updatedClip.privacy,
                            ),
                            media = updatedClip,
                        )
                    } else it
                }

                carouselMedia.emit(updatedCarouselList)
            }
            .launchIn(viewModelScope)
    }

    /**
     * The formatter receives the current selected count. For example, with two ticked items it
     * receives a count of 2, so the title can change with the selection even though the flow only
     * combines list, index and mode.
     */
    private fun buildCarouselTitle(viewMode: CarouselViewMode): String {
        return clipCarouselTitleFormatter.resolveCarouselTitle(
            title.orEmpty(),
            source,
            viewMode,
            selectedMedia.size,
        )
    }

    private fun getCarouselMediaItems(): List<Media> {
        return carouselMedia.value.map { it.media }
    }

    /**
     * The media of every ticked item, in carousel order.
     */
    internal val selectedMedia: List<Media>
        get() = carouselMedia.value.filter { it.isSelected }.map { it.media }

    /**
     * Example: the creative cloud held {A, B} at open, and the carousel now has {B, C} ticked.
     * Newly selected is {C}, matched by media id.
     */
    private val newlySelectedClips: List<Media>
        get() = selectedMedia.filterNot { initialSelectedClipsList.any { initialSelectedClip -> initialSelectedClip.id == it.id } }

    /**
     * Using the same example, with A shown unticked, removed is {A}. Clips the cloud held that
     * never appear in the carousel are not counted as removed.
     */
    private val removedClips: List<Media>
        get() = getCarouselMediaItems()
            .filterNot { selectedMedia.any { selectedMediaItem -> selectedMediaItem.id == it.id } }
            .filter { initialSelectedClipsList.any { initialSelectedClip -> initialSelectedClip.id == it.id } }

    /**
     * Sets `isSelected` on every item whose clip id matches. Items with other ids are kept
     * unchanged; `update` applies the change atomically against concurrent list changes.
     */
    internal fun emitSelectionUpdate(data: CarouselMedia, isSelected: Boolean) = viewModelScope.launch(dispatcherProvider.io()) {
        carouselMedia.update { list ->
            list.map {
                val isCurrentClip = it.clipId == data.clipId

                if (isCurrentClip) {
                    it.copy(isSelected = isSelected)
                } else it
            }
        }
    }

    /**
     * Appends to the current carousel items, in arrival order. Nothing is deduplicated.
     */
    private fun handleCarouselMediaLoadMorePayload(payload: List<Media>) =
        viewModelScope.launch(dispatcherProvider.io()) {
            // Pages that arrive before the UI model has emitted are dropped by this guard; after
            // that, mapped items are appended to the live list.
            val clipCarouselUiModel = clipCarouselState.value ?: return@launch

            val newList: List<CarouselMedia> =
                payload.map { carouselMediaMapper.toCarouselMedia(it) }

            carouselMedia.update { it + newList }
        }

    /**
     * Unticks every item first, whatever happens next.
     */
    fun handleDiscardSelectedClips() = viewModelScope.launch(dispatcherProvider.io()) {
        val clipCarouselUiModel = clipCarouselState.value ?: return@launch

        // reset selection state
        carouselMedia.emit(clipCarouselUiModel.carouselItems.map { it.copy(isSelected = false) })
        // Order matters. A discovery-opened carousel always cancels. Otherwise, selection mode
        // falls back to preview instead of closing, and any other case cancels.
        when {
            source == CarouselNavigationSource.CLIPS_DISCOVERY -> {
                emitEffect { CarouselEvent.DisplayCancelled }
            }
            viewMode.value == CarouselViewMode.SELECTION -> {
                handleViewModeChange(CarouselViewMode.PREVIEW)
            }
            else -> emitEffect { CarouselEvent.DisplayCancelled }
        }

        // The discard is tracked in every branch.
        Analytics.getEventTrackers().track(
            ClipEvent.Discard(
                source = source.toSource(clipType),
                userId = currentUserId(),
            ),
        )
    }

    fun handleDraftCreation() {
        // Only these four sources build a draft directly. CLIPS_DISCOVERY hands the diff back to
        // the discovery screen, and any other source does nothing.
        when (source) {
            CarouselNavigationSource.CHANNEL_CLIPS,
            CarouselNavigationSource.USER_FAVORITED_CLIPS,
            CarouselNavigationSource.IXDENEX_PAUSE_STATE_CLIPS,
            CarouselNavigationSource.DISCOVER_TAB_CLIPS,
            -> {
                // With no newly ticked clip there is nothing to remix, so the screen gets an
                // IllegalStateException as an error.
                if (newlySelectedClips.isNotEmpty()) {
                    newlySelectedClips.forEach {
                        Analytics.getEventTrackers().track(
                            ClipEvent.Remix(
                                clipId = it.id,
                                clipsTagsText = it.slugs,
                                clipOwnerId = it.userId,
                                userId = currentUserId(),
                            ),
                        )
                    }

                    // This effect is emitted before the draft work starts; the later effect
                    // reports the result.
                    emitEffect { CarouselEvent.DisplayRetry }

                    // The steps run in sequence on IO: refresh the creative cloud for the editor
                    // flow, add each newly ticked clip, then build and save the draft. The newly
                    // selected list is re-read here, at run time.
                    viewModelScope.launch(dispatcherProvider.io()) {
                        // refresh current UCC
                        ucc().refreshUserCreativeCloud(EditorFlowType.TO_EDITOR)

                        // add newly selected clips
                        newlySelectedClips.forEach { ucc().add(it) }

                        try {
                            val savedDraft = prepareDraft.saveDraftAwait(ucc().buildDraft())
                            emitEffect { CarouselEvent.DisplayProjectReady(savedDraft) }
                        } catch (throwable: Throwable) {
                            // If saving fails, the clips just added are cleared from the creative
                            // cloud before the error is surfaced.
                            ucc().clearClips()

                            emitError { throwable }
                        }
                    }
                } else emitError { IllegalStateException() }
            }
            // Sends both halves of the selection diff, as copies, so that the discovery screen can
            // tick and untick its own items.
            CarouselNavigationSource.CLIPS_DISCOVERY -> {
                emitEffect {
                    CarouselEvent.NavigateBackToClipDiscoveryEvent(
                        toSelectClips = newlySelectedClips.toList(),
                        toUnselectClips = removedClips.toList(),
                    )
                }
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * The favourite icon is flipped optimistically. It is flipped back in the catch block if the
     * service call or any later step throws.
     */
    fun handleFavoritingClip(toFavorite: Boolean) = viewModelScope.launch(dispatcherProvider.io()) {
        val clipCarouselUiModel = clipCarouselState.value ?: return@launch

        emitEffect { CarouselEvent.DisplayActiveFavoriteStateUpdateEvent(toFavorite) }

        try {
            // When `toFavorite` is true, `ClipRemovalService.removeClip` is called; otherwise
            // `ClipReporter.reportClip` is called, in both cases with the current clip id.
            if (toFavorite) {
                favoriteClips.removeClip(clipCarouselUiModel.currentItem.clipId)
            } else {
                unfavoriteClips.reportClip(clipCarouselUiModel.currentItem.clipId)
            }

            // The matching item changes both its own flag and its media's `isLiked`, so the later
            // event and any re-mapping agree.
            val updatedCarouselList = clipCarouselUiModel.carouselItems.map {
                val isCurrentClip = it.clipId == clipCarouselUiModel.currentItem.clipId
                if (isCurrentClip) {
                    val updatedMedia = it.media.copy(isLiked = toFavorite)
                    it.copy(isFavorited = toFavorite, media = updatedMedia)
                } else it
            }

            carouselMedia.emit(updatedCarouselList)

            // Only favouriting is tracked; the clip's tags go with the clip.
            if (toFavorite) {
                Analytics.getEventTrackers().track(
                    ClipEvent.Favorite(
                        isCarouselView = true,
                        videoCategoryTags = videoTags,
                        clip = clipCarouselUiModel.currentItem.media.toAtomicClip(),
                        source = source.toSource(clipType),
                        userId = UserAuth.getUserId(),
                        videoId = videoId,
                    ),
                )
            }

            // Posts the item at the active index from the rebuilt list, so other screens showing
            // the same clip can update it.
            GlobalEventBus.post(
                UpdateClipDetailsEvent(
                    clip = updatedCarouselList[clipCarouselUiModel.activeIndex].media.toAtomicClip(),
                    videoId = videoId,
                ),
            )
        } catch (throwable: Throwable) {
            emitEffect { CarouselEvent.DisplayActiveFavoriteStateUpdateEvent(!toFavorite) }

            emitError { throwable }
        }
    }

    /**
     * Does nothing when no clip type was passed. Otherwise it asks whichever screen owns the list
     * to post the next page, which comes back through the load-more listeners in init.
     */
    fun handleLoadMoreRequest() = viewModelScope.launch(dispatcherProvider.io()) {
        clipType?.let { clipType ->
            GlobalEventBus.post(
                CarouselViewRequestLoadMore(
                    clipType = clipType,
                    source = source,
                ),
            )
        }
    }

    /**
     * Opens the current clip in the feed video screen, passing the parent video as a Video whose
     * only set field is the `videoId` argument.
     */
    fun showShareSheet(activity: FragmentActivity) {
        clipCarouselState.value?.let { clipCarouselUiModel ->
            val currentItem = clipCarouselUiModel.currentItem ?: return@let

            if (currentItem.media.slugs.isNotEmpty()) {
                val clipUser = currentItem.media.slugs[0]
            }

            openFeedVideo(
                activity = activity,
                id = currentItem.clipId,
                video = Video().apply {
                    id = videoId
                },
                feedType = feedType,
                source = source.toSource(clipType = clipType),
                tags = videoTags,
            )
        }
    }

    /**
     * Runs on main. Any selection change since opening wins, followed by discovery cancel, then
     * selection mode returning to preview; the fallback emits DisplayLoading.
     */
    fun handleNavigatingBack() = viewModelScope.launch(dispatcherProvider.main()) {
        when {
            newlySelectedClips.isNotEmpty() || removedClips.isNotEmpty() -> {
                emitEffect { CarouselEvent.DisplayEmpty }
            }
            source == CarouselNavigationSource.CLIPS_DISCOVERY -> {
                emitEffect { CarouselEvent.DisplayCancelled }
            }
            viewMode.value == CarouselViewMode.SELECTION -> {
                handleViewModeChange(CarouselViewMode.PREVIEW)
            }
            else -> {
                emitEffect { CarouselEvent.DisplayLoading }
            }
        }
    }

    /**
     * No dispatcher is given, so this runs on viewModelScope's default (main). An index outside
     * the list still updates `activeIndex`, but `getOrNull` skips the preview tracking.
     */
    fun handleNextActiveIndex(index: Int) = viewModelScope.launch {
        // Emitted first; the tracked item is read from the clip list at the new index.
        activeIndex.emit(index)

        val currentItem = carouselMedia.value.getOrNull(index) ?: return@launch

        Analytics.getEventTrackers().track(
            ClipEvent.Preview(
                isCarouselView = true,
                categoryTag = videoTags,
                clipId = currentItem.clipId,
                clipsTagsText = currentItem.media.slugs,
                source = source.toSource(clipType),
                userId = currentUserId(),
                videoId = videoId,
            ),
        )
    }

    /**
     * Reports the current clip and returns the reason and text in both the success and the failure
     * effect, so the screen can retry or show them.
     */
    fun handleReport(reason: String, reasonText: String?) = viewModelScope.launch(dispatcherProvider.io()) {
        val clipCarouselUiModel = clipCarouselState.value ?: return@launch

        try {
            reportContent.executeCoroutine(
                type = ReportContent.Type.CLIP,
                id = clipCarouselUiModel.currentItem.clipId,
                reason = reason,
                reasonText = reasonText,
            )

            emitEffect { CarouselEvent.DisplayReportingSuccess(reason, reasonText) }
        } catch (throwable: Throwable) {
            emitEffect { CarouselEvent.DisplayReportingFailed(reason, reasonText, throwable) }
        }
    }

    /**
     * Generates a link for the current clip, stores the chosen option as the recent one, then
     * routes "more" to the generic share effect and any other option to a target-specific one.
     */
    fun handleShareClip(clickedItem: ShareSection.ShareAction) = viewModelScope.launch(dispatcherProvider.main()) {
        val clipCarouselUiModel = clipCarouselState.value ?: return@launch

        try {
            val link = shareContent.generateLink(
                ShareLinkGenerator.ShareTarget.Clip(
                    clipId = clipCarouselUiModel.currentItem.clipId,
                ),
            )

            ShareUtils.saveRecentShareOption(clickedItem.id)

            when (clickedItem.id) {
                R.id.action_share_more -> {
                    emitEffect { CarouselEvent.DisplayShareMoreResult(link) }
                }
                else -> emitEffect { CarouselEvent.DisplayShareClipResult(clickedItem, link) }
            }
        } catch (throwable: Throwable) {
            emitError { throwable }
        }

        // This runs after the try/catch, so the share is tracked even when link generation failed.
        Analytics.getEventTrackers().track(
            ClipEvent.Share(
                videoCategoryTags = videoTags,
                clipId = clipCarouselUiModel.currentItem.media.id,
                clipsTagsText = clipCarouselUiModel.currentItem.media.slugs,
                source = source.toSource(clipType),
                shareTypePackageId = clickedItem.id,
                userId = currentUserId(),
                videoId = videoId,
            ),
        )
    }

    /**
     * Unticking clears the clip; ticking passes the resolution and limit checks first
     * (TickSelectionHandler.kt).
     */
    fun handleTickSelection(data: CarouselMedia, position: Int) = viewModelScope.launch(dispatcherProvider.io()) {
        // Fully qualified so that it calls the package-level function of the same name; an
        // unqualified call here would resolve to this member and recurse.
        com.ixdenex.android.app.ui.screen.discovery.image_carousel.handleTickSelection(data, this@ClipCarouselViewModel, position)
    }

    /**
     * A tick the checks refuse: the limit-reached / unsupported-resolution message.
     */
    internal fun sendViewAction(action: () -> CarouselAction) {
        // Maps the action the lambda returns: LimitReached to DisplayRefresh and VideoNotAllowed
        // to DisplayBack. Any other action emits nothing.
        when (action()) {
            CarouselAction.LimitReached -> emitEffect { CarouselEvent.DisplayRefresh }
            CarouselAction.VideoNotAllowed -> emitEffect { CarouselEvent.DisplayBack }
            else -> Unit
        }
    }

    /**
     * The dialog is dismissed before the update call, so a failure only reaches the screen as an
     * error.
     */
    fun handleUpdateClipDetails(carouselMedia: CarouselMedia, clipName: String?, tags: String?) = viewModelScope.launch(dispatcherProvider.io()) {
        val clipCarouselUiModel = clipCarouselState.value ?: return@launch

        emitEffect { CarouselEvent.DisplayDismissed }
        try {
            // Null name or tags are sent as empty strings. The privacy is taken from the passed
            // item, while the id is taken from the current item.
            updateClipDetails.updateClip(
                id = clipCarouselUiModel.currentItem.clipId,
                privacy = carouselMedia.privacy,
                name = clipName.orEmpty(),
                tags = tags.orEmpty(),
            )

            val updatedMediaList = clipCarouselUiModel.carouselItems.map {
                val isCurrentClip = it.clipId == clipCarouselUiModel.currentItem.clipId

                // The title is formatted from the raw nullable name and the owner's username. The
                // media's tag list is rebuilt from the formatted tags string.
                if (isCurrentClip) {
                    it.copy(
                        clipTitle = clipTitleFormatter.format(
                            clipName,
                            carouselMedia.ownerUsername,
                        ),
                        media = it.media.copy(
                            _title = clipName.orEmpty(),
                            slugs = ArrayList(clipTagFormatter.format(tags)),
                        ),
                    )
                } else it
            }

            // Qualified because the parameter named `carouselMedia` shadows the state flow.
            this@ClipCarouselViewModel.carouselMedia.emit(updatedMediaList)

            emitEffect { CarouselEvent.ClipDetailsUpdated }

            GlobalEventBus.post(
                UpdateClipDetailsEvent(
                    clip = updatedMediaList[clipCarouselUiModel.activeIndex].media.toAtomicClip(),
                    videoId = videoId,
                ),
            )
        } catch (throwable: Throwable) {
            emitError { throwable }
        }
    }

    /**
     * Uses the same pattern as the details update: dismiss, call the service, replace the current
     * item's privacy in both the item and its media code, emit, then notify other screens.
     */
    fun handleUpdateClipPrivacy(privacyCodes: PrivacyCodes) = viewModelScope.launch(dispatcherProvider.io()) {
        val clipCarouselUiModel = clipCarouselState.value ?: return@launch

        emitEffect { CarouselEvent.DisplayDismissed }
        try {
            updateClipPrivacy.updatePrivacy(clipCarouselUiModel.currentItem.clipId, privacyCodes)

            val newCarouselMediaList = clipCarouselUiModel.carouselItems.map {
                val isCurrentClip = it.clipId == clipCarouselUiModel.currentItem.clipId

                if (isCurrentClip) {
                    it.copy(
                        privacy = privacyCodes,
                        media = it.media.copy(privacy = privacyCodes.code),
                    )
                } else it
            }

            carouselMedia.emit(newCarouselMediaList)

            emitEffect { CarouselEvent.ClipPrivacyUpdated }

            GlobalEventBus.post(
                UpdateClipDetailsEvent(
                    clip = newCarouselMediaList[clipCarouselUiModel.activeIndex].media.toAtomicClip(),
                    videoId = videoId,
                ),
            )
        } catch (throwable: Throwable) {
            emitError { throwable }
        }
    }

    /**
     * Only stores the mode. The combined state then rebuilds the title and model for it.
     */
    fun handleViewModeChange(viewMode: CarouselViewMode) = viewModelScope.launch(dispatcherProvider.io()) {
        this@ClipCarouselViewModel.viewMode.emit(viewMode)
    }
}
