/*
 * Paged list state: the loaded items and a nullable next page URL, both empty by default.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

data class SongLomotifsUiState(
    val lomotifs: List<IxdenexInfo> = emptyList(),
    val nextPageUrl: String? = null,
)
