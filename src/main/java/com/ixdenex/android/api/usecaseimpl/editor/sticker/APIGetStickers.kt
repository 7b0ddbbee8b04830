/*
 * Serves stickers from ManualHttpCache, keyed by the URL of a call that carries cache-control
 * headers. When the cache entry is missing, older than a day, or forceNetwork is set, a plain call
 * fetches the sticker map, which toStickers then converts.
 */
package com.ixdenex.android.api.usecaseimpl.editor.sticker

import app.cachecontrol.CacheHeaderPolicy
import app.editor.data.StickerRepository
import app.sticker.api.StickerApi
import com.ixdenex.android.api.extension.handleResponse
import com.ixdenex.android.domain.entity.editor.Sticker
import kotlin.reflect.typeOf

class APIGetStickers(
    val api: StickerApi,
    private val cacheHeaderManager: CacheHeaderPolicy,
    private val apiCacheStore: ManualHttpCache,
) : StickerRepository {

    override suspend fun fetchStickers(forceNetwork: Boolean): List<Sticker> {
        // This call is only read for its request URL and is never executed here.
        val call = api.getStickers(
            cacheHeaderManager.buildCacheControl(forceNetwork)
        )

        return apiCacheStore.getCacheOrRealCall<Map<String, StickerInfo>>(
            forceReload = forceNetwork,
            cacheKey = call.request().url.toString(),
            type = typeOf<Map<String, StickerInfo>>(),
        ) {
            // a fresh call without cache headers performs the actual network request
            api.getStickers().handleResponse()
        }.toStickers()

    }

}
