package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.media.MDEntryBundle
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * Callback form of loading one discovery playlist by id: onStart, then onSuccess or onError once.
 */
interface GetMusicDiscoveryPlaylist {
    fun execute(id: String, callback: Callback)

    interface Callback {
        fun onStart()

        fun onError(e: BaseDomainException)

        fun onSuccess(musicEntries: MDEntryBundle?)
    }
}
