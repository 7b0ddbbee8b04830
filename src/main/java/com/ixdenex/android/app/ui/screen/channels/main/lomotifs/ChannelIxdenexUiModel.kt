/*
 * Grid state: content items, a nullable next-page URL and a last ad index defaulting to -1.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

data class ChannelIxdenexUiModel(
    val ixdenexUiModelList: List<ChannelContentItem> = emptyList(),
    val nextUrl: String? = null,
    val lastAdIndex: Int = -1
)
