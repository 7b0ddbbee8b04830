/*
 * Fills the music lazy list: one fixed title item first, then one row per entry of
 * userMusicState.items. Each row is keyed by id, typed by class and drawn by an ItemRenderer.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.media.Media

internal class PopulateLazyList(
    private val userMusicState: MusicListState<MusicUiModel>,
    private val onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
    private val dirty: Int,
    private val onAlbumArtistEntryClicked: (Media, Int) -> Unit
) : (LazyListScope) -> Unit {
    fun populateLazyList(lazyListScope: LazyListScope) {
        // The title item uses the constant key "titlebeforeheader", which must not be equal to any
        // item id.
        lazyListScope.item(key = "titlebeforeheader", content = `ComposableSingletons$UserMusicScreenKt`.titleBeforeHeaderContent)
        val items = userMusicState.items
        val keySelector: ((MusicUiModel) -> Any)? = MusicKeySelector
        val contentTypeSelector = MusicContentTypeSelector
        // The renderer is wrapped by composableLambdaInstance under the same key that ItemRenderer
        // passes to its trace call. The key, type and renderer objects all share one captured
        // items list, so all three index the same entries.
        @Suppress("UNCHECKED_CAST")
        lazyListScope.items(
            items.size,
            if (keySelector != null) ItemKeyAt(keySelector, items) else null,
            ItemContentType(contentTypeSelector, items),
            composableLambdaInstance(-632812321, true, ItemRenderer(items, onMusicEntryClicked, dirty, onAlbumArtistEntryClicked)) as (LazyItemScope, Int, Composer, Int) -> Unit
        )
    }

    override fun invoke(lazyListScope: LazyListScope) {
        populateLazyList(lazyListScope)
    }
}
