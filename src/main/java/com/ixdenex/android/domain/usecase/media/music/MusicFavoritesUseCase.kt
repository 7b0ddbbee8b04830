package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Callback form of loading the user's favorite discovery entries page by page: onStart, then
 * onSuccess (entries and the next page, null on the last one) or onError once.
 */
interface MusicFavoritesUseCase {
    fun execute(action: LoadListAction, listener: MusicFavoritesListener)

    interface MusicFavoritesListener {
        fun onStart()

        fun onError(error: BaseDomainException)

        fun onSuccess(data: List<MDEntry>, nextPage: String?)
    }
}

/**
 * One loaded page of favorite entries; nextPage is null when there is no more.
 */
data class MusicEntryPage(val data: List<MDEntry>, val nextPage: String?)
