/*
 * Fills a lazy row with one clickable 32dp icon per share target, keyed by its resource id. A
 * click logs the target and passes it to onSelectShareOption. The class is itself the row's
 * content lambda.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import logging.Logger

private class ShareOptionsRowContent(
    private val shareOptions: List<ShareTarget>,
    private val onSelectShareOption: (ShareTarget) -> Unit,
    private val dirty: Int
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Every target needs a distinct resourceId, since lazy list keys must be unique; content
        // type is null for all items.
        lazyRow.items(
            count = shareOptions.size,
            key = { index -> ShareTargetResourceId(shareOptions[index]) },
            contentType = { _ -> null },
            itemContent = { index ->
                val shareOption = shareOptions[index]
                Box(modifier = Modifier.clickable {
                        Logger.e("Selected Share Option : $shareOption")
                        onSelectShareOption(shareOption) }, contentAlignment = Alignment.Center) {
                    // shareName doubles as the icon's content description.
                    Image(painterResource(shareOption.iconRes), shareOption.shareName, modifier = Modifier.size(32.dp))
                }
            })
    }
}
