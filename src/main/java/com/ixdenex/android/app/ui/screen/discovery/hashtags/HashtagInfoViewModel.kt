/*
 * Backs a hashtag info screen. It loads a hashtag's details into a view-state flow, which the
 * screen reads as LiveData. User actions (create draft, feedback, report, favorite toggle, share)
 * become one-shot effects or errors on the base view model. The hashtag field must be set before
 * any action handler runs, because every handler except getHashtagInfo reads it; getHashtagInfo
 * takes its own argument and does not set the field. Network work runs in viewModelScope
 * coroutines, so it is cancelled when the view model is cleared.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetHashtagUseCase
import com.ixdenex.android.domain.usecase.social.channels.HashtagSubscribeUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.channels.awaitSubscribeHashtag
import com.ixdenex.android.domain.usecase.social.channels.awaitUnsubscribeHashtag
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackContent
import com.ixdenex.android.domain.usecase.social.feedback.executeCoroutine
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.generateShareLink
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sharesheet.ShareSection
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HashtagInfoViewModel @Inject constructor(
    private val getHashtagInfo: GetHashtagUseCase,
    private val reportHashtag: ReportContent,
    private val addToFavorite: DeleteChannelUseCase,
    private val removeFromFavorite: HashtagSubscribeUseCase,
    private val shareContent: ShareLinkGenerator,
    private val feedbackContent: FeedbackContent,
    private val hashtagInfoMapper: HashtagInfoMapper
) : BaseViewModel<HashtagInfoEvent>() {
    private val viewState = MutableViewStateFlow<HashtagInfoUiModel>()
    /**
     * Each call wraps the flow in a new LiveData instance, so the screen should observe one
     * instance and keep it.
     */
    fun getViewStateLiveData(): LiveData<ViewState<HashtagInfoUiModel>> = viewState.asLiveData()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so the owner
     * must set it before calling any handler.
     */
    lateinit var hashtag: String

    fun handleCreateDraft() {
        ::refreshUserCreativeCloud.invoke(ucc(), EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR)
        // Written after the refresh and before buildDraft, so the metadata holds this hashtag when
        // the draft is built.
        ucc().metadata().hashtag = Hashtag(hashtag)
        val draft = ucc().buildDraft(Draft.Metadata.SourceType.HASHTAG_CTA)
        emitEffect { ShowCreateDraft(draft) }
    }

    fun handleFeedbackHashtag(reason: String) = viewModelScope.launch {
        try {
            // Only BaseDomainException becomes a failure effect; any other exception escapes the
            // launched coroutine.
            feedbackContent.executeCoroutine(
                FeedbackContent.Type.HASHTAG,
                hashtag,
                "feedback",
                feedback = reason
            )
            emitEffect { ShowFeedbackSuccess(reason) }
        } catch (exception: BaseDomainException) {
            emitEffect { ShowFeedbackFailed(exception, reason) }
        }
    }

    // The favorite flag is updated optimistically and rolled back if the request fails.
    fun handleHashtagActionClick() = viewModelScope.launch(Dispatchers.Main) {
        // With no loaded model there is nothing to toggle, so the click is ignored. Both rollbacks
        // reuse this captured copy, so any field changed in the meantime is reset as well.
        val value = viewState.value.value ?: return@launch
        if (!value.isFavorited) {
            viewState.update(value.copy(isFavorited = true))
            try {
                addToFavorite.awaitUnsubscribeHashtag(hashtag)
                // Dismiss is emitted only on the branch that sets the flag to true, and only after
                // the call succeeds.
                emitEffect { Dismiss }
            } catch (exception: Throwable) {
                viewState.update(value.copy(isFavorited = false))
                // Unlike the other handlers, this one catches every Throwable, not just
                // BaseDomainException.
                emitError { exception }
            }
        } else {
            viewState.update(value.copy(isFavorited = false))
            try {
                removeFromFavorite.awaitSubscribeHashtag(hashtag)
            } catch (exception: Throwable) {
                viewState.update(value.copy(isFavorited = true))
                emitError { exception }
            }
        }
    }

    fun handleReportHashtag(reason: String, reasonText: String?) = viewModelScope.launch {
        try {
            // Follows the same pattern as feedback: success and failure both become effects that
            // carry the reason passed in.
            reportHashtag.executeCoroutine(ReportContent.Type.HASHTAG, hashtag, reason, reasonText = reasonText)
            emitEffect { ShowReportingSuccess(reason) }
        } catch (exception: BaseDomainException) {
            emitEffect { ShowReportingFailed(exception, reason, reasonText) }
        }
    }

    fun handleShareContent(clickedItem: ShareSection.ShareAction, isShareMore: Boolean = false) = viewModelScope.launch {
        try {
            val shareUrl = shareContent.generateShareLink(ShareLinkGenerator.ShareTarget.HashTag(hashtag))
            // Runs only after a link is generated, so a failed generation leaves the saved recent
            // share option unchanged.
            ShareUtils.saveRecentShareOption(clickedItem.id)
            // isShareMore selects the effect that carries only the URL; otherwise the effect also
            // keeps the clicked action.
            if (isShareMore) {
                emitEffect { ShowShareMore(shareUrl) }
            } else {
                emitEffect { ShowShareableLink(clickedItem, shareUrl) }
            }
        } catch (exception: BaseDomainException) {
            emitEffect { ShowShareFailed(exception) }
        }
    }

    private suspend fun loadHashtagInfo(hashtag: String): HashtagInfoUiModel {
        val response = getHashtagInfo.getHashtag(hashtag)
        return hashtagInfoMapper.map(response)
    }

    fun getHashtagInfo(hashtag: String, force: Boolean = false) {
        // Without force, an already loaded state is kept and no request is made. For example,
        // calling getHashtagInfo(tag) twice loads once, while getHashtagInfo(tag, force = true)
        // reloads.
        if (!force && viewState.value.hasValue()) return
        // loadHashtagInfo maps the use case response to the model, which is handed to
        // launchAndEmit together with viewState.
        viewModelScope.launchAndEmit(viewState) {
            loadHashtagInfo(hashtag)
        }
    }
}
