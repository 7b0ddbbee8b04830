/*
 * Draws one row of the trending list: a loading placeholder for Loading items, a MusicEntry for
 * Normal items, and nothing for any other subtype. Change flags for scope and index are filled in
 * before the skip check. The favourite and select callbacks are wrapped in TrendingFavoriteHandler
 * and TrendingSelectHandler, and each wrapper is remembered and rebuilt only when its lambda
 * changes, so every selection is forwarded with the TRENDING_SONG type.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.LoadingMusicList
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicEntry
import com.ixdenex.android.domain.entity.editor.Draft

class TrendingItemContent(
    private val items: List<MusicUiModel>,
    private val onMusicFavorited: (MusicUiModel.Normal, Boolean) -> Unit,
    private val dirty: Int,
    private val onMusicSelected: (MusicUiModel.Normal, Draft.Metadata.DiscoveryMusicType) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Mark which parameters changed when the caller did not already say so
        var dirtyFlags = changed
        if ((changed and 14) == 0) {
            // With no scope bits (1 to 3) set in changed, the composer compares scope and adds 4
            // if it changed or 2 if not.
            dirtyFlags = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 112) == 0) {
            // Index is handled the same way in bits 4 to 6, adding 32 or 16.
            dirtyFlags = dirtyFlags or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only if the flags masked by 731 equal 146; for example, changed 128
        // with scope and index unchanged gives 128 or 2 or 16 = 146, which skips while the
        // composer is skipping.
        if ((dirtyFlags and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirtyFlags,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                )
            }
            // Throws IndexOutOfBoundsException when index falls outside items.
            val musicUiModel = items[index]
            if ((((dirtyFlags and 112) or (dirtyFlags and 14)) and 641) != 128 || !composer.skipping) {
                if (musicUiModel is MusicUiModel.Loading) {
                    // Separate group keys for Loading and Normal keep the two layouts from sharing
                    // slots when an item changes subtype.
                    composer.startReplaceableGroup(-1786474647)
                    LoadingMusicList(null, composer, 0, 1)
                    composer.endReplaceableGroup()
                } else if (musicUiModel is MusicUiModel.Normal) {
                    composer.startReplaceableGroup(-1786474574)
                    val music = musicUiModel
                    // Reuse the remembered callbacks unless the wrapped lambdas changed
                    composer.startReplaceableGroup(1157296644)
                    val favoritedChanged = composer.changed(onMusicFavorited)
                    var favoriteHandler = composer.rememberedValue()
                    // On first composition rememberedValue is Composer.Empty, so a wrapper is
                    // created and stored; afterwards it is replaced only when onMusicFavorited
                    // compares as changed.
                    if (favoritedChanged || favoriteHandler == Composer.Empty) {
                        favoriteHandler = TrendingFavoriteHandler(onMusicFavorited)
                        composer.updateRememberedValue(favoriteHandler)
                    }
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1157296644)
                    val selectedChanged = composer.changed(onMusicSelected)
                    var selectHandler = composer.rememberedValue()
                    // The select wrapper adds TRENDING_SONG to each call, turning the one-argument
                    // callback that MusicEntry receives into a call of the two-argument
                    // onMusicSelected.
                    if (selectedChanged || selectHandler == Composer.Empty) {
                        selectHandler = TrendingSelectHandler(onMusicSelected)
                        composer.updateRememberedValue(selectHandler)
                    }
                    composer.endReplaceableGroup()
                    MusicEntry(
                        music,
                        null, null, false,
                        favoriteHandler as Function2<MusicUiModel.Normal, Boolean, Unit>,
                        selectHandler as Function1<MusicUiModel.Normal, Unit>,
                        null, composer, 8, 78
                    )
                    composer.endReplaceableGroup()
                } else {
                    // An empty group keeps the group structure balanced when the subtype draws
                    // nothing.
                    composer.startReplaceableGroup(-1786473954)
                    composer.endReplaceableGroup()
                }
            } else {
                composer.skipToGroupEnd()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
