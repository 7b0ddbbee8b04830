/*
 * Suspends on the IO dispatcher until the callback passed to execute resumes with the bundle or
 * throws its domain error.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.media.MDEntryBundle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.suspendCoroutine

suspend fun GetMusicDiscoveryPlaylist.executeCoroutine(id: String): MDEntryBundle? = withContext(Dispatchers.IO) {
    suspendCoroutine { cont ->
        execute(id, ResultCallback(cont))
    }
}
