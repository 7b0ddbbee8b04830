/*
 * Loads a channel's videos page by page and removes those selected in a SelectionTracker. The
 * channel id is read lazily from the saved "channel_detail" entry. If it is missing, loading and
 * removal both emit a ChannelRemoveState.Error effect and do nothing else. Loaded pages reach the
 * UI through the Pager's state flow, which getLomotifs exposes as LiveData. A successful removal
 * reloads from the first page.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.selection.SelectionTracker
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.social.channels.RemoveChannelLomotifsUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.pagination.Pager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import app.pagination.PaginatedResult

@HiltViewModel
class ChannelRemoveLomotifsViewModel @Inject constructor(
    private val getChannelLomotifs: ChannelIxdenexInfoUseCase,
    private val removeLomotifsFromChannel: RemoveChannelLomotifsUseCase,
    private val state: SavedStateHandle,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<ChannelRemoveState>() {
    /**
     * Resolved once, on first use. It is null when the saved entry or its id is absent.
     */
    private val channelId by lazy { state.get<UGChannel>("channel_detail")?.id }
    private var tracker: SelectionTracker<String>? = null

    /**
     * The lambda passes each result of the use case through unchanged.
     */
    private val lomotifsPager = Pager<IxdenexInfo>().consume(getChannelLomotifs) { it }
    private val _lomotifs = lomotifsPager.publicStateFlow.asLiveData()

    /**
     * The first page is requested as soon as the ViewModel exists, so the screen does not have to
     * start the load.
     */
    init {
        getChannelLomotifs(firstPage = true)
    }

    fun setTracker(tracker: SelectionTracker<String>?) {
        this.tracker = tracker
    }

    fun clearSelection() {
        tracker?.clearSelection()
    }

    /**
     * true maps to LoadAction.First and false to LoadAction.More.
     */
    fun getChannelLomotifs(firstPage: Boolean) {
        val id = channelId
        if (id == null) {
            emitEffect {
                ChannelRemoveState.Error(NotFoundException.Channel)
            }
        } else {
            val type = if (firstPage) LoadAction.First else LoadAction.More
            viewModelScope.launch {
                getChannelLomotifs.load(type, ChannelIxdenexInfoUseCase.ChannelId(id))
            }
        }
    }

    fun getLomotifs(): LiveData<PaginatedResult<IxdenexInfo>> {
        return _lomotifs
    }

    /**
     * setTracker must have been called beforehand; otherwise there is no selection and the
     * launched work stops immediately.
     */
    fun removeLomotifsFromChannel() {
        val id = channelId
        if (id == null) {
            emitEffect {
                ChannelRemoveState.Error(NotFoundException.Channel)
            }
        } else {
            // The selection is copied to a list on the calling thread before the work moves off it,
            // so taps made during the request do not change which ids are sent.
            val selected = tracker?.selection?.toList()
            viewModelScope.launch(dispatcherProvider.computation) {
                // With no tracker the coroutine ends here, before Idle is emitted and before any
                // request is made.
                val selection = selected ?: return@launch
                emitEffect { ChannelRemoveState.Idle }
                try {
                    // A Throwable from this call skips the reload and is reported through
                    // emitError.
                    removeLomotifsFromChannel.removeLomotifs(id, selection)
                    getChannelLomotifs(firstPage = true)
                } catch (e: Throwable) {
                    emitError { e }
                }

            }
        }
    }
}
