package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import clips.FavoriteClips
import clips.UnfavoriteClips
import clips.UpdateClipDetails
import clips.UpdateClipPrivacy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixdenex.android.app.ui.screen.selectclips.discovery.PrivacyCodes
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareContent
import editing.PrepareDraft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewstate.ViewStates as ViewState

class ImageCarouselViewModel(
    private val mediaJson: String?,
    private val prepareDraft: PrepareDraft,
    private val favoriteClips: FavoriteClips,
    private val unfavoriteClips: UnfavoriteClips,
    private val updateClipPrivacy: UpdateClipPrivacy,
    private val updateClipDetails: UpdateClipDetails,
    private val shareContent: ShareContent,
    private val reportContent: ReportContent
) : ViewModel() {

    private val selectedMedia = MutableLiveData<Media>()
    private val mediaList = MutableLiveData<List<Media>>()
    private val favoriteState = MutableLiveData<ViewState<Media>>()
    private val unfavoriteState = MutableLiveData<ViewState<Media>>()
    private val updateDetailsState = MutableLiveData<ViewState<Media>>()
    private val privacyState = MutableLiveData<ViewState<Media>>()
    private val reportState = MutableLiveData<ViewState<ClipReportBundle>>()
    private val shareState = MutableLiveData<ViewState<ClipShareBundle>>()
    private val draftState = MutableLiveData<ViewState<Draft>>()
    private val viewMode = MutableLiveData<ImageCarouselViewFragment.CarouselViewMode>()
    private val previewAvailable = MutableLiveData<Boolean>(false)

    init {
        // Parse the initial media list from JSON off the main thread, then publish it on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // With no JSON, the list stays unset, so `appendMediaList` and `hasPublicClip` see no
            // value.
            mediaJson?.let {
                val type = object : TypeToken<List<Media>>() {}.type
                val mediaList: List<Media> = Gson().fromJson(it, type)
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
     * When a callback is given, a successful share URL goes only to that callback and `shareState`
     * gets no success. Errors always go to `shareState`.
     */
    private class ShareContentCallback(
        private val callback: ((String) -> Unit)?,
        private val viewModel: ImageCarouselViewModel,
        private val packageName: String?
    ) : ShareContent.Callback {
        override fun onSuccess(url: String) {
            if (callback != null) {
                callback(url)
            } else {
                viewModel.shareState.m(ViewState.success(ClipShareBundle(url, packageName)))
            }
        }

        override fun onError(e: BaseDomainException) {
            viewModel.shareState.m(ViewState.error(code = e.code))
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


    fun setSelectedMedia(media: Media) = selectedMedia.m(media)
    fun setViewMode(mode: ImageCarouselViewFragment.CarouselViewMode) = viewMode.m(mode)

    private fun hasPublicClip(): Boolean {
        // This is false while the list has not been loaded.
        return this.mediaList.value?.any { it.privacy == PrivacyCodes.PUBLIC_CODE.value } ?: false
    }

    /**
     * Has no effect while the view mode is unset. Preview is available only in PREVIEW mode when
     * at least one clip is public.
     */
    fun updatePreviewAvailability() {
        viewMode.value?.let { mode ->
            previewAvailable.p(
                when (mode) {
                    ImageCarouselViewFragment.CarouselViewMode.PREVIEW -> hasPublicClip()
                    else -> false
                }
            )
        }
    }

    fun createDraft(mediaList: List<Media>) {
        // An empty selection is reported as error code -1 without touching the editor clips.
        if (mediaList.isEmpty()) {
            draftState.m(ViewState.error(code = -1))
            return
        }

        // Reset the editor clips before adding, so clips from an earlier flow are not built into
        // this draft.
        ucc().refresh(EditorFlowType.TO_EDITOR)
        mediaList.forEach { ucc().add(it) }
        val draft = ucc().buildDraft()
        prepareDraft.execute(
            draft,
            object : PrepareDraft.Callback {
                override fun onStart() {
                    draftState.m(ViewState.loading())
                }

                override fun onComplete(draft: Draft) {
                    draftState.m(ViewState.success(draft))
                }

                override fun onError(code: Int) {
                    // Drop the clips added above, so a failed draft does not leave them staged for
                    // the next attempt.
                    ucc().clearClips()
                    draftState.m(ViewState.error(code = code))
                }
            }
        )
    }

    fun updateClipPrivacy(media: Media, privacy: Int) {
        // A clip without an id is ignored, and no state is published.
        val clipId = media.id ?: return
        updateClipPrivacy.execute(
            clipId,
            privacy,
            object : UpdateClipPrivacy.Callback {
                override fun onStart() {
                    privacyState.m(ViewState.loading())
                }

                // The `media` object passed in is changed directly, so any other holder of it sees
                // the new privacy.
                override fun onComplete(privacy: Int) {
                    media.privacy = privacy
                    privacyState.m(ViewState.success(media))
                    updateMediaInList(media)
                }

                override fun onError(e: BaseDomainException) {
                    // The media is sent with the error so the observer knows which clip failed.
                    privacyState.m(ViewState.errorWithBundle(errorBundle = media, code = e.code))
                }
            }
        )
    }

    fun updateClipDetails(
        media: Media,
        privacy: Int,
        title: String?,
        slugs: String?
    ) {
        val clipId = media.id ?: return
        updateClipDetails.execute(
            clipId,
            privacy,
            title,
            slugs,
            object : UpdateClipDetails.Callback {
                override fun onStart() {
                    updateDetailsState.m(ViewState.loading())
                }

                override fun onComplete(privacy: Int, title: String?, slugs: String?) {
                    media.privacy = privacy
                    // A null title is stored as an empty string.
                    media.title = title ?: ""
                    // A null `slugs` gives an empty list. "a,b" gives ["a", "b"], while an empty
                    // string gives one empty entry.
                    media.slugs = ArrayList(slugs?.split(",") ?: emptyList())
                    updateDetailsState.m(ViewState.success(media))
                    updateMediaInList(media)
                }

                override fun onError(e: BaseDomainException) {
                    updateDetailsState.m(ViewState.error(code = e.code))
                }
            }
        )
    }

    fun shareClip(
        media: Media,
        packageName: String? = null,
        callback: ((String) -> Unit)? = null
    ) {
        // A clip without an id is ignored, and no share state is published.
        val clipId = media.id ?: return
        val shareRequest = ShareContent.Content.Clip(clipId)
        shareContent.execute(
            shareRequest,
            ShareContentCallback(callback, this, packageName)
        )
    }

    fun reportClip(media: Media, reason: String, reasonText: String?) {
        // A clip without an id fails at once with code 771; the report use case is not called.
        val clipId = media.id ?: return reportState.m(ViewState.error(code = 771))
        reportContent.execute(
            ReportContent.Type.CLIP,
            clipId,
            reason,
            "",
            "",
            reasonText,
            object : ReportContent.Callback {
                override fun onStart() {
                    reportState.m(ViewState.loading())
                }

                override fun onError(code: Int) {
                    // Both failure and success carry the report details, so the observer can tell
                    // which clip and reason the result belongs to.
                    reportState.m(
                        ViewState.errorWithBundle(
                            errorBundle = ClipReportBundle(media, reason, reasonText),
                            code = code
                        )
                    )
                }

                override fun onComplete() {
                    reportState.m(ViewState.success(ClipReportBundle(media, reason, reasonText)))
                }
            }
        )
    }

    fun likeClip(media: Media) {
        favoriteClips.execute(
            media,
            object : FavoriteClips.Callback {
                override fun onStart(media: Media) {
                    favoriteState.m(ViewState.loading())
                }

                override fun onComplete(media: Media) {
                    media.liked = true
                    favoriteState.m(ViewState.success(media))
                    updateMediaInList(media)
                }

                override fun onError(e: BaseDomainException) {
                    favoriteState.m(ViewState.error(code = e.code))
                    // The list is republished on failure too, with `liked` left as it was before
                    // the request.
                    updateMediaInList(media)
                }
            }
        )
    }

    fun unlikeClip(media: Media) {
        unfavoriteClips.execute(
            media,
            object : UnfavoriteClips.Callback {
                override fun onStart(media: Media) {
                    unfavoriteState.m(ViewState.loading())
                }

                override fun onComplete(media: Media) {
                    media.liked = false
                    unfavoriteState.m(ViewState.success(media))
                    updateMediaInList(media)
                }

                override fun onError(e: BaseDomainException) {
                    unfavoriteState.m(ViewState.error(code = e.code))
                    // For this error code the clip is still marked unliked locally, as on success;
                    // for any other code `liked` keeps its previous value.
                    if (e.code == 530) {
                        media.liked = false
                    }
                    updateMediaInList(media)
                }
            }
        )
    }

    /**
     * Each Media object is changed in place and the same objects are republished.
     */
    fun unlikeAllClips() {
        mediaList.value?.map {
            it.liked = false
            it
        }?.let {
            mediaList.m(it)
        }
    }

    /**
     * Every entry with the same id is replaced by `media`. If no list has been published yet, an
     * empty list is published.
     */
    fun updateMediaInList(media: Media) {
        mediaList.m(
            this.mediaList.value?.map {
                if (it.id == media.id) media else it
            } ?: emptyList()
        )
    }

    private fun updateMediaList(mediaList: List<Media>) = this.mediaList.m(mediaList)

    /**
     * Does nothing until a list has been published, so items appended before then are dropped.
     */
    fun appendMediaList(mediaList: List<Media>) {
        this.mediaList.value?.toMutableList()?.let {
            it.addAll(mediaList)
            updateMediaList(it)
        }
    }

    companion object
}
