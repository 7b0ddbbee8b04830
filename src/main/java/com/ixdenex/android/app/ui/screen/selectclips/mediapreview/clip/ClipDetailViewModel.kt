/*
 * Backs a clip detail screen by loading a clip's details and its paged list of lomotifs into two
 * view-state flows and turning user actions into one-off events or errors for the screen. Loading
 * the details also loads the lomotifs when the clip is public, and changing privacy to public
 * triggers that load too. Favorite, unfavorite, edit and privacy actions read the current detail
 * state, call a data service, write a copied model back, and post an UpdateClipDetailsEvent on the
 * global bus. In the other direction, a blocked event from the bus blurs the matching lomotif in
 * the list.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import analytics.Analytics
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.clip.ClipFetcher
import app.data.clip.ClipPrivacyUpdater
import app.data.clip.ClipRemovalService
import app.data.clip.ClipReporter
import app.data.clip.ClipUpdater
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.screen.selectclips.fromAtomicClip
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.editor.data.DraftRepository
import app.editor.data.saveDraftAwait
import app.event.IxdenexBlockedEvent
import app.event.UpdateClipDetailsEvent
import formatter.ClipTagFormatter
import formatter.ClipTitleFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import sharesheet.ShareSection
import app.user.currentUserId

@HiltViewModel
class ClipDetailViewModel @Inject constructor(
    private val prepareDraft: DraftRepository,
    private val getClipDetails: ClipFetcher,
    @Named(ClipDetailBindingsModule.CLIP) private val getClipLomotifs: ChannelLomotifsUseCase,
    private val favoriteClips: ClipRemovalService,
    private val unfavoriteClips: ClipReporter,
    private val updateClipPrivacy: ClipPrivacyUpdater,
    private val updateClipDetails: ClipUpdater,
    private val shareContent: ShareLinkGenerator,
    private val reportContent: ReportContent,
    private val clipDetailUiModelMapperImpl: ClipDetailMapper,
    private val clipDetailLomotifsUiModelMapper: ClipDetailLomotifsMapper,
    private val clipTitleFormatter: ClipTitleFormatter,
    private val clipTagFormatter: ClipTagFormatter,
    private val dispatcherProvider: DispatcherProvider,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<ClipDetailEvent>() {

    // region properties
    private val clipDetailState = MutableViewStateFlow<ClipDetailUiModel>()
    /**
     * Holds the lomotif list shown under the clip, kept apart from the detail state so it can be
     * loaded, paged and blurred on its own.
     */
    private val clipLomotifsState = MutableViewStateFlow<ClipDetailLomotifsUiModel>()

    /**
     * Read from the saved state under "tags" on first use; it is only passed along as the tag list
     * of the favorite analytics event.
     */
    private val videoTags: ArrayList<String>? by lazy {
        savedStateHandle["tags"]
    }
    // endregion

    init {
        // Listens for the whole lifetime of the view model and delivers on the main dispatcher, so
        // updates land on the same thread as the favorite and edit actions.
        GlobalEventBus.listen(IxdenexBlockedEvent::class.java)
            .onEach { event ->
                val currentState = clipLomotifsState.value.value ?: return@onEach
                // Only the items whose id equals the blocked id get shouldBlur set; the list keeps
                // its order and size.
                val lomotifs = currentState.lomotifs.map {
                    if (it.id == event.ixdenexId) {
                        it.copy(shouldBlur = true)
                    } else {
                        it
                    }
                }
                clipLomotifsState.update {
                    currentState.copy(lomotifs = lomotifs)
                }
            }.launchIn(viewModelScope + dispatcherProvider.main())
    }

    private val initialClipDetail: ClipDetailUiModel? = clipDetailLiveData.value?.value

    val clipDetailLiveData: LiveData<ViewState<ClipDetailUiModel>>
        get() = clipDetailState.asLiveData()

    val clipLomotifsLiveData: LiveData<ViewState<ClipDetailLomotifsUiModel>>
        get() = clipLomotifsState.asLiveData()

    // region clip detail actions
    fun createDraft() = viewModelScope.launch(dispatcherProvider.io()) {
        val currentState =
            clipDetailState.value.value ?: return@launch

        postEffect {
            ClipDetailEvent.TrackClipDetailPageShot(currentState.atomicClip)
        }

        try {
            emitEffect {
                ClipDetailEvent.DisplayLoadingMore
            }

            // The shared ucc() content is refreshed for the editor flow before the clip is added,
            // so the draft holds this clip with CLIP_DETAIL_CTA as its source type.
            refreshUserCreativeCloud(ucc(), EditorFlowType.TO_EDITOR)
            ucc().metadata().sourceType = Draft.Metadata.SourceType.CLIP_DETAIL_CTA
            ucc().add(currentState.atomicClip.fromAtomicClip())
            val draft = ucc().buildDraft()
            val editableDraft = prepareDraft.saveDraftAwait(draft)
            emitEffect {
                ClipDetailEvent.DisplayProjectReady(editableDraft)
            }
        } catch (ex: Throwable) {
            // Clears the shared ucc() content on any failure in the steps above, so a half-built
            // draft does not carry over into the next editor session.
            ucc().clearContent()
            emitError {
                ex
            }
        }
    }

    /**
     * Updates optimistically: isFavorited is set before the service call and set back to false if
     * the call throws.
     */
    private fun favoriteClip() = viewModelScope.launch(dispatcherProvider.main()) {
        val currentDetailState = clipDetailState.value.value ?: return@launch
        clipDetailState.update { currentDetailState.copy(isFavorited = true) }
        try {
            // The flag is set in the state before this call returns; the new model below is built
            // only for the event and analytics payload, and it is not written back to the state.
            favoriteClips.removeClip(currentDetailState.clipId)
            val newDetailState =
                currentDetailState.copy(atomicClip = currentDetailState.atomicClip.copy(isFavorite = true))
            Analytics.getEventTrackers().track(
                ClipEvent.Favorite(
                    false,
                    videoTags,
                    newDetailState.atomicClip,
                    Source.PageCategory.ClipDetail,
                    currentUserId()
                )
            )
            GlobalEventBus.post(UpdateClipDetailsEvent(newDetailState.atomicClip))
        } catch (ex: Throwable) {
            clipDetailState.update { currentDetailState.copy(isFavorited = false) }
            emitError {
                ex
            }
        }
    }

    /**
     * Loads once: later calls are ignored while a value is present unless forceLoad is true.
     */
    fun getClipDetails(id: String, forceLoad: Boolean = false) {
        if (clipDetailState.value.hasValue() && !forceLoad) return
        viewModelScope.launchAndEmit(clipDetailState) { _ ->
            val clipDetails = getClipDetails.fetchClip(id)
            val uiModel = clipDetailUiModelMapperImpl.create(clipDetails)
            // Lomotifs are fetched only for public clips, with the same forceLoad flag, so a
            // forced detail reload also reloads the list.
            if (uiModel.isPublic) {
                getClipLomotifs(id, forceLoad)
            }
            // The mapped model is the block's result for clipDetailState.
            uiModel
        }
    }

    /**
     * Loads the first page with LoadListAction.REFRESH. It is skipped when a list is already
     * present and forceLoad is false.
     */
    fun getClipLomotifs(id: String, forceLoad: Boolean = false) {
        if (clipLomotifsState.value.hasValue() && !forceLoad) return
        viewModelScope.launchAndEmit(clipLomotifsState) { _ ->
            val lomotifs = getClipLomotifs.getLomotifs(id, LoadListAction.REFRESH).let {
                clipDetailLomotifsUiModelMapper.map(it)
            }
            lomotifs
        }
    }

    /**
     * Appends the next page to the loaded list. Returns at once if no first page has loaded.
     */
    fun getMoreClipLomotifs(id: String) {
        val lomotifsState = clipLomotifsState
        val currentState = lomotifsState.value.value ?: return

        // The current list is read before launching, so the new page is added to that snapshot.
        // For example, 20 loaded items plus a 10-item page give 30 items, and nextUrl is replaced
        // with the new page's value.
        viewModelScope.launchAndEmit(lomotifsState, false, NoOpUiEvent) { _ ->
            getClipLomotifs.getLomotifs(id, LoadListAction.MORE).let {
                val clipLomotifs = clipDetailLomotifsUiModelMapper.map(it)
                currentState.copy(
                    lomotifs = currentState.lomotifs.plus(clipLomotifs.lomotifs),
                    nextUrl = clipLomotifs.nextUrl
                )
            }
        }
    }

    /**
     * When the clip is already favorited this only emits DisplayEmptyState; otherwise it starts
     * favoriteClip.
     */
    fun handleClipFavoriting() {
        val clipDetail = clipDetailState.value.value ?: return
        if (clipDetail.isFavorited) {
            emitEffect {
                ClipDetailEvent.DisplayEmptyState
            }
        } else {
            favoriteClip()
        }
    }

    /**
     * The edit dialog gets the stored title and the tag list built by clipTagFormatter from the
     * stored tags string.
     */
    fun handleEditClip() {
        val clipDetail = clipDetailState.value.value ?: return

        emitEffect {
            ClipDetailEvent.DisplayEditClipDialog(
                clipId = clipDetail.clipId,
                clipTitle = clipDetail.clipTitle,
                tagsList = clipTagFormatter(clipDetail.tagsString)
            )
        }
    }

    /**
     * Logged-out users get AuthenticationFailException as an error; logged-in users get the
     * DisplayNoLomotifs event.
     */
    fun handleReportClip() {
        if (!UserAuth.isLoggedIn()) {
            emitError { AuthenticationFailException }
        } else {
            emitEffect {
                ClipDetailEvent.DisplayNoLomotifs
            }
        }
    }

    /**
     * Emits the tracking event before generating the link, so the share is tracked even if link
     * generation fails.
     */
    fun handleShareClip(clickedItem: ShareSection.ShareAction) =
        viewModelScope.launch(dispatcherProvider.io()) {
            val atomicClip = clipDetailState.value.value ?: return@launch
            emitEffect {
                ClipDetailEvent.TrackShareClip(clickedItem.id, atomicClip)
            }

            try {
                val link = shareContent.generateLink(
                    ShareLinkGenerator.ShareTarget.Clip(
                        atomicClip.clipId
                    )
                )
                // Records the chosen share option before emitting, so it is stored whichever
                // result event follows.
                ShareUtils.saveRecentShareOption(clickedItem.id)
                // The share-more action gets only the link; any other action also gets the clicked
                // item so the screen knows which target was picked.
                if (clickedItem.id == R.id.action_share_more) {
                    emitEffect {
                        ClipDetailEvent.DisplayShareMoreResult(
                            link
                        )
                    }
                } else {
                    emitEffect {
                        ClipDetailEvent.DisplayShareClipResult(clickedItem, link)
                    }
                }
            } catch (ex: Throwable) {
                emitError {
                    ex
                }
            }
        }

    /**
     * Does nothing before the detail has loaded. The feed type goes into the bundle as the ordinal
     * of FeedType.CLIP_DETAIL, not as the enum itself.
     */
    fun navigateToFeed(ixdenex: IxdenexInfo? = null) = viewModelScope.launch(dispatcherProvider.io()) {
        val currentState = clipDetailState.value.value ?: return@launch

        // "video" is added only when a ixdenex was tapped. Otherwise the feed opens with just the
        // clip id.
        val bundle = ixdenex?.let {
            bundleOf(
                "content" to currentState.clipId,
                "feed_type" to FeedType.CLIP_DETAIL.ordinal,
                "video" to ixdenex,
                "source" to Source.FeedFrom.ClipDetail
            )
        } ?: bundleOf(
            "content" to currentState.clipId,
            "feed_type" to FeedType.CLIP_DETAIL.ordinal,
            "source" to Source.FeedFrom.ClipDetail
        )

        emitEffect { ClipDetailEvent.NavigateToFeed(bundle) }
    }

    /**
     * A failed report is sent as DisplayReportingFailed with the reason and the exception, not
     * through emitError.
     */
    fun report(reason: String, reasonText: String?) =
        viewModelScope.launch(dispatcherProvider.io()) {
            val atomicClip = clipDetailState.value.value ?: return@launch
            try {
                reportContent.executeCoroutine(
                    ReportContent.Type.CLIP,
                    atomicClip.clipId,
                    reason,
                    reasonText = reasonText
                )
                emitEffect { ClipDetailEvent.DisplayReportingSuccess(reason, reasonText) }
            } catch (ex: Throwable) {
                emitEffect { ClipDetailEvent.DisplayReportingFailed(reason, reasonText, ex) }
            }
        }

    /**
     * Mirrors favoriteClip: isFavorited is cleared first and set back to true if the call throws.
     */
    fun unfavoriteClip() = viewModelScope.launch(dispatcherProvider.main()) {
        val currentDetailState = clipDetailState.value.value ?: return@launch
        clipDetailState.update { currentDetailState.copy(isFavorited = false) }
        try {
            unfavoriteClips.reportClip(currentDetailState.clipId)
            val newDetailState =
                currentDetailState.copy(atomicClip = currentDetailState.atomicClip.copy(isFavorite = false))
            GlobalEventBus.post(UpdateClipDetailsEvent(newDetailState.atomicClip))
        } catch (ex: Throwable) {
            clipDetailState.update { currentDetailState.copy(isFavorited = true) }
            emitError {
                ex
            }
        }
    }
    // endregion

    // region updating clip details
    fun updateClipDetails(clipName: String?, tags: String?) =
        viewModelScope.launch(dispatcherProvider.main()) {
            val clipDetail = clipDetailState.value.value ?: return@launch
            emitEffect { ClipDetailEvent.DisplayLoading }
            try {
                updateClipDetails.updateClip(clipDetail.clipId, clipDetail.privacy, clipName.orEmpty(), tags.orEmpty())
                clipDetailState.update {
                    // The title shown is rebuilt with the ixdenex count string, so it keeps the
                    // same format as the loaded detail.
                    clipDetail.copy(
                        clipTitle = clipTitleFormatter(
                            clipName,
                            clipDetail.ixdenexCountString
                        ),
                        tagsString = tags
                    )
                }
                // The posted clip holds the tags parsed from the raw string and the name with null
                // turned into an empty string.
                val updatedClip = clipDetail.copy(
                    atomicClip = clipDetail.atomicClip.copy(
                        tags = clipTagFormatter.parseTags(tags),
                        name = clipName ?: ""
                    )
                )
                GlobalEventBus.post(UpdateClipDetailsEvent(updatedClip.atomicClip))
            } catch (ex: Throwable) {
                emitError { ex }
            }
            // Runs after both success and failure, so the loading shown above is always followed
            // by a dismiss.
            emitEffect { ClipDetailEvent.DisplayDismiss }
        }

    /**
     * The new privacy is written to the state only after the service call succeeds.
     */
    fun updateClipPrivacy(privacyCode: PrivacyCodes) =
        viewModelScope.launch(dispatcherProvider.main()) {
            val clipDetail = clipDetailState.value.value ?: return@launch
            emitEffect { ClipDetailEvent.DisplayLoading }
            try {
                updateClipPrivacy.updatePrivacy(clipDetail.clipId, privacyCode)
                clipDetailState.update {
                    clipDetail.copy(
                        privacy = privacyCode
                    )
                }

                // Switching to public calls getClipLomotifs without forceLoad, so the list is
                // fetched only if it has not loaded yet.
                if (privacyCode == PrivacyCodes.PUBLIC_CODE) {
                    getClipLomotifs(clipDetail.clipId)
                }

                val updatedClip = clipDetail.copy(
                    atomicClip = clipDetail.atomicClip.copy(
                        privacy = privacyCode
                    )
                )
                GlobalEventBus.post(UpdateClipDetailsEvent(updatedClip.atomicClip))
            } catch (ex: Throwable) {
                emitError { ex }
            }
            // Emitted whether the update succeeded or failed, closing the loading state opened
            // above.
            emitEffect { ClipDetailEvent.DisplayDismiss }
        }
    // endregion
}
