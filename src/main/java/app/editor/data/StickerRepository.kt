/*
 * Suspending source of sticker lists, with an option to force a network fetch.
 */
package app.editor.data

import com.ixdenex.android.domain.entity.editor.Sticker

interface StickerRepository {
    suspend fun fetchStickers(forceNetwork: Boolean): List<Sticker>
}
