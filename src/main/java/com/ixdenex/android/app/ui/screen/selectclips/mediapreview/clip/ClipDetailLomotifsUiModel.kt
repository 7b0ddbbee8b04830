/*
 * Holds one mapped page: the grid items and a next-page URL that may be null.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex

data class ClipDetailLomotifsUiModel(
    val lomotifs: List<StaggeredGridIxdenex>,
    val nextUrl: String?,
)
