/*
 * Holds the image carousel screen's state as LiveData for the UI to observe: the media list, the
 * selected item, a view mode, a preview flag, and one ViewState stream per clip action. The list
 * comes from an optional JSON string, parsed in an IO coroutine and published on the main thread.
 * Each action sets a loading state, calls its service in viewModelScope, then updates the media
 * and swaps it into the list through updateMediaInList, so list observers also see the result.
 * Preview availability needs viewMode set before updatePreviewAvailability is called.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.clip.ClipPrivacyUpdater
import app.data.clip.ClipRemovalService
import app.data.clip.ClipReporter
import app.data.clip.ClipUpdater
import app.editor.data.DraftRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewstate.ViewStates as ViewState

/**
 * mediaJson is read once, in init; each service is used only by the action method that calls it.
 */
class ImageCarouselViewModel(
    private val mediaJson: String?,
    private val prepareDraft: DraftRepository,
    private val favoriteClips: ClipRemovalService,
    private val unfavoriteClips: ClipReporter,
    private val updateClipPrivacy: ClipPrivacyUpdater,
    private val updateClipDetails: ClipUpdater,
    private val shareContent: ShareLinkGenerator,
    private val reportContent: ReportContent
) : ViewModel() {

    private val selectedMedia = MutableLiveData<Media>()
    private val mediaList = MutableLiveData<List<Media>>()
    /**
     * Each action has its own stream, so an observer can tell which call a loading, success or
     * error state belongs to.
     */
    private val favoriteState = MutableLiveData<ViewState<Media>>()
    private val unfavoriteState = MutableLiveData<ViewState<Media>>()
    private val updateDetailsState = MutableLiveData<ViewState<Media>>()
    private val privacyState = MutableLiveData<ViewState<Media>>()
    private val reportState = MutableLiveData<ViewState<ClipReportBundle>>()
    private val shareState = MutableLiveData<ViewState<ClipShareBundle>>()
    private val draftState = MutableLiveData<ViewState<Draft>>()
    private val viewMode = MutableLiveData<ImageCarouselViewFragment.CarouselViewMode>()
    /**
     * Stays false until updatePreviewAvailability runs while viewMode holds a value.
     */
    private val previewAvailable = MutableLiveData<Boolean>(false)

    init {
        // Parse the initial media list from JSON off the main thread, then publish it on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // A null mediaJson leaves mediaList without a value. Then updateMediaInList turns it
            // into an empty list and appendMediaList does nothing.
            mediaJson?.let {
                // The TypeToken subclass keeps the generic List<Media> type, which a plain class
                // literal would lose to erasure.
                val type = object : TypeToken<List<Media>>() {}.type
                val mediaList: List<Media> = Gson().fromJson(it, type)
                // LiveData.value may only be set on the main thread, so the result is handed back
                // there before it is published.
                withContext(Dispatchers.Main) {
                    updateMediaList(mediaList)
                }
            }
        }
    }

    data class ClipReportBundle(
        val media: Media,
        val reason: String,
        val reasonText: String?
    )

    data class ClipShareBundle(val url: String, val packageName: String?)

    /**
     * With a callback, the caller gets the raw URL and shareState is left alone. Without one, the
     * URL and packageName go to shareState. Errors always go to shareState.
     */
    private class ShareContentCallback(
        private val callback: ((String) -> Unit)?,
        private val viewModel: ImageCarouselViewModel,
        private val packageName: String?
    ) {
        fun onSuccess(url: String) {
            if (callback != null) {
                callback(url)
            } else {
                viewModel.shareState.value = ViewState.success(ClipShareBundle(url, packageName))
            }
        }

        fun onError(e: BaseDomainException) {
            viewModel.shareState.value = ViewState.error(errorCode = e.code)
        }
    }

    fun getSelectedMedia(): LiveData<Media> = selectedMedia
    fun getViewMode(): LiveData<ImageCarouselViewFragment.CarouselViewMode> = viewMode
    fun getUpdateDetailsStateLive(): LiveData<ViewState<Media>> = updateDetailsState
    fun getFavoriteStateLive(): LiveData<ViewState<Media>> = favoriteState
    fun getPrivacyStateLive(): LiveData<ViewState<Media>> = privacyState
    fun getReportStateLive(): LiveData<ViewState<ClipReportBundle>> = reportState
    fun getShareStateLive(): LiveData<ViewState<ClipShareBundle>> = shareState
    fun getUnfavoriteStateLive(): LiveData<ViewState<Media>> = unfavoriteState
    fun getMediaList(): LiveData<List<Media>> = mediaList
    fun getDraftStateLive(): LiveData<ViewState<Draft>> = draftState
    fun getPreviewAvailableLive(): LiveData<Boolean> = previewAvailable


    fun setSelectedMedia(media: Media) { selectedMedia.value = media }
    fun setViewMode(mode: ImageCarouselViewFragment.CarouselViewMode) { viewMode.value = mode }

    private fun hasPublicClip(): Boolean {
        // A null list counts as having no public clip.
        return this.mediaList.value?.any { it.privacy == PrivacyCodes.PUBLIC_CODE.code } ?: false
    }

    /**
     * Posts nothing when viewMode is null. In PREVIEW mode with one clip whose privacy equals
     * PUBLIC_CODE.code it posts true; any other mode posts false. postValue lets this run off the
     * main thread.
     */
    fun updatePreviewAvailability() {
        viewMode.value?.let { mode ->
            previewAvailable.postValue(
                when (mode) {
                    ImageCarouselViewFragment.CarouselViewMode.PREVIEW -> hasPublicClip()
                    else -> false
                }
            )
        }
    }

    fun createDraft(mediaList: List<Media>) {
        // An empty list fails at once with error code -1, before ucc() is touched.
        if (mediaList.isEmpty()) {
            draftState.value = ViewState.error(errorCode = -1)
            return
        }

        ucc().refreshUserCreativeCloud(EditorFlowType.TO_EDITOR)
        mediaList.forEach { ucc().add(it) }
        val draft = ucc().buildDraft()
        // The listener uses postValue, so it works whichever thread the repository calls it on.
        prepareDraft.saveDraft(
            draft,
            object : DraftRepository.DraftSaveListener {
                override fun onStart() {
                    draftState.postValue(ViewState.loading())
                }

                override fun onDraftSaved(draft: Draft) {
                    draftState.postValue(ViewState.success(draft))
                }

                override fun onError(code: Int) {
                    // Clips added above are cleared before the error is posted.
                    ucc().clearClips()
                    draftState.postValue(ViewState.error(errorCode = code))
                }
            }
        )
    }

    fun updateClipPrivacy(media: Media, privacy: Int) {
        // A media without an id returns with no state emitted.
        val clipId = media.id ?: return
        viewModelScope.launch {
            privacyState.value = ViewState.loading()
            try {
                updateClipPrivacy.updatePrivacy(clipId, PrivacyCodes.mapToPrivacyCode(privacy))
                // Changes the caller's object in place, so the success state and the list entry
                // hold the same updated instance.
                media.privacy = privacy
                privacyState.value = ViewState.success(media)
                updateMediaInList(media)
            } catch (e: BaseDomainException) {
                // The error state carries the media with its privacy unchanged, because the
                // assignment above is skipped.
                privacyState.value = ViewState(Status.ERROR, media, null, e.code)
            }
        }
    }

    fun updateClipDetails(
        media: Media,
        privacy: Int,
        title: String?,
        slugs: String?
    ) {
        // Unlike updateClipPrivacy, this builds a copy and leaves the passed media unchanged.
        val clipId = media.id ?: return
        viewModelScope.launch {
            updateDetailsState.value = ViewState.loading()
            try {
                // Null title and slugs are sent as empty strings.
                updateClipDetails.updateClip(clipId, PrivacyCodes.mapToPrivacyCode(privacy), title.orEmpty(), slugs.orEmpty())
                // A null title is stored as an empty string. A null `slugs` gives an empty list.
                // "a,b" gives ["a", "b"], while an empty string gives one empty entry.
                val updated = media.copy(
                    privacy = privacy,
                    _title = title ?: "",
                    slugs = ArrayList(slugs?.split(",") ?: emptyList())
                )
                updateDetailsState.value = ViewState.success(updated)
                updateMediaInList(updated)
            } catch (e: BaseDomainException) {
                updateDetailsState.value = ViewState.error(errorCode = e.code)
            }
        }
    }

    fun shareClip(
        media: Media,
        packageName: String? = null,
        callback: ((String) -> Unit)? = null
    ) {
        // A missing id returns silently. No loading state is ever emitted for sharing.
        val clipId = media.id ?: return
        val shareRequest = ShareLinkGenerator.ShareTarget.Clip(clipId)
        val shareCallback = ShareContentCallback(callback, this, packageName)
        viewModelScope.launch {
            try {
                shareCallback.onSuccess(shareContent.generateLink(shareRequest))
            } catch (e: BaseDomainException) {
                shareCallback.onError(e)
            }
        }
    }

    fun reportClip(media: Media, reason: String, reasonText: String?) {
        // Unlike the other actions, a missing id is reported, with error code 771 on reportState.
        val clipId = media.id ?: return run { reportState.value = ViewState.error(errorCode = 771) }
        viewModelScope.launch {
            reportState.value = ViewState.loading()
            try {
                reportContent.executeCoroutine(ReportContent.Type.CLIP, clipId, reason, "", "", reasonText)
                reportState.value = ViewState.success(ClipReportBundle(media, reason, reasonText))
            } catch (e: BaseDomainException) {
                // The error state carries the same bundle a success would, so the observer still
                // has the media and reason.
                reportState.value = ViewState(Status.ERROR, ClipReportBundle(media, reason, reasonText), null, e.code)
            }
        }
    }

    /**
     * On success the media is marked liked. On failure the list is still re-emitted with the media
     * as it was.
     */
    fun likeClip(media: Media) {
        viewModelScope.launch {
            favoriteState.value = ViewState.loading()
            try {
                favoriteClips.removeClip(media.id)
                media.isLiked = true
                favoriteState.value = ViewState.success(media)
                updateMediaInList(media)
            } catch (e: BaseDomainException) {
                favoriteState.value = ViewState.error(errorCode = e.code)
                updateMediaInList(media)
            }
        }
    }

    fun unlikeClip(media: Media) {
        viewModelScope.launch {
            unfavoriteState.value = ViewState.loading()
            try {
                unfavoriteClips.reportClip(media.id)
                media.isLiked = false
                unfavoriteState.value = ViewState.success(media)
                updateMediaInList(media)
            } catch (e: BaseDomainException) {
                unfavoriteState.value = ViewState.error(errorCode = e.code)
                // Only error code 530 still clears isLiked; other errors leave the flag untouched.
                if (e.code == 530) {
                    media.isLiked = false
                }
                updateMediaInList(media)
            }
        }
    }

    /**
     * map mutates each item in place and returns the same objects. Assigning the new list is what
     * notifies observers. A null list is left as is.
     */
    fun unlikeAllClips() {
        mediaList.value?.map {
            it.isLiked = false
            it
        }?.let {
            mediaList.value = it
        }
    }

    /**
     * Replaces every item whose id matches. For ids [1, 2, 3], updating id 2 gives [1, updated,
     * 3]. A list with no match is re-emitted unchanged, and a null list becomes empty.
     */
    fun updateMediaInList(media: Media) {
        mediaList.value =
            this.mediaList.value?.map {
                if (it.id == media.id) media else it
            } ?: emptyList()
    }

    private fun updateMediaList(mediaList: List<Media>) { this.mediaList.value = mediaList }

    /**
     * Works on a copy, so observers get a new list. Before the initial list is published, the
     * value is null and appended items are dropped.
     */
    fun appendMediaList(mediaList: List<Media>) {
        this.mediaList.value?.toMutableList()?.let {
            it.addAll(mediaList)
            updateMediaList(it)
        }
    }

    companion object
}
