/*
 * Before and after cursor strings nested under the paging block's cursors key.
 */
package com.ixdenex.android.app.model.pojo

data class PagingCursor(
    val before: String? = null,
    val after: String? = null
)
