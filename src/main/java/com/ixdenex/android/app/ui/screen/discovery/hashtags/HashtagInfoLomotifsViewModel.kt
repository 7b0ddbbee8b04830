/*
 * Loads the lomotifs for one hashtag and keeps them as a single UI model in uiState, which the
 * screen observes as LiveData. The first page is fetched with REFRESH and mapped by
 * HashtagLomotifsMapper; later pages are fetched with MORE and appended to the stored state. A
 * global blocked event marks matching items in that state as blurred. A thumbnail tap copies the
 * loaded items into the shared buffer and then emits an event with a bundle. Paging and the
 * blocked-event handler do nothing until a first load has stored a value.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.IxdenexBlockedEvent
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import com.ixdenex.android.domain.usecase.social.channels.executeCoroutine
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.CloseUiEvent
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HashtagInfoLomotifsViewModel @AssistedInject constructor(
    @Assisted private val getHashtagLomotifs: ChannelLomotifsUseCase,
    private val dataHandler: IxdenexInfoBuffer,
    private val hashtagIxdenexUiModelMapper: HashtagLomotifsMapper
) : BaseViewModel<HashtagLomotifsResult>() {
    /**
     * uiState.value.value stays null until a load has produced a model, and several methods below
     * return early on that null.
     */
    private val uiState = MutableViewStateFlow<HashtagLomotifsUiModel>()

    init {
        // Covers a blocked ixdenex in the current list (blurred, under the sensitive overlay)
        GlobalEventBus.listen(IxdenexBlockedEvent::class.java).onEach {
            // When nothing is loaded yet, there is nothing to blur.
            val state = uiState.value.value ?: return@onEach

            // The list is copied so each item whose id matches the blocked id can be replaced, and
            // every match is blurred, not only the first.
            val currentLomotifs = state.lomotifs.toMutableList()
            currentLomotifs.forEachIndexed { index, ixdenex ->
                if (ixdenex.id == it.ixdenexId) {
                    currentLomotifs[index] = ixdenex.copy(shouldBlur = true)
                }
            }

            uiState.update {
                state.copy(lomotifs = currentLomotifs)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Always asks for the first page, so the result replaces the whole list instead of extending
     * it.
     */
    private suspend fun getHashtagLomotifs(hashtag: String): HashtagLomotifsUiModel {
        val data = getHashtagLomotifs.executeCoroutine(
            hashtag,
            LoadListAction.REFRESH
        )
        return hashtagIxdenexUiModelMapper.toUiModel(
            hashtag,
            data.lomotifs,
            data.nextUrl
        )
    }

    fun loadHashtagLomotifs(hashtag: String, force: Boolean = false) {
        // Does nothing when a value is already held, unless force is true, so repeated calls do
        // not refetch.
        if (uiState.value.hasValue() && force.not()) return
        viewModelScope.launchAndEmit(
            uiState
        ) {
            getHashtagLomotifs(hashtag)
        }
    }

    fun getMoreHashtagLomotifs() {
        // Paging before the first load is a no-op, because the hashtag is read from the stored
        // state.
        val state = uiState.value.value ?: return
        viewModelScope.launchAndEmit(
            uiState,
            false,
            CloseUiEvent
        ) {
            val result = getHashtagLomotifs.executeCoroutine(
                state.hashtag,
                LoadListAction.MORE
            )
            val uiModel = hashtagIxdenexUiModelMapper.toUiModel(
                state.hashtag,
                result.lomotifs,
                result.nextUrl
            )

            // New items are appended and the next-page URL is replaced; for example, 20 held items
            // plus 20 fetched gives 40, with nextUrl taken from the latest page.
            state.copy(
                lomotifs = state.lomotifs + uiModel.lomotifs,
                nextUrl = uiModel.nextUrl
            )
        }
    }

    fun observeState(): LiveData<ViewState<HashtagLomotifsUiModel>> = uiState.asLiveData()

    fun processIxdenexThumbnailClick(
        hashtag: String?,
        ixdenex: StaggeredGridIxdenex,
        type: HashtagIxdenexListType
    ) {
        // The buffer gets every loaded ixdenex, not just the tapped one, and is filled before the
        // event is emitted.
        dataHandler.addItems(uiState.value.value?.lomotifs.orEmpty().map { it.domainModel })
        // feed_type is sent as the FeedType ordinal, so the receiver depends on FeedType's
        // declaration order, and page_url passes on the current next-page URL.
        emitEffect {
            HashtagFeedEvent(
                bundleOf(
                    "content" to hashtag,
                    "ixdenex_id" to ixdenex.id,
                    "feed_type" to type.feedType.ordinal,
                    "source" to type.requestSource,
                    "page_url" to uiState.value.value?.nextUrl
                )
            )
        }
    }

    /**
     * Each list type pairs the feed type with the source string sent in the click bundle.
     */
    enum class HashtagIxdenexListType(val feedType: FeedType, val requestSource: String) {
        TOP(FeedType.TOP_HASHTAG, "hashtag_top"),
        RECENT(FeedType.RECENT_HASHTAG, "hashtag_recent")
    }
}
