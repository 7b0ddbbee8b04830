/*
 * Decides whether a feed item's music must be muted by looking up the track's source on the IO
 * dispatcher.
 */
package com.ixdenex.android.app.ui.screen.feed

import com.ixdenex.android.domain.entity.media.MusicProvider
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

class FeedDownloadCheckerImpl(
    private val getSongDetails: MusicEntryLoader,
    private val dispatcher: DispatcherProvider
) : MusicAvailabilityChecker {

    override suspend fun shouldMute(musicId: String?): Boolean {
        return withContext(dispatcher.io()) {
            when (musicId) {
                // No music id means nothing to mute.
                null -> false
                else -> {
                    val entry = try {
                        getSongDetails.fetchEntry(musicId)?.let {
                            MusicProvider(it.source?.lowercase().orEmpty())
                        }
                    } catch (tr : Throwable) {
                        // A missing track or a server problem counts as Custom and so mutes, while
                        // any other error propagates to the caller.
                        when (tr){
                            is NotFoundException.Music,
                            is ServerProblemException -> MusicProvider.Custom
                            else -> throw tr
                        }
                    }
                    // A null entry, from a lookup that found nothing, matches neither provider, so
                    // the item plays unmuted.
                    return@withContext entry == MusicProvider.`7Digital` || entry == MusicProvider.Custom
                }
            }
        }
    }
}
