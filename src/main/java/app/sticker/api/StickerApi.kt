/*
 * Retrofit interface that fetches the latest sticker list as a map of keys to StickerInfo. The
 * returned Call is not yet executed. The default header value uses Cache-Control syntax, with a
 * max-stale of 86400 seconds, which is one day.
 */
package app.sticker.api

import com.ixdenex.android.api.usecaseimpl.editor.sticker.StickerInfo
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.Call

interface StickerApi {

    /**
     * Retrieve latest version of sticker list.
     */
    @GET("stickers/latest")
    fun getStickers(
        @Header("Android-Cache-Control") cacheHeader: String = "public, max-stale=86400"
    ): Call<Map<String, StickerInfo>>
}
