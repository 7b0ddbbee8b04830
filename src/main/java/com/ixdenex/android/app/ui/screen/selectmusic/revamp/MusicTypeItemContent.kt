/*
 * Draws the label of one entry in the music type dropdown, using the text resolved from
 * type.stringRes in the SelectMusicTextStyles.bodySmall style. The label depends only on type,
 * which is fixed for each instance.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal class MusicTypeItemContent(
    private val type: UserScreenMusicType
) : (RowScope, Composer, Int) -> Unit {
    fun renderMenuItemContent(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Nothing is redrawn when the change flags mark the content as unchanged and the composer
        // allows skipping. The rowScope argument is not read, so only these flags decide whether
        // to skip.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1188200775, changed, -1, "com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicTypeDropdown.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserMusicScreen.kt:380)")
            }
            // The label is looked up as a string resource on each composition, so it follows the
            // current configuration's locale.
            val text = stringResource(type.stringRes, composer, 0)
            val style = SelectMusicTextStyles.bodySmall
            Text(text, SizeKt.n(Modifier.Companion, 0.0F, 1, null), 0L, 0L, null, null, null, 0L, null, TextAlign.g(TextAlign.b.a()), 0L, 0, false, 0, null, style, composer, 48, 196608, 32252)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        renderMenuItemContent(rowScope, composer, changed)
    }
}
