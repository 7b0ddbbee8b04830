/*
 * Warms HTTP-backed caches by running the sticker, trending playlist, recommended song and music
 * discovery loads one after another, and evicts cached entries by URL path. Each suspend call in
 * preload runs in turn, so an exception in one stops the later ones. Discovery data needs a
 * country code, taken from the current user or from saved locations, with US as the default. clear
 * removes matching URLs from the OkHttp cache and, for stickers, also empties the manual cache.
 */
package com.ixdenex.android.app.data.cache

import javax.inject.Inject

import app.editor.data.StickerRepository
import com.ixdenex.android.api.usecaseimpl.editor.sticker.ManualHttpCache
import com.ixdenex.android.app.data.util.countryNameToIsoCode
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryDataProvider
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryLoadUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryRefreshUseCase
import com.ixdenex.android.domain.usecase.social.user.GetLocations
import kotlinx.coroutines.withContext
import okhttp3.Cache
import dispatchers.DispatcherProvider
import dagger.Lazy

/**
 * Preloads API data into the caches
 */
class APIPreloader @Inject constructor(
    private val getStickers: StickerRepository,
    private val getRecommendedSongs: MusicDiscoveryRefreshUseCase,
    private val getMusicDiscovery: MusicDiscoveryDataProvider,
    private val getTrendingPlaylists: MusicDiscoveryLoadUseCase,
    private val getUserLocation: GetLocations,
    private val cache: Lazy<Cache>,
    private val manualCache: Lazy<ManualHttpCache>,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * Country code from the current user's profile, else from the first known location with a country
     */
    private suspend fun getVagueLocationForMD(): String? {
        return withContext(dispatcherProvider.io()) {
            val fromUser = getCurrentUser()?.country
            // A non-null profile country wins even if it is blank, and saved locations are only
            // checked when it is null.
            if (fromUser != null) return@withContext countryNameToIsoCode(fromUser)

            // Lookup errors become null, so preload falls back to US.
            runCatching {
                getUserLocation.getLocations()
                    .firstOrNull { !it.country.isNullOrBlank() }
                    ?.country
            }.getOrNull()
                ?.ifBlank { null }
                ?.let { countryNameToIsoCode(it) }
        }
    }

    /**
     * Clear a cache that was previously preloaded
     */
    suspend fun clear(preloadedType: PreloadedType) {
        withContext(dispatcherProvider.computation) {
            // Calling remove on OkHttp's url iterator evicts that entry. Matching is a substring
            // test, so any URL that contains the path, such as /music/, is dropped.
            val urls = cache.get().urls()
            while (urls.hasNext()) {
                if (urls.next().contains(preloadedType.path)) {
                    urls.remove()
                }
            }

            if (preloadedType == PreloadedType.Sticker) {
                manualCache.get().clear()
            }
        }
    }

    /**
     * Preloads stickers, trending playlists, recommended songs and music discovery data
     */
    suspend fun preload() {
        getStickers.fetchStickers(false)
        getTrendingPlaylists.load(
            LoadAction.First,
            MusicDiscoveryLoadUseCase.LoadStrategy(false),
        )
        getRecommendedSongs.load(
            LoadAction.First,
            MusicDiscoveryRefreshUseCase.LoadStrategy(false),
        )
        getMusicDiscovery.fetchDiscoveryData(
            getVagueLocationForMD() ?: "US"
        )
    }

    /**
     * In clear, each path is matched as a substring of the cached URLs.
     */
    enum class PreloadedType(val path: String) {
        Music("/music/"), Sticker("/stickers/")
    }
}
