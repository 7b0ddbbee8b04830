/*
 * Loads a channel's lomotifs through a pager and lets the user pin up to ten of them in a chosen
 * order, then saves that order. The ordered list `pinnedIds` is the shared state: the pager
 * transform, `togglePin` and `save` all read it. `getChannelLomotifs` seeds it from the loaded
 * items only while it is empty. `togglePin` edits it and rewrites the matching pager items.
 */
package com.ixdenex.android.app.ui.screen.channels.main.pin

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.ChannelIxdenex
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.channels.PinLomotifsUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.launch

@HiltViewModel
class ChannelPinnedLomotifsViewModel @Inject constructor(
    private val getPinnedLomotifs: ChannelIxdenexUseCase,
    private val pinLomotifsToChannel: PinLomotifsUseCase,
    private val state: SavedStateHandle,
) : BaseViewModel<PinStatus>() {

    /**
     * Resolved lazily from the saved state; a missing entry leaves it null, which
     * `getChannelLomotifs` and `save` report as `NotFoundException.Channel`.
     */
    private val channelId: String? by lazy { state.get<UGChannel>("channel_detail")?.id }
    /**
     * Position gives the pin order, so index i means order i + 1.
     */
    private val pinnedIds = mutableListOf<String>()

    private val lomotifsPager = Pager<ChannelIxdenex>().consume(getPinnedLomotifs) { item ->
        if (pinnedIds.isNotEmpty()) {
            if (pinnedIds.contains(item.id)) {
                item.isPinned = true
                item.order = pinnedIds.indexOf(item.id) + 1
            } else {
                item.isPinned = false
                item.order = null
            }
        }
        item
    }
    val lomotifs = lomotifsPager.publicStateFlow.asLiveData()

    init {
        getChannelLomotifs(true)
    }

    /**
     * Returns early when the id is not in the current items. Pinning appends the id; unpinning
     * removes it.
     */
    fun togglePin(ixdenexId: String) {
        val currentData = lomotifs.value?.items?.toMutableList()
        var result = currentData?.indexOfFirst { it.id == ixdenexId }
        var ixdenex: ChannelIxdenex? = if (result != null) {
            if (result != -1) {
                currentData?.get(result)
            } else {
                // Item not found, do nothing
                return
            }
        } else {
            null
        }

        ixdenex = if (ixdenex?.isPinned == true) {
            pinnedIds.remove(ixdenex.id)
            ixdenex.copy(isPinned = false, order = null)
        } else {
            // At ten pins, an Error effect is emitted and the item stays as it was.
            if (pinnedIds.size >= 10) {
                emitEffect { PinStatus.Error }
                ixdenex
            } else {
                // The new pin goes last: with two pinned ids, it gets order 3.
                val order = pinnedIds.size + 1
                ixdenex?.id?.let { pinnedIds.add(it) }
                ixdenex?.copy(isPinned = true, order = order)
            }
        }

        if (result != null && ixdenex != null) {
            currentData?.set(result, ixdenex)
        }
        // Update the toggled item, then renumber the other pinned items in the pager
        lomotifsPager.replaceItems(
            { it.id == ixdenex?.id },
            { it.copy(isPinned = ixdenex?.isPinned ?: false, order = ixdenex?.order) }
        )
        // Renumbers the other pinned items from their new positions. Unpinning "a" from ["a", "b",
        // "c"] moves "b" to 1 and "c" to 2.
        lomotifsPager.replaceItems(
            { it.id != ixdenex?.id && it.isPinned },
            {
                val index = pinnedIds.indexOf(it.id)
                it.copy(isPinned = true, order = if (index == -1) null else index + 1)
            }
        )
    }

    fun getChannelLomotifs(refresh: Boolean) {
        val channelId = channelId
        if (channelId == null) {
            emitError { NotFoundException.Channel }
            return
        }
        viewModelScope.launch {
            val action = if (refresh) LoadAction.First else LoadAction.More
            getPinnedLomotifs.reloadLomotifs(channelId, action)
            // Seeds only once, from pinned items present in `lomotifs` at this point, so later
            // pages do not overwrite local edits.
            if (pinnedIds.isEmpty()) {
                pinnedIds.addAll(lomotifs.value?.items?.filter { it.isPinned }?.map { it.id } ?: emptyList())
            }
        }
    }

    fun save() {
        viewModelScope.launch {
            try {
                // Pinned is emitted before the request and Unpinned only after it returns without
                // throwing.
                emitEffect { PinStatus.Pinned }
                val pinned = pinnedIds.mapIndexed { index, id -> PinnedIxdenex(id, index + 1) }
                pinLomotifsToChannel.pinLomotifs(channelId ?: throw NotFoundException.Channel, pinned)
                emitEffect { PinStatus.Unpinned }
            } catch (e: Throwable) {
                emitError { e }
            }
        }
    }
}
