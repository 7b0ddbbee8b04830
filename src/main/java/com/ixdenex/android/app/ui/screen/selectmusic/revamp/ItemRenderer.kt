/*
 * Draws one row of the music lazy list. It reads the item at the given index and picks the
 * composable for its MusicUiModel subtype: a loading placeholder, a letter header, a song entry,
 * or an album or artist entry. Change flags from the caller decide whether the row can be skipped.
 * Album and artist rows get a remembered click wrapper that stays the same until
 * onAlbumArtistEntryClicked changes.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.domain.entity.media.Media

class ItemRenderer(
    private val items: List<MusicUiModel>,
    private val onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
    private val dirty: Int,
    private val onAlbumArtistEntryClicked: (Media, Int) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    fun renderItem(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var itemDirty: Int = changed
        // If the caller did not report whether itemScope changed, the composer is asked, and the
        // answer is stored as 4 (changed) or 2 (same). The index is handled the same way below,
        // giving 32 or 16.
        if ((changed and 14) == 0) {
            itemDirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 112) == 0) {
            itemDirty = itemDirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is skipped only when the masked flags show the unchanged pattern and the
        // composer allows skipping.
        if ((itemDirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, itemDirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)")
            }
            val item = items[index]
            // The flags are narrowed to the scope bits, and the index result is replaced by
            // whether the item object itself changed. The second skip test therefore depends on
            // the item rather than on its position.
            itemDirty = itemDirty and 14
            if ((itemDirty and 112) == 0) {
                itemDirty = itemDirty or (if (composer.changed(item)) 32 else 16)
            }
            if ((itemDirty and 721) == 144 && composer.skipping) {
                composer.skipToGroupEnd()
            } else if (item is MusicUiModel.Loading) {
                composer.startReplaceableGroup(-1787491537)
                LoadingMusicList(null, composer, 0, 1)
                composer.endReplaceableGroup()
            } else if (item is MusicUiModel.Header) {
                composer.startReplaceableGroup(-1787491468)
                showUserMusicHeader((item as MusicUiModel.Header).letter, null, composer, 0, 2)
                composer.endReplaceableGroup()
            } else if (item is MusicUiModel.Normal) {
                composer.startReplaceableGroup(-1787491328)
                val normal = item as MusicUiModel.Normal
                // The song row loads its artwork through a GlideDataUrlModel built from the
                // media's dataUrl, and part of the outer dirty flags is shifted into its change
                // mask.
                MusicEntry(normal, null, GlideDataUrlModel(normal.media.dataUrl), false, null, onMusicEntryClicked, null, composer, (0x70000 and (dirty shr 3)) or 0xc08, 82)
                composer.endReplaceableGroup()
            } else if (item is MusicUiModel.Album) {
                composer.startReplaceableGroup(-1787490918)
                composer.startReplaceableGroup(1157296644)
                // The click wrapper is remembered and keyed on onAlbumArtistEntryClicked. A new
                // wrapper is built only when that callback changes or nothing is stored yet.
                val invalid = composer.changed(onAlbumArtistEntryClicked)
                var handler = composer.rememberedValue()
                if (invalid || handler == Composer.Empty) {
                    handler = MediaClickHandler(onAlbumArtistEntryClicked)
                    composer.updateRememberedValue(handler)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                showUserMusicAlbumEntry((item as MusicUiModel.Album), handler as (Media, Int) -> Unit, null, composer, 8, 4)
                composer.endReplaceableGroup()
            } else if (item is MusicUiModel.Artist) {
                composer.startReplaceableGroup(-1787490606)
                composer.startReplaceableGroup(1157296644)
                val invalid = composer.changed(onAlbumArtistEntryClicked)
                var handler = composer.rememberedValue()
                if (invalid || handler == Composer.Empty) {
                    handler = ArtistMediaClickHandler(onAlbumArtistEntryClicked)
                    composer.updateRememberedValue(handler)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                showUserMusicArtistEntry((item as MusicUiModel.Artist), handler as (Media, Int) -> Unit, null, composer, 8, 4)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1787490322)
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        renderItem(itemScope, index, composer, changed)
    }
}
